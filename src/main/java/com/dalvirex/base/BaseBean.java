/*
 * Status part shared by the reply beans: error code, success flag and message, with getters only.
 */
package com.dalvirex.base;

public class BaseBean {
	private int error_code;
	private boolean success;
	private String msg;

	public int getError_code() {
		return error_code;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
