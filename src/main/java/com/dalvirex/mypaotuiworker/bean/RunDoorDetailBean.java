/*
 * One errand order's reply, reusing the list row type as result.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

public class RunDoorDetailBean extends BaseBean {
	private OrderPaotuiListBean.OderResult result;

	public OrderPaotuiListBean.OderResult getResult() {
		return result;
	}
}
