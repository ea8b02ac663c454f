/*
 * Rider profile reply: result holds name, phone, city and county as text, read through getters
 * only, each null until filled by reflection.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

public class UserInfoBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String deliveryManName;
		private String phone;
		private String cityName;
		private String countyName;

		public String getDeliveryManName() {
			return deliveryManName;
		}

		public String getPhone() {
			return phone;
		}

		public String getCityName() {
			return cityName;
		}

		public String getCountyName() {
			return countyName;
		}
	}
}
