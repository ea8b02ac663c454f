package com.dalvirex.login;

import android.widget.TextView;

import com.dalvirex.AppTest;
import com.dalvirex.utils.SharedDataUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProfileTest extends AppTest {

	/** The profile tab shows the rider's name, phone and city county from the server. */
	@Test
	public void profileShowsTheRider() {
		signIn().tap("tv_tab4");
		assertEquals("张三", text("tv_name"));
		assertEquals("13800138000", text("tv_phone"));
		// City and county are joined by one space.
		assertEquals("杭州市 西湖区", text("tv_area"));
	}

	/** The dialog's left button keeps the rider in; the right one logs out on the server, clears the store and opens sign-in. */
	@Test
	public void logOut() {
		signIn().tap("tv_tab4").tap("退出登录").tap("取消");
		assertEquals("MainActivity", host.screen());
		assertEquals("a8f3k2", SharedDataUtil.getSharedStringData(host.app, "access_id"));
		host.tap("退出登录").tap("确定");
		assertEquals("LoginActivity", host.screen());
		for (String k : new String[] {"access_token", "password", "shopname", "shopimage", "access_id", "phone"}) {
			assertEquals("", SharedDataUtil.getSharedStringData(host.app, k));
		}
		assertEquals("(app closed)", host.back().screen());
		// With only access_id put back and the token still cleared, a restart shows an empty
		// profile.
		SharedDataUtil.setSharedStringData(host.app, "access_id", "a8f3k2");
		host.restart().waitMs(1600).tap("tv_tab4");
		assertEquals("", text("tv_name"));
	}

	/**
	 * host.find throws AssertionError when no shown view has this id.
	 */
	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}
}
