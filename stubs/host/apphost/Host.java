// Stand-in for the Android system around the app, on Robolectric: it starts the activities that the app
// asks for, delivers their results, presses back, taps and types as a rider would, and shows the screen.
package apphost;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalvirex.mypaotuiworker.login.StartUpActivity;
import com.dalvirex.mypaotuiworker.order.TrackWorkTask;
import com.dalvirex.utils.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;
import org.xutils.x;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

public class Host {
	public final ApiServer api;
	public final Application app = RuntimeEnvironment.getApplication();
	/** Intents that no activity of the app handles (links, the map app, the dialer). */
	public final List<Intent> external = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private int toastsSeen, externalSeen;

	public Host() {
		api = ApiServer.start(0);
		Utils.BaseUrl = api.getBaseUrl();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// The phone's back camera, whose facing and orientation the scanner reads.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		// As on a phone, an intent that no installed app takes fails; the phone has its permission dialog and a browser.
		shadowOf(app).checkActivities(true);
		install("org.robolectric.permissioncontroller", PackageManager.ACTION_REQUEST_PERMISSIONS);
		install("com.android.browser", Intent.ACTION_VIEW, "http", "https");
	}

	/** Starts the launcher, as tapping the app's icon does. */
	public Host launch() {
		return launch(new Intent(app, StartUpActivity.class));
	}

	public Host launch(Intent intent) {
		open(intent, -1);
		return settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets the app's clock run ms on, answering its requests meanwhile. */
	public Host waitMs(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sync();
		}
		return settle();
	}

	/** Runs what is due until the app is quiet: posted work, replies from the API, started screens. */
	public Host settle() {
		long quiet = System.currentTimeMillis(), end = quiet + 15000;
		while (System.currentTimeMillis() - quiet < 400 && System.currentTimeMillis() < end) {
			if (!shadowOf(Looper.getMainLooper()).isIdle() || sync() || httpBusy()) {
				shadowOf(Looper.getMainLooper()).idle();
				quiet = System.currentTimeMillis();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return this;
	}

	/** Taps the view with this id name, or else the view that shows this text (dialogs first). */
	public Host tap(String idOrText) {
		View v = find(idOrText);
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			// Unlike a real tap, which goes through touch dispatch, this calls performClick on the
			// nearest view that takes clicks, skipping touch listeners and pressed states.
			if (c.hasOnClickListeners() || c.isClickable()) {
				c.performClick();
				return settle();
			}
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return settle();
			}
		}
		// Nothing on the way up takes a click: a finger's touch at its centre goes to what lies there.
		layout(root());
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		return waitMs(500);
	}

	/** Taps row n (0 first) of the list on screen. */
	public Host row(int n) {
		AdapterView<?> list = find(AdapterView.class, root());
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		android.widget.ListView lv = list instanceof android.widget.ListView ? (android.widget.ListView) list : null;
		int pos = n + (lv != null ? lv.getHeaderViewsCount() : 0);
		if (pos >= adapter.getCount() - (lv != null ? lv.getFooterViewsCount() : 0)) {
			throw new AssertionError("no row " + n + " on " + screen());
		}
		View row = adapter.getView(pos, null, list);
		// A row that takes its own clicks gets the tap; else the list's item click.
		if (!row.performClick()) {
			list.performItemClick(row, pos, adapter.getItemId(pos));
		}
		return settle();
	}

	public Host type(String id, String text) {
		((TextView) find(id)).setText(text);
		return settle();
	}

	public Host back() {
		// Back goes straight to the top activity even while a dialog shows, unlike Android, where
		// the showing dialog's window gets the key first.
		top().onBackPressed();
		return settle();
	}

	/** The rider pulls the list on screen down (reload) or up (more) and lets go, as its touch handling does. */
	@SuppressWarnings("unchecked")
	public Host pull(boolean up) {
		PullToRefreshBase<View> list = find(PullToRefreshBase.class, root());
		ReflectionHelpers.setField(list, "mCurrentMode", up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		ReflectionHelpers.callInstanceMethod(PullToRefreshBase.class, list, "setState",
				ClassParameter.from(PullToRefreshBase.State.class, PullToRefreshBase.State.REFRESHING),
				ClassParameter.from(boolean[].class, new boolean[] {true}));
		PullToRefreshBase.OnRefreshListener2<View> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		if (up) {
			l.onPullUpToRefresh(list);
		} else {
			l.onPullDownToRefresh(list);
		}
		return settle();
	}

	/** The rider answers the last permission request: allow or deny. */
	public Host answerPermission(boolean allow) {
		answer(allow);
		return settle();
	}

	private void answer(boolean allow) {
		ShadowActivity.PermissionsRequest req = shadowOf(top()).getLastRequestedPermission();
		int[] results = new int[req.requestedPermissions.length];
		for (int i = 0; i < results.length; i++) {
			if (allow) {
				shadowOf(app).grantPermissions(req.requestedPermissions[i]);
			}
			results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		// Back through the activity's own dispatch, which also ends its pending request.
		shadowOf(top()).internalCallDispatchActivityResult(ReflectionHelpers.getStaticField(Activity.class, "REQUEST_PERMISSIONS_WHO_PREFIX"), req.requestCode, Activity.RESULT_OK,
				new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, req.requestedPermissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	/** The camera decodes a QR code: a started scanner on screen pauses and hands its text to its handler once, as it does. */
	public Host scan(String text) {
		ZXingScannerView v = find(ZXingScannerView.class, root());
		ZXingScannerView.ResultHandler h = v == null ? null : ReflectionHelpers.getField(v, "mResultHandler");
		if (h != null && ReflectionHelpers.getField(v, "mCamera") != null) {
			ReflectionHelpers.setField(v, "mResultHandler", null);
			v.stopCameraPreview();
			h.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
		}
		return settle();
	}

	/** Installs an app on the phone whose activity takes this action (for links of these schemes). */
	public Host install(String pkg, String action, String... schemes) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		IntentFilter f = new IntentFilter(action);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		for (String s : schemes) {
			f.addDataScheme(s);
		}
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
		return this;
	}

	/** The device gets a location fix, as its location service hands it to the app's clients. */
	public Host fix(double lat, double lng, String city, String address) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// Every fix carries a fixed 30 m radius, read back in MapTest as the accuracy; a real
		// location service reports each fix's own.
		fix.setRadius(30f);
		fix.setCity(city);
		fix.setAddress(address);
		LocationClient.deliver(fix);
		return settle();
	}

	/** Closes every screen and starts the app again; what it stored stays, as after a restart. */
	public Host restart() {
		while (!stack.isEmpty()) {
			remove(stack.size() - 1);
		}
		return launch();
	}

	public View find(String idOrText) {
		int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
		for (View root : roots()) {
			View v = id != 0 ? root.findViewById(id) : findText(root, idOrText);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no view '" + idOrText + "' on " + screen());
	}

	public String screen() {
		return top() == null ? "(app closed)" : top().getClass().getSimpleName();
	}

	/** The screen's name, the texts it shows (open dialogs first), and the toast and outside intents since the last call. */
	public String describe() {
		StringBuilder sb = new StringBuilder("== screen: " + screen() + "\n");
		for (View root : roots()) {
			layout(root);
			texts(root, sb);
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (; externalSeen < external.size(); externalSeen++) {
			sb.append("  outside the app: ").append(external.get(externalSeen)).append('\n');
		}
		return sb.toString();
	}

	/** Saves a picture of the screen, open dialogs drawn over it, as PNG. */
	public void shot(String file) throws Exception {
		View decor = top().getWindow().getDecorView();
		layout(decor);
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		for (Dialog d : dialogs()) {
			View dv = d.getWindow().getDecorView();
			dv.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(bmp.getHeight(), View.MeasureSpec.AT_MOST));
			dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
			canvas.drawColor(0x66000000);
			canvas.save();
			canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the run: closes the screens and the API, and forgets what the app's process held (xUtils' application, the tracking task) for the next run. */
	public void close() {
		while (!stack.isEmpty()) {
			remove(stack.size() - 1);
		}
		api.stop();
		ReflectionHelpers.<List<?>>getStaticField(LocationClient.class, "started").clear();
		ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
		ReflectionHelpers.setStaticField(TrackWorkTask.class, "mtrackworkTask", null);
		ReflectionHelpers.setStaticField(TrackWorkTask.class, "trace", null);
		ReflectionHelpers.setStaticField(TrackWorkTask.class, "isTraceStart", false);
	}

	/** True while an xUtils request is still on its way (a loaded machine may answer after the quiet time). */
	private static boolean httpBusy() {
		return ReflectionHelpers.<PriorityExecutor>getStaticField(HttpTask.class, "HTTP_EXECUTOR").getThreadPoolExecutor().getActiveCount() > 0;
	}

	/** Starts the screens the app asked for and closes the finished ones; true when anything changed. */
	private boolean sync() {
		boolean changed = false;
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			int rc = -1;
			if (top() != null) {
				ShadowActivity.IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
				rc = r != null && r.intent == next ? r.requestCode : -1;
			}
			open(next, rc);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				Activity done = stack.get(i).get();
				int rc = requestCodes.get(i);
				remove(i);
				if (rc >= 0 && i > 0) {
					shadowOf(stack.get(i - 1).get()).callOnActivityResult(rc, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				if (i == stack.size() && i > 0) {
					stack.get(i - 1).restart().resume();
				}
				changed = true;
			}
		}
		return changed;
	}

	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> cls = activityClass(intent);
		if (cls == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && granted(intent)) {
			answer(true); // as on a phone, a request for what is granted already is answered at once
		} else if (cls == null) {
			external.add(intent);
		}
		if (cls == null) {
			return;
		}
		// Only FLAG_ACTIVITY_CLEAR_TOP is acted on; other flags such as FLAG_ACTIVITY_CLEAR_TASK
		// are ignored here, unlike Android, where that flag empties the task before the start.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i) {
						remove(stack.size() - 1);
					}
					break;
				}
			}
		}
		if (top() != null) {
			stack.get(stack.size() - 1).pause().stop();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requestCodes.add(requestCode);
	}

	private boolean granted(Intent request) {
		for (String p : request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) {
			if (app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			return null;
		}
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void remove(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		requestCodes.remove(i);
		if (!c.get().isDestroyed()) {
			c.pause().stop().destroy();
		}
	}

	private List<Dialog> dialogs() {
		List<Dialog> open = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				open.add(0, d);
			}
		}
		return open;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		for (Dialog d : dialogs()) {
			roots.add(d.getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(root());
		}
		return roots;
	}

	private View root() {
		return top().getWindow().getDecorView();
	}

	private void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T find(Class<T> type, View v) {
		if (type.isInstance(v) && v.isShown()) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(type, ((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
			sb.append("  ").append(id).append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
