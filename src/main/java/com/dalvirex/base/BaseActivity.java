/*
 * Base screen class that activities extend for shared setup. On create and on resume it stores
 * itself in Utils.context, which request callbacks later use for toasts and to end the
 * pull-to-refresh on listView. Layouts must go through the setContentView override, because that
 * is where view injection runs, user_type and access_id are read, listView is looked up and both
 * image option sets are built. Until then those fields are empty or null. One progress dialog,
 * created on first use, backs onLoading and onLoadComplete.
 */
package com.dalvirex.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.utils.SharedDataUtil;
import com.dalvirex.utils.Utils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseActivity extends Activity {
	private BaseApplication baseApplication;
	public ImageOptions imageOptions;
	public ImageOptions imageOptionsinside;
	protected Activity mcontext = null;

	public LayoutInflater mInflater;
	/**
	 * Stays empty until setContentView reads the stored value under the key user_type; access_id
	 * below works the same way.
	 */
	public String user_type = "";
	public String access_id = "";

	public PullToRefreshListView listView;
	public View nodataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Set here and again in onResume, so Utils.context tracks whichever BaseActivity was most
		// recently created or resumed.
		Utils.context = this;
		mcontext = this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		x.view().inject(this);// 注入所有控件
		mInflater = LayoutInflater.from(this);
		user_type = SharedDataUtil.getSharedStringData(this, "user_type");
		access_id = SharedDataUtil.getSharedStringData(this, "access_id");
		// A layout without a view of this id leaves listView null, and BaseRequestCallBack checks
		// for that before ending the refresh.
		if (findViewById(R.id.listView)  != null) {
			listView = (PullToRefreshListView) findViewById(R.id.listView) ;
		}

		// Both option sets are 120dp square with a 5dp corner radius and show the launcher icon
		// while loading and on failure. This one crops to fill and auto-rotates; the inside
		// variant fits the whole image instead.
		imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
												.setRadius(DensityUtil.dip2px(5))
												.setAutoRotate(true)
												.setImageScaleType(ScaleType.CENTER_CROP)
												.setLoadingDrawableId(R.mipmap.ic_launcher)
												.setFailureDrawableId(R.mipmap.ic_launcher)
												.build();
		imageOptionsinside = new ImageOptions.Builder()   .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
														 .setRadius(DensityUtil.dip2px(5))
														 .setImageScaleType(ScaleType.CENTER_INSIDE)
														 .setLoadingDrawableId(R.mipmap.ic_launcher)
														 .setFailureDrawableId(R.mipmap.ic_launcher)
														 .build();

	}

	/**
	 * Each view is optional: a missing title view or back view is skipped, and the back arrow
	 * finishes this screen when tapped.
	 */
	public void setTitleWithBack(String text) {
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
	public void baseStartActivity(Intent intent) {
		// setFlags replaces any flags the caller already put on the intent with SINGLE_TOP alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void baseStartActivityWithClearStack(Intent intent) {
		// CLEAR_TOP removes activities above an existing instance of the target, and this screen
		// also finishes itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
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
	 * The dialog is made on first call and reused afterwards. A null or empty info keeps the last
	 * message, so onLoadComplete passing null leaves the text unchanged.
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
	private PopupWindow popWindow;
	private ImageView iv_common_main;

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}
	public Context getDefineContext() {
		return this;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utils.context = this;
	}

}
