/*
 * Checks where the app starts. A fresh install shows the splash, then the intro pages after 1600
 * ms. The main screen picks its first tab from the flag extra.
 */
package com.dalvirex;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dalvirex.mypaotuiworker.Fragment1;
import com.dalvirex.mypaotuiworker.Fragment2;
import com.dalvirex.mypaotuiworker.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

	/** Also without the phone-state permission, which gives no device id. */
	@Test
	public void freshInstallLandsOnTheIntroPages() {
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		host.launch();
		assertEquals("StartUpActivity", host.screen());
		// 1600 ms is the wait these tests allow for the splash to hand over.
		assertEquals("InstallGalleryActivity", host.waitMs(1600).screen());
	}

	@Test
	public void mainScreenOpensOnTheTabItsFlagNames() {
		host.launch(new Intent(host.app, MainActivity.class).putExtra("flag", 2));
		assertTrue(tab() instanceof Fragment2);
		// With no flag, showTab gets 1, so the first tab is Fragment1.
		host.launch(new Intent(host.app, MainActivity.class));
		assertTrue(tab() instanceof Fragment1);
	}
}
