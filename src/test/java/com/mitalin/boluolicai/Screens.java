/*
 * Helpers shared by the screen tests. They prepare the backend and userinfo before a screen
 * starts, wait for network answers, cut and restore the network, read texts and started intents
 * off screens, and drive lists, keypads, gesture pads and the calendar figures. Answers come in on
 * okhttp threads and are posted to the Robolectric main looper, which runs only when idled, so
 * every wait idles it in a loop until a condition holds or time runs out. State is shared through
 * the "userinfo" preferences, the static HTTP clients and the system proxy properties, so seed
 * comes first in a test and online() must follow offline().
 */
package com.mitalin.boluolicai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.mitalin.buluolicai.utils.DBHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the tests and the start: the backend and the login, waiting for answers, reading and using screens. */
public final class Screens {
	private Screens() {
	}

	/** Starts the backend stand-in if nothing answers, resets it, and leaves userinfo with just the pairs (key, value, ...). */
	public static void seed(String... userinfo) {
		// start() comes before reset() so the reset reaches a running backend.
		Backend.start();
		Backend.reset();
		loggedIn(userinfo);
	}

	/** seed() with the seed member logged in with its id and token, and the pairs given. */
	public static void seedMember(String... more) {
		// The base pairs come first, so a key repeated in more is put later and its value wins.
		List<String> userinfo = new ArrayList<>(List.of("phone", Backend.PHONE, "memberId", Backend.MEMBER_ID,
				"apiToken", Backend.API_TOKEN));
		userinfo.addAll(List.of(more));
		seed(userinfo.toArray(new String[0]));
	}

	/** Leaves userinfo with just the pairs (key, value, ...), as a login leaves it (no pairs: logged out). */
	public static void loggedIn(String... userinfo) {
		// clear() and the puts share one editor, so the commit drops every earlier key and keeps
		// only the pairs. An odd number of arguments throws ArrayIndexOutOfBoundsException on the
		// last key.
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().clear();
		for (int i = 0; i < userinfo.length; i += 2) {
			e.putString(userinfo[i], userinfo[i + 1]);
		}
		e.commit();
	}

	/** Idles the main looper (where the network answers land) until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(15, condition);
	}

	/** The same, failing after the seconds given (the first answers of a run are slow). */
	public static void waitFor(int seconds, BooleanSupplier condition) {
		// Uses wall-clock time because the answers come from real threads; the 1000L keeps the
		// product a long.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			// Idles before checking, so a condition met by pending tasks returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The time is checked after the condition, so the last idle still gets a chance to
			// succeed.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				// The 20 ms sleep gives the network threads time to post their answers.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Idles the main looper until every request sent through xUtils' HttpUtils (one client for the whole app) has
	 * been answered and its answer handled, so that no earlier answer can land after the next one waited for.
	 */
	public static void allAnswered() {
		okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) staticField(HttpUtils.class, "CLIENT")).dispatcher();
		// a call leaves the dispatcher only after its answer is posted to the main looper
		waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
		// The final idle runs the callbacks that the last calls posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the app off the network until online(): its https requests fail as with no connection (they go to a
	 * proxy that isn't there). Earlier requests are answered first, and the kept connections, which skip the
	 * proxy, are dropped.
	 */
	public static void offline() {
		allAnswered();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		// Only the two static clients named here have their pooled connections dropped.
		for (Class<?> c : new Class<?>[] { HttpUtils.class, com.zhy.http.okhttp.request.RequestCall.class }) {
			((okhttp3.OkHttpClient) staticField(c, "CLIENT")).connectionPool().evictAll();
		}
	}

	public static void online() {
		// Only the properties are cleared; new connections then go direct.
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/**
	 * Reads a private static field; reflection failures become an AssertionError, so callers need
	 * no throws clause.
	 */
	private static Object staticField(Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts the user sees on the activity, in view order (hints of empty fields in brackets). */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so text in a hidden
		// container is not collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Texts are trimmed, an empty EditText gives "[hint]", and newlines become spaces so
			// each view yields one entry.
			String s = t.getText().toString().trim();
			if (s.isEmpty() && v instanceof EditText && t.getHint() != null) {
				s = "[" + t.getHint() + "]";
			}
			if (!s.isEmpty()) {
				out.add(s.replace('\n', ' '));
			}
		}
		// The walk is depth first, with a parent before its children, which gives view order.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The texts of every row of the list (each row made by its adapter), laid out on screen or not. */
	public static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView, so rows that are off screen are
			// read too; null rows are skipped.
			View row = list.getAdapter().getView(i, null, list);
			if (row != null) {
				collect(row, out);
			}
		}
		return out;
	}

	/** The text of the TextView id. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The next screen the activity started. */
	public static Intent next(Activity a) {
		// Robolectric takes the intent off its queue, so a second call gives the next started
		// screen or null.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The next screen the activity started, checked to be a c. */
	public static Intent next(Activity a, Class<?> c) {
		Intent next = next(a);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts c with the intent (a started screen's intent, say). */
	public static <T extends Activity> T start(Class<T> c, Intent i) {
		// setClass replaces the component, so an intent aimed at another screen can be reused.
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	public static void tapRow(ListView list, int position) {
		// The clicked view is a freshly built row, and the position is passed as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the list's load-more footer (its last row) and lets its 2 s delay pass. */
	public static void loadMore(ListView list) {
		// The footer is the adapter's last position; the 2100 ms idle covers the 2 s delay with a
		// margin.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content)
				.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	/** The view id of the activity's fragment of the class page. */
	public static <T extends View> T inPage(FragmentActivity a, Class<? extends Fragment> page, int id) {
		// Returns the view from the first fragment of the class.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView().findViewById(id);
			}
		}
		throw new AssertionError(page + " not shown");
	}

	/** Measures and lays the view out again in its place (data changes only request a layout). */
	public static void relayout(View v) {
		// Measures EXACTLY at the current size, so the view keeps its bounds and only its children
		// are laid out again.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the button and waits for the server's answer, shown as a toast. */
	public static String answer(View button) {
		// Resets first so an older toast is not taken as this click's answer.
		ShadowToast.reset();
		button.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return toast();
	}

	/** Waits (up to 60 s) for an alert dialog and returns its message. */
	public static String alert() {
		waitFor(60, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The latest popup window the app showed (the pay keypad, say). */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Presses the keypad's digit keys, as the user does. */
	public static void enter(PopupWindow keypad, String digits) {
		// The array index is the digit, so '7' - '0' = 7 presses digitkeypad_7.
		int[] keys = { R.id.digitkeypad_0, R.id.digitkeypad_1, R.id.digitkeypad_2, R.id.digitkeypad_3, R.id.digitkeypad_4,
				R.id.digitkeypad_5, R.id.digitkeypad_6, R.id.digitkeypad_7, R.id.digitkeypad_8, R.id.digitkeypad_9 };
		for (char c : digits.toCharArray()) {
			keypad.getContentView().findViewById(keys[c - '0']).performClick();
		}
	}

	/** A private field of a screen, for waiting on an answer the screen only keeps. */
	public static Object field(Object screen, String name) {
		try {
			// getDeclaredField looks only at the runtime class, so fields declared in a superclass
			// are not found.
			java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The depository form the screen was started with, as the bank page gets it. */
	public static Map<String, String> bankForm(Intent bank) {
		Map<String, String> form = new HashMap<>();
		// An extra missing from the intent is mapped to null.
		for (String k : new String[] {"platformNo", "keySerial", "reqData", "serviceName", "sign", "userDevice"}) {
			form.put(k, bank.getStringExtra(k));
		}
		return form;
	}

	/** Saves a gesture for the phone, as the gesture setup does. */
	public static void saveGesture(String phone, String code) {
		// The phone and code are passed as bound arguments to the insert.
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("insert into gestures(user_name, password) values(?, ?)", new Object[] { phone, code });
	}

	/**
	 * Waits until a calendar's four figures (the ids of 待收, 收益, 回款, 笔数) show content[0] of the backend's month
	 * answer at url (custom_return is 待收, custom_money 回款). All four are waited for: two months can share one
	 * figure (no 待收 left in this month after its last repayment day, none in the month before), so one figure
	 * alone can match while the screen still shows the month before.
	 */
	public static void assertFigures(Activity a, String url, int... ids) throws Exception {
		JSONObject f;
		// The expected figures are fetched over the network from the same URL the screen uses, so
		// they follow the backend's data.
		try (InputStream in = new URL(url).openStream()) {
			f = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("content")
					.getJSONObject(0);
		}
		// Key i is compared with ids[i], so callers pass the ids in the order 待收, 收益, 回款, 笔数.
		String[] keys = { "custom_return", "custom_profit", "custom_money", "custom_times" };
		try {
			// The wait succeeds only when all four figures match at once.
			waitFor(() -> {
				for (int i = 0; i < keys.length; i++) {
					if (!text(a, ids[i]).equals(f.getString(keys[i]))) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError timedOut) {
			// the assertions below tell which figure differs
		}
		assertEquals(f.getString("custom_return"), text(a, ids[0]));
		assertEquals(f.getString("custom_profit"), text(a, ids[1]));
		assertEquals(f.getString("custom_money"), text(a, ids[2]));
		assertEquals(f.getString("custom_times"), text(a, ids[3]));
	}

	/**
	 * Draws a gesture through the points (1..9, row by row) on the pad that the screen put into
	 * its gesture_container.
	 */
	public static void draw(Activity activity, int... points) {
		// The pad is the container's first child, its last child is the drawing view that takes
		// the touches, and point n is child n - 1.
		ViewGroup pad = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
		View drawView = pad.getChildAt(pad.getChildCount() - 1);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			View p = pad.getChildAt(points[i] - 1);
			// Each touch lands at the centre of its point.
			float x = p.getLeft() + p.getWidth() / 2f;
			float y = p.getTop() + p.getHeight() / 2f;
			// The first point is a DOWN and the rest are MOVEs 1 ms apart; an UP one ms after the
			// last point ends the gesture.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == points.length - 1) {
				drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Idles so the work posted after the gesture finishes runs before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
