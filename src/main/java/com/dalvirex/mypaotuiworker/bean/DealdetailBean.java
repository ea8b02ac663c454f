/*
 * Read-only shape of an order-detail reply: the BaseBean status, then result, then orderInfo,
 * which holds the customer, payment and delivery fields and the list of ordered items. No class
 * here has setters or constructors, so every field can be filled only by reflection, and any one
 * not filled stays null, 0 or 0.0. Callers walk getResult().getOrderInfo() and must check each
 * step for null.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

import java.util.List;

public class DealdetailBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private OrderInfo orderInfo;

		public OrderInfo getOrderInfo() {
			return orderInfo;
		}
	}

	/**
	 * Money, distance, state and coordinates are all kept as text, so any sum, comparison or map
	 * position needs parsing first.
	 */
	public static class OrderInfo {
		private String distance;
		private String hopeArriveTime;
		private String address;
		private String contact;
		private String telephone;
		private String payType;
		private String addTime;
		private String orderSn;
		private String deliveryManPhone;
		private List<OrderItem> orderItemList;
		private String deliveryFee;
		private String memberPayAmount;
		private String deliveryOrderState;
		private String latitude;
		private String longitude;

		public String getDistance() {
			return distance;
		}

		public String getHopeArriveTime() {
			return hopeArriveTime;
		}

		public String getAddress() {
			return address;
		}

		public String getContact() {
			return contact;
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

		public String getOrderSn() {
			return orderSn;
		}

		public String getDeliveryManPhone() {
			return deliveryManPhone;
		}

		public List<OrderItem> getOrderItemList() {
			return orderItemList;
		}

		public String getDeliveryFee() {
			return deliveryFee;
		}

		public String getMemberPayAmount() {
			return memberPayAmount;
		}

		public String getDeliveryOrderState() {
			return deliveryOrderState;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}
	}

	/**
	 * The counts are ints and packingPrice a double, while foodPrice stays text; mind the mixed
	 * types when totalling a row.
	 */
	public static class OrderItem {
		private String foodName;
		private int foodNum;
		private String foodPrice;
		private int packingAmount;
		private double packingPrice;

		public String getFoodName() {
			return foodName;
		}

		public int getFoodNum() {
			return foodNum;
		}

		public String getFoodPrice() {
			return foodPrice;
		}

		public int getPackingAmount() {
			return packingAmount;
		}

		public double getPackingPrice() {
			return packingPrice;
		}
	}
}
