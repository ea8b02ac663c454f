/*
 * Loads one delivery order from the server by its orderSn, lays it out, and lets the courier act
 * on it. onResume calls getDetailOrder each time the screen returns, so the view is refreshed, for
 * example after scanning. Its callback keeps the parsed DealdetailBean in detailBean, which the
 * navigation handler later reads. The delivery state in the response decides which bottom buttons
 * show and what they say. The click handlers read those labels back to pick an endpoint, so the
 * strings set in the callback and the ones compared in the handlers must stay identical.
 */
package com.dalvirex.mypaotuiworker.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.NaviParaOption;
import com.dalvirex.base.BaseActivity;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.MainActivity;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.bean.DealdetailBean;
import com.dalvirex.ui.WinToast;
import com.dalvirex.utils.LLog;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_rigntmenu)
	private TextView tv_rigntmenu;
	@ViewInject(R.id.oderstate)
	private TextView oderstate;

	@ViewInject(R.id.odertime)
	private TextView odertime;

	@ViewInject(R.id.oderaddr)
	private TextView oderaddr;

	@ViewInject(R.id.odercontact)
	private TextView odercontact;
	@ViewInject(R.id.oderphone)
	private TextView oderphone;

	@ViewInject(R.id.oderpaytype)
	private TextView oderpaytype;

	@ViewInject(R.id.oderaddtime)
	private TextView oderaddtime;
	@ViewInject(R.id.oderbhao)
	private TextView oderbhao;
	@ViewInject(R.id.oderpsphone)
	private TextView oderpsphone;
	@ViewInject(R.id.lt_cartitem)
	private LinearLayout lt_cartitem;
	@ViewInject(R.id.tv_dbfei)
	private TextView tv_dbfei;
	@ViewInject(R.id.tv_psfei)
	private TextView tv_psfei;
	@ViewInject(R.id.tv_allmoney)
	private TextView tv_allmoney;

	@ViewInject(R.id.rt_bottom)
	private LinearLayout rt_bottom;
	@ViewInject(R.id.lt_bottom1)
	private LinearLayout lt_bottom1;
	@ViewInject(R.id.tv_bottom1)
	private TextView tv_bottom1;
	@ViewInject(R.id.lt_bottom2)
	private LinearLayout lt_bottom2;
	@ViewInject(R.id.tv_bottom2)
	private TextView tv_bottom2;
	/**
	 * Order number from the launching Intent; sent as "orderSn" with every request this screen
	 * makes.
	 */
	private String orderSn;
	private String totalmoney;
	/**
	 * Last parsed response; null until the first detail request succeeds.
	 */
	private DealdetailBean detailBean;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		setTitleWithBack("订单详情");
		orderSn = getIntent().getStringExtra("orderSn");
		position = getIntent().getIntExtra("position", 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the request here rather than in onCreate re-fetches the order each time the
		// screen comes back to the front.
		getDetailOrder();
	}

	private void getDetailOrder() {
		// The access_id saved in shared preferences and the order number form the body of the
		// POST.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("access_id",
				SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
		paramsMap.put("orderSn", orderSn);
		BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl
				+ "api/delivery/order/getOrderDetail", mcontext, paramsMap);
		// onLoading before the post is matched by onLoadComplete at the start of successEnd.
		onLoading();
		XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
			@Override
			public void successEnd(String result) {
				onLoadComplete();
				Log.e("orderdetail-------", result);
				detailBean = Tools.getInstance().getGson()
						.fromJson(result, DealdetailBean.class);

				// 订单详情页面处理
				oderstate.setText(detailBean.getResult().getOrderInfo().getDistance()
						+ "KM");

				// A hoped-arrival time of "0" marks an order to deliver at once; any other value
				// is shown as given.
				if (detailBean.getResult().getOrderInfo().getHopeArriveTime()
						.equals("0")) {
					odertime.setText("立即配送");
				} else {
					odertime.setText(detailBean.getResult().getOrderInfo().getHopeArriveTime());
				}
				oderaddr.setText(detailBean.getResult().getOrderInfo().getAddress());
				odercontact.setText(detailBean.getResult().getOrderInfo().getContact());
				oderphone.setText(detailBean.getResult().getOrderInfo().getTelephone());

				// Only pay type "3" gets a label here (cash on delivery); for other values the
				// text keeps whatever the layout holds.
				if (detailBean.getResult().getOrderInfo().getPayType()
						.equals("3")) {
					oderpaytype.setText("货到付款");
				}
				oderaddtime
						.setText("下单时间:" + detailBean.getResult().getOrderInfo().getAddTime());
				oderbhao
						.setText("订单编号:" + detailBean.getResult().getOrderInfo().getOrderSn());

				// The courier's phone line is filled only when Utils.isStrCanUse accepts the
				// value; otherwise it keeps its layout text.
				if (Utils.isStrCanUse(detailBean.getResult().getOrderInfo().getDeliveryManPhone())) {
					oderpsphone.setText("配送员电话:"
							+ detailBean.getResult().getOrderInfo().getDeliveryManPhone());
				}

				// The packing fee is summed over the items. For each item, its packing amount
				// times its packing price is rounded by get2Dec, and the total is rounded again.
				// For two items of 2 x 1.5 and 1 x 0.5, the sum is 3.0 + 0.5 = 3.5.
				double dabaoprice = 0;
				if (detailBean != null) {
					// Clearing first keeps rows from stacking up, since this callback runs again
					// on every onResume.
					lt_cartitem.removeAllViews();

					for (int i = 0; i < detailBean.getResult().getOrderInfo()
							.getOrderItemList().size(); i++) {
						dabaoprice += Utils
								.get2Dec((detailBean.getResult().getOrderInfo().getOrderItemList().get(i).getPackingAmount())
										* detailBean.getResult().getOrderInfo().getOrderItemList().get(i).getPackingPrice());

						// One oder_item row per order item shows its name, an "x" count and its
						// price.
						LinearLayout prdview = (LinearLayout) LayoutInflater
								.from(mcontext).inflate(R.layout.oder_item,
										null);
						TextView tv_name = (TextView) prdview
								.findViewById(R.id.tv_name);
						TextView tv_num = (TextView) prdview
								.findViewById(R.id.tv_num);
						TextView tv_price = (TextView) prdview
								.findViewById(R.id.tv_price);

						tv_name.setText(detailBean.getResult().getOrderInfo()
								.getOrderItemList().get(i).getFoodName());
						tv_num.setText("x"
								+ detailBean.getResult().getOrderInfo()
										.getOrderItemList().get(i).getFoodNum());
						tv_price.setText("￥"
								+ detailBean.getResult().getOrderInfo()
										.getOrderItemList().get(i).getFoodPrice());

						lt_cartitem.addView(prdview);
					}
				}
				tv_dbfei.setText("￥" + Utils.get2Dec(dabaoprice));
				tv_psfei.setText("￥" + detailBean.getResult().getOrderInfo().getDeliveryFee());
				tv_allmoney.setText("￥"
						+ detailBean.getResult().getOrderInfo().getMemberPayAmount());

				// State "1" leaves the bottom bar as the layout defines it. "2" shows only the
				// second button, labelled scan-to-start. "3" and "5" hide the second button and
				// label the first as delete. "4" labels the first button customer-refused and
				// shows the top-right navigation menu. Any other state hides the whole bar.
				if (!(detailBean.getResult().getOrderInfo().getDeliveryOrderState()
						.equals("1"))) {
					if (detailBean.getResult().getOrderInfo()
							.getDeliveryOrderState().equals("2")) {
						lt_bottom1.setVisibility(View.GONE);
						lt_bottom2.setVisibility(View.VISIBLE);
						tv_bottom2.setText("扫一扫开始配送");
					} else if (detailBean.getResult().getOrderInfo()
							.getDeliveryOrderState().equals("5")
							|| detailBean.getResult().getOrderInfo()
									.getDeliveryOrderState().equals("3")) {
						lt_bottom2.setVisibility(View.GONE);
						tv_bottom1.setText("删除");
					} else if (detailBean.getResult().getOrderInfo()
							.getDeliveryOrderState().equals("4")) {
						tv_bottom1.setText("客户拒接");
						lt_bottom2.setVisibility(View.GONE);
						tv_rigntmenu.setVisibility(View.VISIBLE);
					} else {
						rt_bottom.setVisibility(View.GONE);
					}
				}
			}

			// Errors go to the base callback unchanged; the views keep the values of the last
			// successful load.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

	@Event(value = R.id.tv_bottom1, type = View.OnClickListener.class)
	private void onbottom1Click(View v) {
		// The endpoint is chosen from the first button's current label: "客户拒接" posts
		// memberRefuseOrder, "删除" posts deleteOrder, and any other label posts refuseOrder.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("access_id",
				SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
		paramsMap.put("orderSn", orderSn);
		String urlpost = "api/delivery/order/refuseOrder";
		if (tv_bottom1.getText().toString().equals("客户拒接")) {
			urlpost = "api/delivery/order/memberRefuseOrder";
		} else if (tv_bottom1.getText().toString().equals("删除")) {
			urlpost = "api/delivery/order/deleteOrder";
		}
		BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl
				+ urlpost, mcontext, paramsMap);
		onLoading();
		XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
			@Override
			public void successEnd(String result) {
				onLoadComplete();

				// The screen closes on success either way; the label "配送" only changes the toast
				// text and hides the bar first.
				if (tv_bottom1.getText().toString().equals("配送")) {
					WinToast.toast(mcontext, "配送成功");
					rt_bottom.setVisibility(View.GONE);
					finish();
				} else {
					WinToast.toast(mcontext, "成功");
					finish();
				}

			}


		});

	}

	// 扫一扫

	@Event(value = R.id.tv_bottom2, type = View.OnClickListener.class)
	private void onbottom2Click(View v) {
		// Posts acceptOrder for this order in every case. When the second button shows the
		// scan-to-start label, MainActivity is also opened with flag 2 before the request is sent.
		// This screen finishes once the post succeeds.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("access_id",
				SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
		paramsMap.put("orderSn", orderSn);
		String urlpost = "api/delivery/order/acceptOrder";
		if (tv_bottom2.getText().toString().equals("扫一扫开始配送")) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("flag",2);
			startActivity(intent);
		}

		BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl
				+ urlpost, mcontext, paramsMap);
		onLoading();
		XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
			@Override
			public void successEnd(String result) {
				onLoadComplete();

				WinToast.toast(mcontext, "成功");
				finish();
			}

		});

	}

	// 导航
	@Event(value = R.id.tv_rigntmenu, type = View.OnClickListener.class)
	private void onrightClick(View v) {

		// Both points are parsed from strings: the courier's stored latitude and longitude, and
		// the order's latitude and longitude from detailBean.
		LatLng pt1 = new LatLng(Double.parseDouble(Utils.getLat(mcontext)),
				Double.parseDouble(Utils.getLon(mcontext)));// 我的位置
		LatLng pt2 = new LatLng(Double.parseDouble(detailBean.getResult()
				.getOrderInfo().getLatitude()),
				Double.parseDouble(detailBean.getResult().getOrderInfo()
						.getLongitude()));
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName("我的位置").endName(detailBean.getResult()
				.getOrderInfo().getAddress());

		// Intent.getIntent throws URISyntaxException on a malformed URI, and startActivity throws
		// ActivityNotFoundException when nothing handles the intent. The catch below turns either
		// into a prompt to install Baidu Map.
		try {

			// Intent.getIntent parses an intent: URI aimed at the Baidu Map package; the address
			// is encoded, so characters such as & or # in it stay part of the title.
			Intent intent = Intent
					.getIntent("intent://map/marker?location="
							+ detailBean.getResult().getOrderInfo().getLatitude() + ","
							+ detailBean.getResult().getOrderInfo().getLongitude()
							+ "&title="
							+ Uri.encode(detailBean.getResult().getOrderInfo().getAddress())
							+ "&content=导航&src=examplecorp|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			startActivity(intent);
			LLog.v("----------------");
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming opens the Baidu Map mobile page in whatever app handles
					// ACTION_VIEW for http URIs.
					Uri uri = Uri.parse("http://mo.baidu.com/map");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();

		}
	}

}
