/*
 * Shows a first-run guide of three images in a ViewPager. Tapping an image moves to the next page.
 * Tapping the last image, or starting a drag while it is shown, sets "isInstall" to "1" and opens
 * StartUpActivity. StartUpActivity reads that flag, so the guide is skipped afterwards.
 */
package com.dalvirex.mypaotuiworker.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.utils.LLog;
import com.dalvirex.utils.SharedDataUtil;
import com.dalvirex.utils.ViewPagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class InstallGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private int[] imageSourceId = { R.drawable.start_up1, R.drawable.start_up2, R.drawable.start_up3 };

	@ViewInject(R.id.viewpager_image)
	private ViewPager mViewpager;

	private ArrayList<View> mVpViews;

	private ViewPagerAdapter mVpAdapter;

	/**
	 * Set in onPageSelected and read by each image's click listener to decide whether to advance
	 * or leave.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_gallery);
		initViewPager();
	}

	private void toSendAdvert() {
		// StartUpActivity checks for exactly "1" under "isInstall" and routes around this gallery
		// once it is stored.
		SharedDataUtil.setSharedStringData(InstallGalleryActivity.this, "isInstall", "1");
		Intent toSendAdvertActivity = new Intent(InstallGalleryActivity.this, StartUpActivity.class);
		baseStartActivity(toSendAdvertActivity);
		finish();
	}

	private void initViewPager() {
		mVpViews = new ArrayList<View>();
		mVpAdapter = new ViewPagerAdapter(mVpViews);
		// All images share one layout: wrap-content width and fill-parent height.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < imageSourceId.length; i++) {
			ImageView iv = new ImageView(InstallGalleryActivity.this);
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(imageSourceId[i]);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With three images the last index is 2. A tap there leaves the guide, and a
					// tap on page 0 or 1 moves to page 1 or 2.
					if (currentIndex == imageSourceId.length - 1) {
						toSendAdvert();
					} else {
						mViewpager.setCurrentItem(currentIndex + 1);
					}
				}
			});
			mVpViews.add(iv);
		}
		mViewpager.setAdapter(mVpAdapter);
		mViewpager.setOnPageChangeListener(this);
		mViewpager.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LLog.v("--:" + state + " / " + imageSourceId.length);
		// Any drag that starts on the last page leaves the guide, including a drag back towards
		// earlier pages, so swiping past the end also finishes it.
		if (state == ViewPager.SCROLL_STATE_DRAGGING && mViewpager.getCurrentItem() == imageSourceId.length - 1) {
			toSendAdvert();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
	}
}
