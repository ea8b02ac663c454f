package com.dalvirex.login;

import com.dalvirex.AppTest;
import com.dalvirex.utils.SharedDataUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * signIn() and host come from AppTest; each test starts from its own host.
 */
public class LoginTest extends AppTest {

	/** Signing in stores the rider but not the password, uploads the channel id and closes the login screen behind the main screen. */
	@Test
	public void signInStoresTheRiderAndOpensTheMainScreen() {
		signIn();
		assertEquals("MainActivity", host.screen());
		// The password key must read as empty: sign-in keeps the rider's details but never the
		// typed password.
		String[][] stored = {{"password", ""}, {"shopname", "西湖配送站"}, {"shopimage", "upload/shop/1.png"}, {"access_id", "a8f3k2"}, {"phone", "13800138000"}};
		for (String[] kv : stored) {
			assertEquals(kv[1], SharedDataUtil.getSharedStringData(host.app, kv[0]));
		}
		// Only checked for being set, since the test does not pin the token's value.
		assertFalse(SharedDataUtil.getSharedStringData(host.app, "access_token").isEmpty());
		// Back from the main screen closes the app, so the login screen was finished and not left
		// beneath.
		assertEquals("(app closed)", host.back().screen());
	}

	/** A bad phone or an empty password is refused before sending; a wrong password shows the server's message. */
	@Test
	public void signInRefusals() {
		// Stored before launch() so it is in place when the start-up screen runs; 1600 ms is the
		// wait used after every launch in these tests.
		SharedDataUtil.setSharedStringData(host.app, "isInstall", "1");
		host.launch().waitMs(1600);
		// The first three are refused in the app, including a 10-digit number; only the last
		// reaches the server.
		String[][] tries = {{"", "", "请输入正确的手机号"}, {"1380013800", "123456", "请输入正确的手机号"}, {"13800138000", "", "请输入密码"}, {"13800138000", "111111", "手机号或密码错误"}};
		for (String[] t : tries) {
			// Both fields are retyped on each try, so an earlier entry never carries into the
			// next.
			host.type("et_log_phone", t[0]).type("et_log_psd", t[1]).tap("btn_submit");
			assertEquals(t[2], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("LoginActivity", host.screen());
		// An empty access_id shows that no refused try stored a sign-in.
		assertEquals("", SharedDataUtil.getSharedStringData(host.app, "access_id"));
	}

	/** The rider changes the password from the profile tab; signing in again then needs the new one. */
	@Test
	public void changedPasswordIsNeededForTheNextSignIn() {
		signIn().tap("tv_tab4").tap("修改密码").type("et_reg_psd1", "123456").type("et_reg_psd2", "abcdef").type("et_reg_psd3", "abcdef").tap("btn_next");
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals("MainActivity", host.screen());
		// Changing the password still stores none.
		assertEquals("", SharedDataUtil.getSharedStringData(host.app, "password"));
		// Only the password is retyped later: the phone field keeps 13800138000 from this line.
		host.tap("退出登录").tap("确定").type("et_log_phone", "13800138000").type("et_log_psd", "123456").tap("btn_submit");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("MainActivity", host.type("et_log_psd", "abcdef").tap("btn_submit").screen());
	}

	/** Each empty field and a differing confirmation are refused before sending; a wrong old password shows the server's message. */
	@Test
	public void changePasswordRefusals() {
		signIn().tap("tv_tab4").tap("修改密码");
		// The refusals come in the order the screen checks them: old, new, confirmation, match;
		// only the wrong old password reaches the server.
		String[][] tries = {{"", "", "", "请输入您的旧密码"}, {"123456", "", "", "请输入您的新密码"}, {"123456", "abcdef", "", "请输入您的确认新密码"},
				{"123456", "abcdef", "abcdeg", "两次密码不一致"}, {"999999", "abcdef", "abcdef", "原密码错误"}};
		for (String[] t : tries) {
			host.type("et_reg_psd1", t[0]).type("et_reg_psd2", t[1]).type("et_reg_psd3", t[2]).tap("btn_next");
			assertEquals(t[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("ChangePwdActivity", host.screen());
		assertEquals("", SharedDataUtil.getSharedStringData(host.app, "password"));
	}
}
