package com.dalvirex.mypaotuiworker.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dalvirex.AppTest;
import com.dalvirex.mypaotuiworker.Fragment2;
import com.dalvirex.mypaotuiworker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderActionsTest extends AppTest {

	/**
	 * Opens a detail directly with position 0 and no total, over whatever screen is on top, and
	 * returns its describe() text.
	 */
	private String open(String orderSn) {
		return host.launch(new Intent(host.app, OrderDetailActivity.class).putExtra("orderSn", orderSn).putExtra("position", 0).putExtra("totalmoney", "")).describe();
	}

	/** A delivery row's detail shows the order with the packing fee summed from its items; accepting moves it to 2. */
	@Test
	public void detailShowsTheOrderAndAccepts() {
		String d = signIn().tap("文三路100号").describe();
		// describe() writes each shown text as "id: text" on its own line, so these pieces match
		// whole fields.
		for (String s : new String[] {"oderstate: 1.2KM\n", "odertime: 立即配送\n", "oderaddr: 文三路100号\n", "odercontact: 王先生\n",
				"oderphone: 13511112222\n", "oderpaytype: 货到付款\n", "oderbhao: 订单编号:D001\n", "oderpsphone: 配送员电话:13800138000\n",
				"tv_name: 牛肉面\n  tv_num: x2\n  tv_price: ￥18\n", "tv_name: 可乐\n", "tv_dbfei: ￥3.0\n", "tv_psfei: ￥5\n",
				"tv_allmoney: ￥47.00\n", "tv_bottom1: 拒绝接单\n", "tv_bottom2: 立即接单\n"}) {
			assertTrue(s, d.contains(s));
		}
		host.tap("立即接单");
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals("MainActivity", host.screen());
		// api.state reads the order's state on the test server.
		assertEquals("2", host.api.state("D001"));
	}

	/** Each state offers its buttons and each button's endpoint moves the order; scan-to-start opens the scan tab. */
	@Test
	public void buttonsFollowTheDeliveryState() {
		signIn();
		open("D001");
		assertEquals("3", host.tap("拒绝接单").api.state("D001"));
		assertTrue(open("D004").contains("tv_rigntmenu: 导航\n"));
		assertEquals("6", host.tap("客户拒接").api.state("D004"));
		// After 删除 the server no longer knows D003, so its state is null.
		assertFalse(open("D003").contains("tv_bottom2"));
		assertNull(host.tap("删除").api.state("D003"));
		assertTrue(open("D005").contains("tv_bottom1: 删除\n"));
		open("D006");
		assertEquals(View.GONE, host.top().findViewById(R.id.rt_bottom).getVisibility());
		// A state-2 order has no left button, only scan-to-start, which leaves the state at 2 and
		// opens the scan tab.
		assertFalse(open("D002").contains("tv_bottom1"));
		host.tap("扫一扫开始配送");
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertTrue(tab() instanceof Fragment2);
		assertEquals("2", host.api.state("D002"));
	}

	/** Navigation to the order's place starts the map app; without it the install prompt's confirm opens the download page. */
	@Test
	public void navigationUsesTheMapAppOrOffersIt() {
		// The link at 315 carries the order's place (30.2790,120.1380), not this fix.
		signIn().tap("tv_tab3").fix(30.2741, 120.1551, "杭州市", "杭州市西湖区");
		open("D004");
		// find() throws if the prompt is not shown, so this line is the check.
		host.tap("导航").find("您尚未安装百度地图app或app版本过低，点击确认安装？");
		host.tap("确认");
		assertEquals("http://mo.baidu.com/map", host.external.get(host.external.size() - 1).getDataString());
		// Once an app takes bdapp links, navigation starts it instead of prompting.
		Intent map = host.install("com.baidu.BaiduMap", Intent.ACTION_VIEW, "bdapp").tap("导航").external.get(host.external.size() - 1);
		assertEquals("com.baidu.BaiduMap", map.getPackage());
		assertTrue(map.getDataString().startsWith("bdapp://map/marker?location=30.2790,120.1380&title="));
		assertEquals("学院路77号", map.getData().getQueryParameter("title"));
	}

	/** The scanner starts once the camera is allowed; errand and order codes confirm on the server, the dialog's button resumes scanning. */
	@Test
	public void scanConfirmsErrandsAndOrders() {
		// The camera is not allowed yet, so the scanner is off and R004 stays at 4.
		signIn().tap("tv_tab2").scan("{\"runDoorUid\":\"R004\"}");
		assertEquals("4", host.api.state("R004"));
		host.answerPermission(true).scan("{\"orderUid\":\"U001\",\"role\":\"1\"}");
		assertEquals("订单当前状态不能进行此操作", ShadowToast.getTextOfLatestToast());
		host.scan("{\"runDoorUid\":\"R004\"}").find("验证成功，订单已完成");
		assertEquals("5", host.api.state("R004"));
		TrackWorkTask.isTraceStart = false;
		// The scanner is paused behind the R004 dialog, so this scan is lost; 确定 only resumes
		// scanning, leaving D002 at 2 and tracking off.
		host.scan("{\"orderUid\":\"U002\",\"role\":\"1\"}").tap("确定");
		assertFalse(TrackWorkTask.isTraceStart);
		assertEquals("2", host.api.state("D002"));
		host.scan("{\"orderUid\":\"U002\",\"role\":\"1\"}").find("验证成功，开始配送");
		assertEquals("4", host.api.state("D002"));
		host.tap("确定");
		assertTrue(TrackWorkTask.isTraceStart);
	}

	/** A denied camera leaves the scanner off and is not asked again when the screen returns; a new scan tab asks again. */
	@Test
	public void deniedCameraScansNothing() {
		signIn().tap("tv_tab2").answerPermission(false).scan("{\"runDoorUid\":\"R004\"}");
		assertEquals("4", host.api.state("R004"));
		// Leaving and coming back must not ask again: still one request.
		host.launch(new Intent(host.app, CodeScanResultActivity.class)).back();
		assertEquals(1, requests());
		host.tap("tv_tab1").tap("tv_tab2");
		assertEquals(2, requests());
	}

	/**
	 * Counts permission requests that reached the dialog; requests for what is already granted are
	 * answered at once and not counted.
	 */
	private int requests() {
		int n = 0;
		for (Intent i : host.external) {
			n += PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	/** Tracking runs while the rider has an order in state 4 and stops when none is left. */
	@Test
	public void tracingFollowsOrdersInDelivery() {
		signIn();
		assertTrue(TrackWorkTask.isTraceStart);
		open("D004");
		// Rejecting D004 moves it to 6; the tab switches rerun the tracking check with no state-4
		// order left.
		host.tap("客户拒接").tap("tv_tab2").tap("tv_tab1");
		assertFalse(TrackWorkTask.isTraceStart);
	}
}
