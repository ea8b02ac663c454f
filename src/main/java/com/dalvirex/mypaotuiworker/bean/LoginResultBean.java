/*
 * Sign-in reply: the BaseBean status plus a result carrying the access token and id, the phone,
 * and the shop's name and image, all text and readable only through getters.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

public class LoginResultBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String access_token;
		private String access_id;
		private String phone;
		private String shopName;
		private String shopImage;

		public String getAccess_token() {
			return access_token;
		}

		public String getAccess_id() {
			return access_id;
		}

		public String getPhone() {
			return phone;
		}

		public String getShopName() {
			return shopName;
		}

		public String getShopImage() {
			return shopImage;
		}
	}
}
