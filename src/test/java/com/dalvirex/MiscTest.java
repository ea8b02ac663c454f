package com.dalvirex;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dalvirex.base.BaseApplication;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.order.CodeScanResultActivity;
import com.dalvirex.mypaotuiworker.order.OrderDetailPeiSongActivity;
import com.dalvirex.mypaotuiworker.register.RegisterActivity;
import com.dalvirex.ui.WinDia;
import com.dalvirex.utils.SharedDataUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.util.Date;

import static org.junit.Assert.*;

public class MiscTest extends AppTest {

	private String stored(String key) {
		return SharedDataUtil.getSharedStringData(host.app, key);
	}

	/** An installed app stores the device id and routes by the stored access_id: none to sign-in, one to the main screen. */
	@Test
	public void installedAppRoutesByStoredAccessId() {
		SharedDataUtil.setSharedStringData(host.app, "isInstall", "1");
		assertEquals("LoginActivity", host.launch().waitMs(1600).screen());
		// Launch stored the id the host's phone reports under "device_id".
		assertEquals("860000000000001", Utils.getDeviceId(host.app));
		SharedDataUtil.setSharedStringData(host.app, "access_id", "a8f3k2");
		assertEquals("MainActivity", host.restart().waitMs(1600).screen());
	}

	/** Each tap moves to the next intro page; a tap on the last stores isInstall and returns to the splash. */
	@Test
	public void introPagesTapThroughToTheSplash() {
		ViewPager pager = (ViewPager) host.launch().waitMs(1600).find("viewpager_image");
		host.tap("viewpager_image");
		// Pages count from 0: two taps reach the last page, index 2, and a third leaves.
		assertEquals(1, pager.getCurrentItem());
		host.tap("viewpager_image");
		assertEquals(2, pager.getCurrentItem());
		host.tap("viewpager_image");
		assertEquals("StartUpActivity", host.screen());
		assertEquals("1", stored("isInstall"));
	}

	/** A drag leaves the intro pages only from the last page. */
	@Test
	public void introPagesLeaveOnADragOnlyFromTheLastPage() {
		ViewPager pager = (ViewPager) host.launch().waitMs(1600).find("viewpager_image");
		// A drag from the first page stays on the intro screen.
		pager.beginFakeDrag();
		pager.endFakeDrag();
		assertEquals("InstallGalleryActivity", host.settle().screen());
		host.tap("viewpager_image").tap("viewpager_image");
		// Two taps reach the last page, where a drag leaves.
		pager.beginFakeDrag();
		assertEquals("StartUpActivity", host.settle().screen());
		assertEquals("1", stored("isInstall"));
	}

	/** Register's submit opens the main screen and leaves nothing behind it. */
	@Test
	public void registerSubmitOpensMainAndClearsTheStack() {
		SharedDataUtil.setSharedStringData(host.app, "access_id", "a8f3k2");
		host.launch(new Intent(host.app, RegisterActivity.class)).tap("bn_Submit");
		assertEquals("MainActivity", host.screen());
		// Back from main closes the app, so no earlier screen stayed on the stack.
		assertEquals("(app closed)", host.back().screen());
	}

	/** The scan results open with three rows; each pull, down or up, adds three and releases the list. */
	@Test
	public void scanResultsGrowByThreeOnEachPull() {
		host.launch(new Intent(host.app, CodeScanResultActivity.class));
		PullToRefreshListView list = (PullToRefreshListView) host.find("listView");
		ListView rows = list.getRefreshableView();
		// Header and footer rows are subtracted to count data rows only.
		assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		host.pull(false);
		assertEquals(6, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Each load must end the refresh, or the list stays in its pulled state.
		assertFalse(list.isRefreshing());
		host.pull(true);
		assertEquals(9, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertFalse(list.isRefreshing());
	}

	/** "Customer refused" and "delivered" each toast their text and close the screen. */
	@Test
	public void deliveryStageButtonsToastAndClose() {
		host.launch(new Intent(host.app, OrderDetailPeiSongActivity.class)).tap("客户拒接");
		assertEquals("客户拒接成功", ShadowToast.getTextOfLatestToast());
		assertEquals("(app closed)", host.screen());
		host.launch(new Intent(host.app, OrderDetailPeiSongActivity.class)).tap("确认送达");
		assertEquals("送达成功", ShadowToast.getTextOfLatestToast());
		assertEquals("(app closed)", host.screen());
	}

	/** The pickers open on now; confirming writes the picked value into the button. */
	@Test
	public void datePickersWriteThePickedValue() throws ParseException {
		Button b = (Button) host.launch(new Intent(host.app, RegisterActivity.class)).find("bn_Submit");
		Tools.showDateTimePicker(host.top(), b);
		host.tap("确  定");
		// Within two minutes of now, to allow for run time and minute precision.
		assertTrue(Math.abs(Tools.formatterAll.parse(b.getText().toString()).getTime() - System.currentTimeMillis()) < 120000);
		Tools.showDateTimePicker(host.top(), b);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(2024, 4, 1);
		((TimePicker) d.findViewById(R.id.time_picker)).setHour(8);
		((TimePicker) d.findViewById(R.id.time_picker)).setMinute(5);
		host.tap("确  定");
		// DatePicker months count from 0: month 4 is May.
		assertEquals("2024-05-01 08:05", b.getText().toString());
		assertFalse(d.isShowing());
		Tools.showDatePicker(host.top(), b);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2023, 11, 31);
		host.tap("确  定");
		// Month 11 is December; the date-only picker writes no time.
		assertEquals("2023-12-31", b.getText().toString());
	}

	/** formatTime's bands at their edges (future counts as 1 second); getDateTime passes empty input and refuses a bad date. */
	@Test
	public void relativeTimeBands() throws ParseException {
		// Milliseconds per minute, hour and day.
		long m = 60000L, h = 60 * m, d = 24 * h;
		// Band edges one second either side: 45 minutes turns to hours, 24 hours to yesterday, 48
		// hours to days, 30 days to months, 336 days to years; -5000 is 5 s ahead.
		long[] ago = {-5000, 30000, 45 * m - 1000, 45 * m, 24 * h - 1000, 24 * h, 48 * h, 30 * d - 1000, 30 * d, 336 * d - 1000, 336 * d, 730 * d};
		String[] want = {"1秒前", "30秒前", "44分钟前", "1小时前", "23小时前", "昨天", "2天前", "29天前", "1月前", "11月前", "1年前", "2年前"};
		for (int i = 0; i < ago.length; i++) {
			assertEquals(want[i], Tools.formatTime(new Date(System.currentTimeMillis() - ago[i])));
		}
		assertEquals("1秒前", Tools.formatTime());
		assertEquals("", Tools.getDateTime(null) + Tools.getDateTime(""));
		// 210 minutes is 3.5 hours and reads 3 hours, so hours are not rounded up.
		assertEquals("3小时前", Tools.getDateTime(Tools.formatterAll.format(new Date(System.currentTimeMillis() - 210 * m))));
		// Only the formatterAll pattern parses; slashes throw.
		assertThrows(ParseException.class, () -> Tools.getDateTime("2024/05/01 10:00"));
	}

	/** Timestamps are seconds; checkMax counts empty as 0; week numbers outside 0..6 give "". */
	@Test
	public void timestampsLimitsAndWeekdays() {
		// 1700049600 s is 2023-11-15 12:00 UTC; the hour follows the zone, and the minutes stay
		// 00.
		assertTrue(Tools.toLocalTime("1700049600").matches("2023-11-15 \\d\\d:00"));
		assertEquals("2023-11-15", Tools.toLocalTime2("1700049600"));
		assertThrows(NumberFormatException.class, () -> Tools.toLocalTime(""));
		// checkMax(a, b) holds when a ≤ b, with null or empty read as 0: "" against "2" is 0 ≤ 2.
		assertTrue(Tools.checkMax("3", "3") && Tools.checkMax(null, "") && Tools.checkMax("", "2"));
		// "5" against "" is 5 > 0.
		assertFalse(Tools.checkMax("4", "3") || Tools.checkMax("5", ""));
		assertThrows(NumberFormatException.class, () -> Tools.checkMax("a", "1"));
		// 0 and 6 give their labels; 7 and -1 add nothing.
		assertEquals("日六", Tools.GetWeeKCapital(0) + Tools.GetWeeKCapital(6) + Tools.GetWeeKCapital(7) + Tools.GetWeeKCapital(-1));
	}

	/** Subtitles hide when null; the single-button form hides the right button and its divider; each button runs its callback and closes. */
	@Test
	public void commonDialogFormsAndButtons() {
		host.launch(new Intent(host.app, RegisterActivity.class));
		StringBuilder calls = new StringBuilder();
		WinDia.OnCommonDiaClick click = new WinDia.OnCommonDiaClick() {
			public void onleftClick() { calls.append('L'); }
			public void onRightClick() { calls.append('R'); }
		};
		// The last argument true is the single-button form.
		WinDia.showCommonDialog(host.top(), "标题", "副标题", null, "知道了", "右", click, true);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_stitle).getVisibility());
		for (int id : new int[] {R.id.tv_sstitle, R.id.tv_right, R.id.view_line}) {
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
		}
		host.tap("知道了");
		assertFalse(d.isShowing());
		WinDia.showCommonDialog(host.top(), "标题", null, "", "取消", "确定", click, false);
		d = ShadowDialog.getLatestDialog();
		// A null subtitle hides; an empty one still shows.
		assertEquals(View.GONE, d.findViewById(R.id.tv_stitle).getVisibility());
		for (int id : new int[] {R.id.tv_sstitle, R.id.tv_right, R.id.view_line}) {
			assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
		}
		host.tap("确定");
		assertFalse(d.isShowing());
		// Left ran once and then right: each button fires only its own callback.
		assertEquals("LR", calls.toString());
	}

	/** Leaving the app clears what it stored: the next start is a fresh install's. */
	@Test
	public void exitAppClearsStoredData() {
		signIn();
		((BaseApplication) host.app).exitApp(host.top(), true);
		// Empty only if all three keys are gone.
		assertEquals("", stored("access_id") + stored("phone") + stored("isInstall"));
		// With isInstall gone, a restart shows the intro pages again.
		assertEquals("InstallGalleryActivity", host.restart().waitMs(1600).screen());
	}
}
