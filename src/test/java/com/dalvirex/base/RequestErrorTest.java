/*
 * Checks the three request failure paths on the records list, and that each one stops the
 * pull-to-refresh spinner.
 */
package com.dalvirex.base;

import com.dalvirex.AppTest;
import com.dalvirex.utils.SharedDataUtil;
import com.dalvirex.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RequestErrorTest extends AppTest {

	/** On the records list: 523 reaches chongzhi, a refusal toasts the server's message, an HTTP error toasts its code; none runs successEnd and each releases the list. */
	@Test
	public void errorPathsReleaseTheRecordsList() {
		SharedDataUtil.setSharedStringData(host.app, "isInstall", "1");
		// The "gone" access_id makes the list's own pull end in chongzhi, which shows no toast, so
		// the toast count stays the same.
		SharedDataUtil.setSharedStringData(host.app, "access_id", "gone");
		host.launch().waitMs(1600).tap("f1menu");
		assertEquals("OrderRecordListActivity", host.screen());
		PullToRefreshListView list = ((BaseActivity) host.top()).listView;
		int toasts = ShadowToast.shownToastCount();
		host.pull(false);
		assertFalse(list.isRefreshing());
		assertEquals(toasts, ShadowToast.shownToastCount());
		List<String> seen = new ArrayList<>();
		Map<String, Object> p = new HashMap<>();
		p.put("orderSn", "D005");
		// The first pass sends "gone" and reaches chongzhi. The second sends a usable id, but the
		// server refuses to accept D005 and its message is toasted.
		for (String id : new String[] {"gone", "a8f3k2"}) {
			p.put("access_id", id);
			// Set refreshing first, so each failure path is seen releasing the list.
			list.setRefreshing();
			XHttpUtils.getInstance().doHttpPost(new BaseRequestParams(Utils.BaseUrl + "api/delivery/order/acceptOrder", host.top(), p), new BaseRequestCallBack() {
				@Override
				public void successEnd(String result) {
					seen.add("successEnd");
				}

				@Override
				public void chongzhi() {
					seen.add("chongzhi");
				}
			});
			// settle lets the posted request and its callbacks finish before the check.
			host.settle();
			assertFalse(list.isRefreshing());
		}
		assertEquals(Collections.singletonList("chongzhi"), seen);
		assertEquals("订单当前状态不能进行此操作", ShadowToast.getTextOfLatestToast());
		// The refused accept left D005 in state 5.
		assertEquals("5", host.api.state("D005"));
		// Appending a segment points the next request at a missing path, which gives HTTP 404.
		Utils.BaseUrl += "gone/";
		host.pull(false);
		assertEquals("网络错误：404", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isRefreshing());
	}
}
