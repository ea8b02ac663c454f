package com.dalvirex.mypaotuiworker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalvirex.AppTest;
import com.dalvirex.mypaotuiworker.order.CodeScanResultActivity;
import com.dalvirex.mypaotuiworker.foundpoi.PoiBeanResult.PoiBean;
import com.dalvirex.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTest {

	/**
	 * tab() comes from AppTest; the cast fails if tab 3 is not Fragment3.
	 */
	private Fragment3 map() {
		signIn().tap("tv_tab3");
		return (Fragment3) tab();
	}

	/**
	 * Each place row appears in describe() as "  tv_poi_name: <name>": 2 spaces + 11 letters + ":
	 * " = 15 characters cut. Every name ends with a comma, so an empty list gives "".
	 */
	private String rows() {
		StringBuilder sb = new StringBuilder();
		for (String l : host.describe().split("\n")) {
			if (l.startsWith("  tv_poi_name: ")) {
				sb.append(l.substring(15)).append(',');
			}
		}
		return sb.toString();
	}

	/** A fix shows its address, becomes the location data, centres the map at 18 once, and is what Utils gives; a left map takes no fixes. */
	@Test
	public void fixShowsAddressAndCentresMapOnce() {
		Fragment3 f = map();
		host.fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街");
		assertEquals("北京市东城区东长安街", ((android.widget.TextView) host.find("weizhi")).getText().toString());
		MapStatus first = f.mBaiduMap.getMapStatus();
		assertEquals(39.9087, first.target.latitude, 1e-9);
		assertEquals(116.3975, first.target.longitude, 1e-9);
		// Zoom 18 is set by the first fix only.
		assertEquals(18f, first.zoom, 0);
		assertEquals("39.9087", Utils.getLat(host.app));
		assertEquals("116.3975", Utils.getLon(host.app));
		host.fix(39.9100, 116.4000, "北京市", "北京市东城区正义路");
		MyLocationData d = f.mBaiduMap.getLocationData();
		assertEquals(39.91, d.latitude, 1e-9);
		assertEquals(116.4, d.longitude, 1e-9);
		assertEquals(30f, d.accuracy, 0);
		// The same status object proves the second fix did not move or zoom the map.
		assertSame(first, f.mBaiduMap.getMapStatus());
		assertEquals("39.91", Utils.getLat(host.app));
		// After leaving for tab 1 the fragment takes no fix, so mlocation keeps 39.91.
		host.tap("tv_tab1").fix(39.92, 116.41, "北京市", "c");
		assertEquals(39.91, f.mlocation.getLatitude(), 0);
	}

	/** Before a fix the bar toasts; after one it opens the search at the fix, and a picked place gets a driving route, framed. */
	@Test
	public void pickedPlaceGetsDrivingRoute() {
		Fragment3 f = map();
		host.tap("bottomlayout");
		assertEquals("定位中...", ShadowToast.getTextOfLatestToast());
		assertEquals("MainActivity", host.screen());
		host.fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街").tap("bottomlayout");
		Bundle b = host.top().getIntent().getExtras();
		assertEquals("SearchPOIActivity", host.screen());
		assertEquals("北京市", b.getString("city"));
		assertEquals(39.9087, b.getDouble("lat"), 0);
		assertEquals(116.3975, b.getDouble("lng"), 0);
		// Row 1 of the nearby list is 故宫博物院, at 39.9163, 116.3972.
		host.row(1);
		assertEquals("MainActivity", host.screen());
		List<LatLng> line = f.mBaiduMap.getOverlays().get(0).points;
		assertEquals(1, f.mBaiduMap.getOverlays().size());
		assertEquals(39.9087, line.get(0).latitude, 0);
		assertEquals(39.9163, line.get(1).latitude, 0);
		MapStatus s = f.mBaiduMap.getMapStatus();
		// The route is framed at its midpoint: (39.9087 + 39.9163) / 2 = 39.9125, at zoom 15.
		assertEquals((39.9087 + 39.9163) / 2, s.target.latitude, 1e-9);
		assertEquals(15f, s.zoom, 0);
	}

	/** The first fix after a resume re-centres the map and is the new route start; a route with no start toasts and draws nothing. */
	@Test
	public void resumeRenewsRouteStartAndMissingStartFails() {
		Fragment3 f = map();
		PoiBean place = new PoiBean();
		place.setLat(39.9163);
		place.setLng(116.3972);
		// Result code 1 is the code the search returns; no fix has come yet, so the route has no
		// start.
		f.onActivityResult(0, 1, new Intent().putExtra("PoiBean", place));
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertTrue(f.mBaiduMap.getOverlays().isEmpty());
		// Backing out of the search without a pick draws nothing.
		host.fix(39.9087, 116.3975, "北京市", "a").tap("bottomlayout").tap("btn_back");
		assertEquals("MainActivity", host.screen());
		assertTrue(f.mBaiduMap.getOverlays().isEmpty());
		// After the resume, this fix re-centres at 18 even though the map was centred before.
		host.fix(39.9055, 116.3976, "北京市", "b");
		assertEquals(39.9055, f.mBaiduMap.getMapStatus().target.latitude, 0);
		assertEquals(18f, f.mBaiduMap.getMapStatus().zoom, 0);
		host.tap("bottomlayout").row(0);
		assertEquals(39.9055, f.mBaiduMap.getOverlays().get(0).points.get(0).latitude, 0);
	}

	/** The search lists nearby places, then the city's places by keyword, also after the screen was left a while, never lines; a row returns its place with code 1. */
	@Test
	public void searchListsPlacesAndReturnsPick() {
		map();
		host.fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街").tap("bottomlayout");
		assertEquals("天安门广场,故宫博物院,中国国家博物馆,人民大会堂,", rows());
		host.type("foundpoi_searchkey", "博物");
		assertEquals("故宫博物院,中国国家博物馆,", rows());
		// Leaving the search for another screen and coming back must keep the keyword search
		// working.
		host.launch(new Intent(host.app, CodeScanResultActivity.class)).back().type("foundpoi_searchkey", "人民");
		assertEquals("人民大会堂,", rows());
		host.type("foundpoi_searchkey", "地铁");
		assertEquals("", rows());
		host.type("foundpoi_searchkey", "故宫");
		Activity search = host.top();
		host.row(0);
		// Picking a row finishes the search with result code 1 and the place under "PoiBean".
		assertTrue(search.isFinishing());
		assertEquals(1, shadowOf(search).getResultCode());
		PoiBean bean = (PoiBean) shadowOf(search).getResultIntent().getSerializableExtra("PoiBean");
		assertEquals("故宫博物院", bean.getAddressName());
		assertEquals("东城区景山前街4号", bean.getAddress());
		assertEquals(116.3972, bean.getLng(), 0);
	}
}
