/*
 * Shows a pull-to-refresh list whose rows all use one fixed item layout. onCreate wires the
 * adapter and refresh listener to the injected list view and then loads data. The first load and
 * both refresh gestures all go through initData, which appends three empty entries to the list,
 * notifies the adapter and ends the refresh animation. The adapter reads its count and items
 * through getList, so whatever list is passed to setList is what the view shows.
 */
package com.dalvirex.mypaotuiworker.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvirex.base.BaseActivity;
import com.dalvirex.mypaotuiworker.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CodeScanResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.listView)
	public PullToRefreshListView listView;
	/**
	 * Raw list of row entries; getList recreates it lazily if setList stored null.
	 */
	private List list = new ArrayList();
	private MAdapter adapter;
	/**
	 * Page counter that starts at 1: a pull-down resets it to 1 and each pull-up adds one, so two
	 * pull-ups make it 3.
	 */
	private int currIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.codesanresult_activity);
		setTitleWithBack("订单信息");
		adapter = new MAdapter(this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		initData();
	}

	private void initData() {
		getList().add("");
		getList().add("");
		getList().add("");
		adapter.notifyDataSetChanged();
		// Ends the refresh indicator, which would otherwise keep spinning after a pull gesture.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currIndex += 1;
		initData();
	}
	
	class MAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater mInflater;
		
		public MAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call with no parent, so convertView is not reused.
			convertView = mInflater.inflate(R.layout.codesanresult_activity_item, null);
			return convertView;
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}

	public List getList() {
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
