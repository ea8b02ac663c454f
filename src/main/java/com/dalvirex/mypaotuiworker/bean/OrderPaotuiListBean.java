/*
 * Errand-order list reply, where result is the list itself with no wrapper object. OderResult also
 * serves RunDoorDetailBean for a single order, so a field added here reaches both replies.
 * ShangMenOrderDetailActivity reads type, the three address fields and serviceTime, and maps
 * deliveryState "1" to "5" to labels.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

import java.util.List;

public class OrderPaotuiListBean extends BaseBean {
	private List<OderResult> result;

	public List<OderResult> getResult() {
		return result;
	}

	public static class OderResult {
		private String uid;
		private String type;
		private String serviceTime;
		private String addTime;
		private String addressFrom;
		private String buyAddress;
		private String address;
		private String telephone;
		private String deliveryState;

		public String getUid() {
			return uid;
		}

		public String getType() {
			return type;
		}

		public String getServiceTime() {
			return serviceTime;
		}

		public String getAddTime() {
			return addTime;
		}

		public String getAddressFrom() {
			return addressFrom;
		}

		public String getBuyAddress() {
			return buyAddress;
		}

		public String getAddress() {
			return address;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getDeliveryState() {
			return deliveryState;
		}
	}
}
