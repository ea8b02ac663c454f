/*
 * Order-list reply: result pairs a summary, orderAmount, with orderList, one OderResult per order.
 * The summary holds the order count and the total as text. Fields have only getters and stay null
 * until filled by reflection.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

import java.util.List;

public class OrderListBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	/**
	 * orderList may be null as well as empty; Utils.isListCanUse covers both cases before
	 * iterating.
	 */
	public static class Result {
		private OrderAmount orderAmount;
		private List<OderResult> orderList;

		public OrderAmount getOrderAmount() {
			return orderAmount;
		}

		public List<OderResult> getOrderList() {
			return orderList;
		}
	}

	public static class OrderAmount {
		private String orderNum;
		private String orderAmount;

		public String getOrderNum() {
			return orderNum;
		}

		public String getOrderAmount() {
			return orderAmount;
		}
	}

	/**
	 * One row per order; state, times and totalAmount are text, so sorting or summing needs
	 * parsing.
	 */
	public static class OderResult {
		private String orderSn;
		private String orderState;
		private String hopeArriveTime;
		private String address;
		private String telephone;
		private String payType;
		private String addTime;
		private String totalAmount;

		public String getOrderSn() {
			return orderSn;
		}

		public String getOrderState() {
			return orderState;
		}

		public String getHopeArriveTime() {
			return hopeArriveTime;
		}

		public String getAddress() {
			return address;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getPayType() {
			return payType;
		}

		public String getAddTime() {
			return addTime;
		}

		public String getTotalAmount() {
			return totalAmount;
		}
	}
}
