package com.dalvirex.mypaotuiworker.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirex.AppTest;
import com.dalvirex.mypaotuiworker.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListsTest extends AppTest {

	private ListView list() {
		return ((PullToRefreshListView) host.find("listView")).getRefreshableView();
	}

	/**
	 * Header and footer views are not orders, so they are left out.
	 */
	private int rows() {
		ListView l = list();
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The orders tab lists states 1,2 with the header, the errand tab the errands without it (no service time: the add time); opening runs the tracking check. */
	@Test
	public void currentOrdersShowBothTabs() {
		// The copy is R002-1; without a service time its row shows the add time, checked at 421.
		host.api.copy("R002", 1);
		host.api.remove("R002-1", "serviceTime");
		// Cleared first, so only opening the app can set it again.
		TrackWorkTask.isTraceStart = false;
		String d = signIn().describe();
		assertTrue(TrackWorkTask.isTraceStart);
		assertFalse(d.contains("升级提示框"));
		// 77.00 is both orders' totals: 47.00 for D001 plus 30.00 for D002.
		for (String s : new String[] {"tv_odernum: 2\n", "tv_odermoney: 77.00\n", "oderstate: 待接单\n", "oderpaytype: 货到付款\n",
				"odermoney: 订单总额：￥47.00\n", "oderaddtime: 下单时间：11:05\n", "odertime: 2024-05-01 12:30\n", "oderstate: 已接单\n"}) {
			assertTrue(s, d.contains(s));
		}
		d = host.tap("maintop_righttext").describe();
		assertEquals(View.GONE, host.top().findViewById(R.id.lt_top2).getVisibility());
		for (String s : new String[] {"tv_hopetime: 尽快送达\n", "tv_addr: 银泰百货\n", "odersatate: 待接单\n",
				"tv_hopetime: 立即出发\n", "tv_addr: 黄龙体育中心\n", "odersatate: 已接单\n"}) {
			assertTrue(s, d.contains(s));
		}
		assertFalse(d.contains("天目山路55号"));
		ListView l = list();
		// The third errand row is the copy R002-1.
		View row = l.getAdapter().getView(l.getHeaderViewsCount() + 2, null, l);
		assertEquals("2024-05-01 10:30:00", ((TextView) row.findViewById(R.id.tv_hopetime)).getText().toString());
	}

	/** A delivery row opens its detail, an errand row the errand detail that shows that order. */
	@Test
	public void rowsOpenTheirDetails() {
		Intent i = signIn().row(1).top().getIntent();
		assertEquals("OrderDetailActivity", host.screen());
		assertEquals("D002", i.getStringExtra("orderSn"));
		assertEquals(1, i.getIntExtra("position", -1));
		assertEquals("30.00", i.getStringExtra("totalmoney"));
		String d = host.back().tap("maintop_righttext").row(1).describe();
		assertEquals("R002", host.top().getIntent().getStringExtra("runDoorUid"));
		assertTrue(d, d.contains("帮我送") && d.contains("已接单") && d.contains("服务时间：立即出发") && d.contains("地址：黄龙体育中心"));
	}

	/** Pull up appends the next page; pull down, a return to the screen and a tab switch start again at page 1. */
	@Test
	public void pagingAppendsAndReloads() {
		// Pages hold 10 rows: the orders tab then has 2 + 12 = 14 orders, paged 10 then 4; the
		// errand tab 2 + 10 = 12, paged 10 then 2.
		host.api.copy("D001", 12);
		host.api.copy("R002", 10);
		signIn();
		assertEquals(10, rows());
		assertEquals("14", ((android.widget.TextView) host.find("tv_odernum")).getText().toString());
		host.pull(true);
		assertEquals(14, rows());
		// Coming back from the records screen reloads page 1.
		host.tap("f1menu").back();
		assertEquals(10, rows());
		host.pull(true).pull(false);
		assertEquals(10, rows());
		host.pull(true).tap("maintop_righttext");
		assertEquals(10, rows());
		host.pull(true);
		assertEquals(12, rows());
		host.tap("maintop_lefttext");
		assertEquals(10, rows());
	}

	/** A tab switch tells the list at once, before the new tab's rows come. */
	@Test
	public void tabSwitchTellsTheList() {
		signIn().describe();
		ListView l = list();
		// performClick without settle(), so no reply has come; a list count equal to the adapter's
		// proves the adapter was notified at once.
		host.find("maintop_righttext").performClick();
		assertEquals(l.getAdapter().getCount(), l.getCount());
	}

	/** Another version prompts (forced: no cancel) and its button opens the download link. */
	@Test
	public void updatePrompt() {
		// Version 1.5 with flag 1 is forced; 1.3 with flag 0 at 478 may be put off.
		host.api.setVersion("1.5", 1);
		assertTrue(signIn().describe().contains("升级提示框"));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dlg.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(dlg).isCancelable());
		host.tap("马上更新");
		assertEquals("https://download.example.com/mypaotuiworker.apk", host.external.get(0).getDataString());
		host.api.setVersion("1.3", 0);
		host.restart().waitMs(1600).tap("稍后更新");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** The menu opens the records of the tab's type: delivery tabs ask 2, 4, 5, "3,6"; "4" runs the tracking check. */
	@Test
	public void deliveryRecords() {
		// Twelve copies plus D005 make the 13 records paged 10 then 3 below.
		host.api.copy("D005", 12);
		String d = signIn().tap("f1menu").describe();
		assertTrue(d.contains("订单记录") && d.contains("oderstate: 已接单") && d.contains("tv_odernum: 1\n"));
		TrackWorkTask.isTraceStart = false;
		assertTrue(host.tap("rb_2").describe().contains("oderstate: 开始配送"));
		// Opening the state-4 records runs the tracking check.
		assertTrue(TrackWorkTask.isTraceStart);
		assertTrue(host.tap("rb_3").describe().contains("tv_odernum: 13\n"));
		assertEquals(10, rows());
		host.pull(true);
		assertEquals(13, rows());
		host.pull(false);
		assertEquals(10, rows());
		d = host.tap("rb_4").describe();
		assertTrue(d.contains("配送员拒绝接单") && d.contains("客户拒接"));
	}

	/** Errand records hide the second tab and ask 2, 4, 3; a row opens the errand detail. */
	@Test
	public void errandRecords() {
		String d = signIn().tap("maintop_righttext").tap("f1menu").describe();
		assertTrue(d.contains("历史配送") && d.contains("odersatate: 已接单") && !d.contains("rb_2"));
		assertTrue(host.tap("rb_3").describe().contains("odersatate: 已支付"));
		assertTrue(host.tap("rb_4").describe().contains("odersatate: 已拒绝"));
		assertTrue(host.row(0).describe().contains("服务时间：2024-05-01 16:00"));
	}
}
