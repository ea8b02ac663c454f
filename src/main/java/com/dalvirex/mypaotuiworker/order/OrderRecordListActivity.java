/*
 * Shows a worker's order history as a paged pull-to-refresh list in one of two modes, chosen once
 * from the "type" intent extra. Type 0 loads delivery orders into dataList through getdataOrder. A
 * nonzero type loads run-door orders into dataList2 through getpaotuiOrder. The tab group,
 * onResume and both pull gestures each set currIndex and actionStatus and then call the loader for
 * the mode. On success the loader clears its list when on page 1, appends the returned page and
 * notifies MAdapter. MAdapter reads the same type to pick its list and row layout.
 */
package com.dalvirex.mypaotuiworker.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvirex.base.BaseActivity;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.bean.OrderListBean;
import com.dalvirex.mypaotuiworker.bean.OrderPaotuiListBean;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class OrderRecordListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Read once in onCreate with a default of 0; MAdapter uses type == 1 for run-door rows and the
	 * loaders use type == 0 for delivery orders.
	 */
	private int type;
	@ViewInject(R.id.listView)
	public PullToRefreshListView listView;
	@ViewInject(R.id.tv_odernum)
	public TextView tv_odernum;
	@ViewInject(R.id.tv_odermoney)
	public TextView tv_odermoney;
	@ViewInject(R.id.rb_2)
	public RadioButton rb_2;
	@ViewInject(R.id.rg_deal)
	public RadioGroup rg_deal;
	@ViewInject(R.id.tv_line1)
	public TextView tv_line1;
	@ViewInject(R.id.tv_line2)
	public TextView tv_line2;
	@ViewInject(R.id.tv_line3)
	public TextView tv_line3;
	@ViewInject(R.id.tv_line4)
	public TextView tv_line4;
	@ViewInject(R.id.lt_top2)
	public LinearLayout lt_top2;

	private MAdapter adapter;
	/**
	 * One-based page number sent as pageNumber; every fresh load resets it to 1, a pull up raises
	 * it before the request, and a failed request above page 1 lowers it again.
	 */
	private int currIndex = 1;
	private int pageSize = 10;
	private List list = new ArrayList();
	/**
	 * Delivery rows gathered across pages, used only when type is 0; dataList2 holds the run-door
	 * rows for the other mode.
	 */
	private List<OrderListBean.OderResult> dataList = new ArrayList<OrderListBean.OderResult>();
	private List<OrderPaotuiListBean.OderResult> dataList2 = new ArrayList<OrderPaotuiListBean.OderResult>();
	/**
	 * Status filter sent as orderState or state; it starts at "2" to match the first tab, and the
	 * type 0 fourth tab sends two codes in one value, "3,6".
	 */
	private String actionStatus = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderrecordlist_activity);
		adapter = new MAdapter(this);
		listView.setAdapter(adapter);
		// BOTH turns on pull down, which reloads page 1, and pull up, which loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		type = getIntent().getIntExtra("type", 0);
		// In type 1 the second tab and its underline are removed, so only tabs 1, 3 and 4 can be
		// picked.
		if (1 == type) {
			rb_2.setText("已付款");
			rb_2.setVisibility(View.GONE);
			tv_line2.setVisibility(View.GONE);
			setTitleWithBack("历史配送");
		} else {
			setTitleWithBack("订单记录");
		}
		rg_deal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab moves the underline to itself, sets the filter, resets to page 1 and
				// reloads; for example, type 1 picking rb_3 sends state "4", and picking rb_4
				// sends "3".
				switch (checkedId) {
				case R.id.rb_1:
					if (type == 0) {
						actionStatus = "2";
						// Type 0 uses INVISIBLE so the second underline keeps its layout space,
						// while type 1 uses GONE because that tab is hidden.
						tv_line2.setVisibility(View.INVISIBLE);
					} else {
						actionStatus = "2";
						tv_line2.setVisibility(View.GONE);
					}
					tv_line1.setVisibility(View.VISIBLE);
					tv_line3.setVisibility(View.INVISIBLE);
					tv_line4.setVisibility(View.INVISIBLE);
					currIndex = 1;
					if (type == 0) {
						getdataOrder();
					} else {
						getpaotuiOrder();
					}

					break;

				case R.id.rb_2:
					if (type == 0) {
						actionStatus = "4";
					} else {
						actionStatus = "4";
					}
					tv_line2.setVisibility(View.VISIBLE);
					tv_line1.setVisibility(View.INVISIBLE);
					tv_line3.setVisibility(View.INVISIBLE);
					tv_line4.setVisibility(View.INVISIBLE);
					currIndex = 1;
					if (type == 0) {
						getdataOrder();
					} else {
						getpaotuiOrder();
					}

					break;
				case R.id.rb_3:
					if (type == 0) {
						actionStatus = "5";
						tv_line2.setVisibility(View.INVISIBLE);
					} else {
						actionStatus = "4";
						tv_line2.setVisibility(View.GONE);
					}
					tv_line3.setVisibility(View.VISIBLE);
					tv_line1.setVisibility(View.INVISIBLE);
					tv_line4.setVisibility(View.INVISIBLE);
					currIndex = 1;
					if (type == 0) {
						getdataOrder();
					} else {
						getpaotuiOrder();
					}

					break;
				case R.id.rb_4:
					if (type == 0) {
						actionStatus = "3,6";
						tv_line2.setVisibility(View.INVISIBLE);
					} else {
						actionStatus = "3";
						tv_line2.setVisibility(View.GONE);
					}
					tv_line4.setVisibility(View.VISIBLE);
					tv_line1.setVisibility(View.INVISIBLE);
					tv_line3.setVisibility(View.INVISIBLE);
					currIndex = 1;
					if (type == 0) {
						getdataOrder();
					} else {
						getpaotuiOrder();
					}
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first load also runs here, since onResume follows onCreate, and returning from a
		// detail screen reloads page 1 with the current filter.
		currIndex = 1;
		if (type == 0) {
			getdataOrder();
		} else {
			getpaotuiOrder();
		}
	}

	/**
	 * Posts the access id from shared preferences, the page, the page size and actionStatus to the
	 * delivery order endpoint, then fills the header totals and dataList from the reply.
	 */
	private void getdataOrder() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
		paramsMap.put("pageNumber", currIndex + "");
		paramsMap.put("pageSize", pageSize + "");
		paramsMap.put("orderState", actionStatus);
		BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/order/getMyOrderList", mcontext,
				paramsMap);
		onLoading();
		XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
			@Override
			public void successEnd(String result) {
				onLoadComplete();
				// Stops the pull indicator of whichever gesture started this request.
				listView.onRefreshComplete();
				OrderListBean bean = Tools.getInstance().getGson().fromJson(result, OrderListBean.class);
				// Page 1 replaces the rows and later pages append; for example, a pull up to page
				// 2 that returns 10 rows makes 20 rows in all.
				if (currIndex == 1) {
					dataList.clear();
				}
				lt_top2.setVisibility(View.VISIBLE);
				// The header count and money come from the server's orderAmount block for the
				// current filter, not from the rows held here.
				tv_odernum.setText(bean.getResult().getOrderAmount().getOrderNum());
				tv_odermoney.setText(bean.getResult().getOrderAmount().getOrderAmount() + "");
				dataList.addAll(bean.getResult().getOrderList());
				adapter.notifyDataSetChanged();
				// Only the "4" filter starts the delivery track task; its exception is caught so
				// the list still shows.
				if (actionStatus.equals("4")) {
					try {
						TrackWorkTask.getInstance(getApplicationContext()).initPeisongTrack();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A failed pull up gives its page back, so the next pull up asks for it again.
				if (currIndex > 1) {
					currIndex--;
				}
			}
		});
	}

	/**
	 * Same request flow as getdataOrder, but it goes to the run-door endpoint, names the filter
	 * "state", and the reply's result is the row list itself.
	 */
	private void getpaotuiOrder() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
		paramsMap.put("pageNumber", currIndex + "");
		paramsMap.put("pageSize", pageSize + "");
		paramsMap.put("state", actionStatus);
		BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/runDoor/getRunDoorList", mcontext,
				paramsMap);
		onLoading();
		XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
			@Override
			public void successEnd(String result) {
				onLoadComplete();
				listView.onRefreshComplete();
				OrderPaotuiListBean bean = Tools.getInstance().getGson().fromJson(result, OrderPaotuiListBean.class);

				if (currIndex == 1) {
					dataList2.clear();
				}
				// Shows the size of the page just returned, so page 2 with 3 rows shows 3; the
				// money header is hidden in this mode.
				tv_odernum.setText(bean.getResult().size() + "");
				lt_top2.setVisibility(View.GONE);
				dataList2.addAll(bean.getResult());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Gives back the failed page so the next pull up asks for the same page again.
				if (currIndex > 1) {
					currIndex--;
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down always goes back to page 1, so the success handler clears the list before
		// adding rows.
		currIndex = 1;
		if (type == 0) {
			getdataOrder();
		} else {
			getpaotuiOrder();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter is raised before the request, so currIndex always names the page being asked
		// for.
		currIndex++;
		if (type == 0) {
			getdataOrder();
		} else {
			getpaotuiOrder();
		}
	}

	/**
	 * Draws rows from dataList or dataList2 according to type; its getCount must choose the same
	 * list that the loaders fill.
	 */
	class MAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public MAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, and the click listeners
			// capture this position to read the row later.
			View view = null;
			if (type == 1) {
				view = mInflater.inflate(R.layout.fragment1_item_right, null);
				TextView tv_hopetime = (TextView) view.findViewById(R.id.tv_hopetime);
				TextView tv_odertype = (TextView) view.findViewById(R.id.tv_odertype);
				TextView tv_addr = (TextView) view.findViewById(R.id.tv_addr);
				TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
				TextView odersatate = (TextView) view.findViewById(R.id.odersatate);
				TextView tv_addtime = (TextView) view.findViewById(R.id.tv_addtime);
				// The time falls back to addTime when serviceTime is not usable.
				if (Utils.isStrCanUse(dataList2.get(position).getServiceTime())) {
					tv_hopetime.setText(dataList2.get(position).getServiceTime());
				} else {
					tv_hopetime.setText(dataList2.get(position).getAddTime());
				}
				tv_odertype.setText(dataList2.get(position).getType());
				// The address is taken from the first usable value among addressFrom, buyAddress
				// and address.
				if (Utils.isStrCanUse(dataList2.get(position).getAddressFrom())) {
					tv_addr.setText(dataList2.get(position).getAddressFrom());
				} else if (Utils.isStrCanUse(dataList2.get(position).getBuyAddress())) {
					tv_addr.setText(dataList2.get(position).getBuyAddress());
				} else {
					tv_addr.setText(dataList2.get(position).getAddress());
				}
				tv_tel.setText(dataList2.get(position).getTelephone());
				// Delivery states "1" to "5" each get a label; any other code leaves the layout's
				// default text.
				if (dataList2.get(position).getDeliveryState().equals("1")) {
					odersatate.setText("待接单");
				} else if (dataList2.get(position).getDeliveryState().equals("2")) {
					odersatate.setText("已接单");
				} else if (dataList2.get(position).getDeliveryState().equals("3")) {
					odersatate.setText("已拒绝");
				} else if (dataList2.get(position).getDeliveryState().equals("4")) {
					odersatate.setText("已支付");
				} else if (dataList2.get(position).getDeliveryState().equals("5")) {
					odersatate.setText("已完成");
				}
				tv_addtime.setText(dataList2.get(position).getAddTime());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent orderDetailAct = new Intent(mcontext, ShangMenOrderDetailActivity.class);
						orderDetailAct.putExtra("runDoorUid", dataList2.get(position).getUid());
						startActivity(orderDetailAct);
					}
				});
			} else {
				view = mInflater.inflate(R.layout.fragment1_item, null);
				TextView odertime = (TextView) view.findViewById(R.id.odertime);
				TextView oderstate = (TextView) view.findViewById(R.id.oderstate);
				TextView oderaddr = (TextView) view.findViewById(R.id.oderaddr);
				TextView odertel = (TextView) view.findViewById(R.id.odertel);
				TextView oderpaytype = (TextView) view.findViewById(R.id.oderpaytype);
				TextView odermoney = (TextView) view.findViewById(R.id.odermoney);
				TextView oderaddtime = (TextView) view.findViewById(R.id.oderaddtime);
				// Order states "1" to "6" each get a label; an unknown code leaves the default
				// text.
				if (dataList.get(position).getOrderState().equals("1")) {
					oderstate.setText("待接单");
				} else if (dataList.get(position).getOrderState().equals("2")) {
					oderstate.setText("已接单");
				} else if (dataList.get(position).getOrderState().equals("3")) {
					oderstate.setText("配送员拒绝接单");
				} else if (dataList.get(position).getOrderState().equals("4")) {
					oderstate.setText("开始配送");
				} else if (dataList.get(position).getOrderState().equals("5")) {
					oderstate.setText("订单完成");
				} else if (dataList.get(position).getOrderState().equals("6")) {
					oderstate.setText("客户拒接");
				}
				// A hope time of "0" leaves the field at its layout text.
				if (!dataList.get(position).getHopeArriveTime().equals("0")) {
					odertime.setText(dataList.get(position).getHopeArriveTime());
				}
				oderaddr.setText(dataList.get(position).getAddress());
				odermoney.setText("订单总额：￥" + dataList.get(position).getTotalAmount());
				odertel.setText(dataList.get(position).getTelephone());
				// Only pay type "3" gets a label here.
				if (dataList.get(position).getPayType().equals("3")) {
					oderpaytype.setText("货到付款");
				}
				// addTime is parsed as "yyyy-MM-dd HH:mm:ss" and shown as hours and minutes, so
				// "... 14:05:30" becomes 14:05; a parse failure is swallowed and the label keeps
				// its default.
				try {
					oderaddtime.setText(
							"下单时间：" + Utils.dateToString(
									Utils.stringToDate(dataList.get(position).getAddTime(), "yyyy-MM-dd HH:mm:ss"),
									"HH:mm"));
				} catch (Exception e) {
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The detail screen gets the order number, the row's position in the list
						// and its total amount.
						Intent orderDetailAct = new Intent(mcontext, OrderDetailActivity.class);
						orderDetailAct.putExtra("orderSn", dataList.get(position).getOrderSn());
						orderDetailAct.putExtra("position", position);
						orderDetailAct.putExtra("totalmoney", dataList.get(position).getTotalAmount());
						startActivity(orderDetailAct);
					}
				});
			}
			return view;
		}

		@Override
		public int getCount() {
			// Uses the same test as the loaders, so type 0 counts dataList and any other type
			// counts dataList2.
			return type == 0 ? dataList.size() : dataList2.size();
		}

		@Override
		public Object getItem(int position) {
			return type == 0 ? dataList.get(position) : dataList2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
}
