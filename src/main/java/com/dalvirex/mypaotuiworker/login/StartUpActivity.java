/*
 * Shows the splash screen. It stores the device id and fades in the layout, and after 1.5 seconds
 * it picks the next screen. If "isInstall" is not "1" it opens the install gallery. Otherwise it
 * opens MainActivity when a usable access_id is stored, or LoginActivity when none is.
 */
package com.dalvirex.mypaotuiworker.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.mypaotuiworker.MainActivity;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.SharedDataUtil;
import com.dalvirex.utils.Utils;

public class StartUpActivity extends BaseActivity {

	private String device_id;

	private LinearLayout layout;

	private String isInstall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up);
		// device
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the phone-state permission there is no device id.
		try {
			device_id = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// The value is written even when the lookup failed and device_id is still null.
		SharedDataUtil.setSharedStringData(StartUpActivity.this, "device_id", device_id);
		isInstall = SharedDataUtil.getSharedStringData(StartUpActivity.this, "isInstall");
		layout = (LinearLayout) findViewById(R.id.ll_splash);
		// The layout fades from 0.3 to full opacity over 100 ms, well before the 1500 ms routing
		// delay ends.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(100);
		layout.startAnimation(aa);
		noUpdate();
	}

	public void noUpdate() {
		new Handler().postDelayed(new Runnable() {// 欢迎界面延迟
					@Override
					public void run() {
						Intent intent = new Intent();

						// "1" is stored by InstallGalleryActivity when the guide is left.
						if ("1".equals(isInstall)) {
							login(SharePreferenceUtil.getSharedStringData(mcontext, "phone"), SharePreferenceUtil.getSharedStringData(mcontext, "password"));
						} else {
							intent.setClass(StartUpActivity.this, InstallGalleryActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP plus finish keeps the splash out of the back
							// stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							StartUpActivity.this.finish();
						}
					}
				}, 1500);
	}

	private void login(String phone, String password) {
		Intent intent = new Intent();
		String accessid = SharePreferenceUtil.getSharedStringData(mcontext, "access_id");
		// Whether the stored access_id passes Utils.isStrCanUse decides between MainActivity and
		// LoginActivity. The phone and password arguments do not affect the choice.
		if (Utils.isStrCanUse(accessid)) {
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			intent.setClass(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
