/*
 * Lets the user pick a place from a list of points of interest. On creation it reads a city and
 * coordinates from the intent extras and runs a nearby search around that point with an empty
 * keyword. Each edit of the keyword field clears the list and, for non-empty text, runs a keyword
 * search across the city. Every search reports to the one listener, which turns results into
 * PoiBean rows and appends them to the list the adapter shows. Tapping a row returns its bean to
 * the caller, and the PoiSearch created in initview is released in onDestroy.
 */
package com.dalvirex.mypaotuiworker.foundpoi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvirex.base.BaseActivity;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.foundpoi.PoiBeanResult.PoiBean;
import com.dalvirex.utils.LLog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SearchPOIActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.foundpoi_searchkey)
	private EditText foundpoi_searchkey;

	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	private String city = "";

	private String searchKey = "";

	/**
	 * Page number sent with both the nearby and the city search. Nothing in this class changes it
	 * from 0, so every request asks for the first page of 10.
	 */
	private int currIndex = 0;

	private FoundPoiListAdapter adapter;

	/**
	 * The adapter is given this same list in initview, so clear and addAll here followed by
	 * notifyDataSetChanged is how the rows on screen change.
	 */
	private List<PoiBean> list = new ArrayList<PoiBean>();

	private double lat, lng;

	private PoiSearch search = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foundpoi_activity);
		// initview creates the adapter, the PoiSearch and the text watcher, and it runs only when
		// extras are present; initData and onDestroy use what it creates.
		if (getIntent().getExtras() != null) {
			city = getIntent().getExtras().getString("city");
			lat = getIntent().getExtras().getDouble("lat");
			lng = getIntent().getExtras().getDouble("lng");
			initview();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row's tag is cast to PoiBean, so row views must carry their bean as
				// a tag for this cast to succeed.
				PoiBean currbean = (PoiBean) view.getTag();

				Intent intent = new Intent();
				intent.putExtra("PoiBean", currbean);
				// Result code 1 with the extra "PoiBean" is what the calling activity receives.
				setResult(1, intent);
				finish();

			}
		});
	}

	@Event(value = R.id.btn_back, type = View.OnClickListener.class)
	private void onBackClick(View view) {
		finish();
	}

	/**
	 * 关键词输入改变自动搜索
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			initData(s.toString());
		}
	};

	private void initData(String key) {
		// The list is cleared before the length check, so deleting all the text empties the list
		// and sends no request.
		list.clear();
		adapter.notifyDataSetChanged();
		if (key.length() >= 1) {
			searchKey = key;
			search.searchInCity((new PoiCitySearchOption()).city(city).keyword(searchKey).pageCapacity(10).pageNum(currIndex));
		}
	}

	private void initview() {
		adapter = new FoundPoiListAdapter(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉加载、下拉刷新模式
		listView.setOnRefreshListener(this);// 设置刷新监听
		adapter.notifyDataSetChanged();
		foundpoi_searchkey.addTextChangedListener(watcher);
		// 创建POI检索
		search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(poiListener);
		// 根据地点搜索
		LLog.v("根据周边定位开始;" + lat + "," + lng);
		// The first results come from a search within radius 1000 of the passed coordinates; they
		// arrive at poiListener like the keyword results do.
		search.searchNearby(new PoiNearbySearchOption().location(new LatLng(lat, lng)).keyword("").radius(1000).pageCapacity(10).pageNum(currIndex));
	}

	/**
	 * POI检索结果监听
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			LLog.v("根据周边定位结束---------------" + 0);
			// A null or empty result adds nothing and leaves the list as it is.
			if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				List<PoiBean> tempList = new ArrayList<PoiBean>();
				for (PoiInfo poi : result.getAllPoi()) {
					// Bus and subway line entries are dropped. For example, 10 results that
					// include 2 line entries add 8 rows, and if all 10 are lines the adapter is
					// not notified.
					if ((poi.type == PoiInfo.POITYPE.BUS_LINE || poi.type == PoiInfo.POITYPE.SUBWAY_LINE) == false) {
						PoiBean bean = new PoiBean();
						bean.setAddress(poi.address);
						bean.setAddressName(poi.name);
						bean.setLat(poi.location.latitude);
						bean.setLng(poi.location.longitude);
						// The POI's city is kept in the bean through setSshi.
						bean.setSshi(poi.city);
						tempList.add(bean);
					}
				}
				if (tempList.size() > 0) {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			LLog.v("根据周边定位结束onGetPoiDetailResult");
		}

	};

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the PoiSearch that initview created.
		search.destroy();
	}
}
