/*
 * FragmentActivity counterpart of BaseActivity with the same title-and-back helper and
 * progress-dialog methods. It does not set Utils.context, read stored user data, find listView or
 * build image options. Its setContentView only adds view injection after the layout is set.
 */
package com.dalvirex.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirex.mypaotuiworker.R;

import org.xutils.x;

public class BaseFragmentActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		x.view().inject(this);// 注入所有控件
	}

	/**
	 * A layout lacking the title or back view simply skips that part; a present back arrow is made
	 * visible and finishes the activity on tap.
	 */
	public void setTitleWithBack(String text){
		if(findViewById(R.id.tv_common_title) != null ) {
			TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
			titleTv.setText(text);
		}
		if(findViewById(R.id.iv_common_back) != null) {
			ImageView backIv = (ImageView) findViewById(R.id.iv_common_back);
			backIv.setVisibility(View.VISIBLE);
			backIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void onLoadComplete() {
		changeDialogState(null, false);
	}
	public void onLoading(String info) {
		changeDialogState(info, true);
	}



	public void onLoading() {
		changeDialogState("加载中...", true);
	}


	/**
	 * Creates the dialog once and reuses it; empty or null info keeps the previous message.
	 */
	protected void changeDialogState(String info, boolean state) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}

		if (info != null && !"".equals(info)) {
			progressDialog.setMessage(info);
		}

		if (state && !progressDialog.isShowing()) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	private AlertDialog progressDialog;
}
