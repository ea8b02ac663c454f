package com.dalvirex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.utils.SharedDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.Host;

/** Each test runs the app on its host with a fresh API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Host host;

	@Before
	public void startHost() {
		// A new host per test, so stored data and order states never carry over.
		host = new Host();
	}

	@After
	public void closeHost() {
		host.close();
	}

	/** The seeded rider, past the intro pages, signs in and reaches the main screen. */
	protected Host signIn() {
		// Marks the intro pages as seen, so launch goes from the splash to sign-in.
		SharedDataUtil.setSharedStringData(host.app, "isInstall", "1");
		// 1600 ms covers the splash delay before the sign-in screen.
		host.launch().waitMs(1600).type("et_log_phone", "13800138000").type("et_log_psd", "123456").tap("btn_submit");
		return host;
	}

	protected Fragment tab() {
		return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.main_container);
	}
}
