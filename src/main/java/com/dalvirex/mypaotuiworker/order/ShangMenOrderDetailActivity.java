/*
 * Loads one errand order by posting access_id and runDoorUid to the getRunDoorDetail endpoint,
 * then fills six text views from the parsed reply. onLoading runs before the post and is matched
 * by onLoadComplete in onFinished, while successEnd only fills the views. The type, time, address
 * and state fields come from the OderResult row type shared with the errand lists.
 */
package com.dalvirex.mypaotuiworker.order;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.bean.OrderPaotuiListBean;
import com.dalvirex.mypaotuiworker.bean.RunDoorDetailBean;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * Shows the errand order named by the extra "runDoorUid", with the labels of the errand lists.
 */
public class ShangMenOrderDetailActivity extends BaseActivity {

	/**
	 * The index is deliveryState minus one: "1" shows 待接单 and "5" shows 已完成.
	 */
	private static final String[] STATES = {"待接单", "已接单", "已拒绝", "已支付", "已完成"};

	@ViewInject(R.id.tv_odertype)
	private TextView tv_odertype;
	@ViewInject(R.id.odersatate)
	private TextView odersatate;
	@ViewInject(R.id.tv_hopetime)
	private TextView tv_hopetime;
	@ViewInject(R.id.tv_addr)
	private TextView tv_addr;
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(R.id.tv_addtime)
	private TextView tv_addtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangmen_order_detail_activity);
		setTitleWithBack("订单详情");
		// getStringExtra gives null when the extra is absent.
		getDetailOrder(getIntent().getStringExtra("runDoorUid"));
	}

	private void getDetailOrder(String runDoorUid) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// A missing access_id is sent as "", the store's default.
		paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
		paramsMap.put("runDoorUid", runDoorUid);
		BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/runDoor/getRunDoorDetail", mcontext, paramsMap);
		onLoading();
		XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
			@Override
			public void successEnd(String result) {
				OrderPaotuiListBean.OderResult order = Tools.getInstance().getGson().fromJson(result, RunDoorDetailBean.class).getResult();
				tv_odertype.setText(order.getType());
				String state = order.getDeliveryState();
				// Only a single digit from 1 to 5 is mapped, so parseInt cannot fail and the index
				// stays in range. Anything else, such as "0" or "12", leaves this view unchanged.
				if (state != null && state.matches("[1-5]")) {
					odersatate.setText(STATES[Integer.parseInt(state) - 1]);
				}
				String time = order.getServiceTime();
				// The "0" test comes first because "0" also passes isStrCanUse; it shows 立即出发. A
				// time that is null, "" or "null" falls back to the order's addTime.
				tv_hopetime.setText("服务时间：" + ("0".equals(time) ? "立即出发" : Utils.isStrCanUse(time) ? time : order.getAddTime()));
				// Takes the first usable value of addressFrom, then buyAddress; address is the
				// last resort and is shown without a check.
				String addr = Utils.isStrCanUse(order.getAddressFrom()) ? order.getAddressFrom()
						: Utils.isStrCanUse(order.getBuyAddress()) ? order.getBuyAddress() : order.getAddress();
				tv_addr.setText("地址：" + addr);
				tv_tel.setText("电话：" + order.getTelephone());
				tv_addtime.setText("下单时间：" + order.getAddTime());
			}

			@Override
			public void onFinished() {
				onLoadComplete();
			}
		});
	}
}
