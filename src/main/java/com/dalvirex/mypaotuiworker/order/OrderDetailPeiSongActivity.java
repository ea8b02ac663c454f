/*
 * Shows a fixed delivery-order layout whose two buttons, customer refused and delivered, each show
 * a toast and close the screen without sending any request.
 */
package com.dalvirex.mypaotuiworker.order;

import android.os.Bundle;
import android.view.View;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.ui.WinToast;

import org.xutils.view.annotation.Event;

public class OrderDetailPeiSongActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_peisong_activity);
		setTitleWithBack("订单详情");
	}

	@Event(value = { R.id.jvjie, R.id.songda }, type = View.OnClickListener.class)
	private void onDeliveryResultClick(View v) {
		// Both cases finish the activity, so only one button press takes effect per screen.
		switch (v.getId()) {
		case R.id.jvjie:
			WinToast.toast(this, "客户拒接成功");
			finish();

			break;
		case R.id.songda:
			WinToast.toast(this, "送达成功");
			finish();
			break;
		}
	}
}
