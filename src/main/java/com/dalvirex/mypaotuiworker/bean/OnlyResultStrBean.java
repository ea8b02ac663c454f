/*
 * Reply whose result is a single string beside the BaseBean status.
 */
package com.dalvirex.mypaotuiworker.bean;

import com.dalvirex.base.BaseBean;

public class OnlyResultStrBean extends BaseBean {
	private String result;

	public String getResult() {
		return result;
	}
}
