/*
 * Scanned-code holder: errand uid, order uid and role, without the BaseBean status fields.
 */
package com.dalvirex.mypaotuiworker.bean;

public class QrcodeBean {
	private String runDoorUid;
	private String orderUid;
	private String role;

	public String getRunDoorUid() {
		return runDoorUid;
	}

	public String getOrderUid() {
		return orderUid;
	}

	public String getRole() {
		return role;
	}
}
