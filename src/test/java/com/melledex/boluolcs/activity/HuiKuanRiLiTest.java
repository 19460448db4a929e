package com.melledex.boluolcs.activity;

import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melledex.boluolcs.utils.calendar.FragmentDome;
import com.melledex.boluolcs.utils.calendar.MonthDateView;
import com.mitalin.boluolicai.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HuiKuanRiLiActivity: this month's figures, the 12 month pages with their tabs, a day's list and an item's details. */
@RunWith(RobolectricTestRunner.class)
public class HuiKuanRiLiTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final LocalDate today = LocalDate.now();
	private final LocalDate next = today.plusMonths(1);

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void seed() {
		Backend.reset();
		app.getSharedPreferences("userinfo", 0).edit().clear().putString("phone", Backend.NEW_PHONE).commit();
		String ym = today.getYear() + "-" + today.getMonthValue() + "-";
		Backend.addInvestment(Backend.NEW_PHONE, "1001", "1000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1201", "2000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1102", "3000.00", ym + "22", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1202", "4000.00", next.getYear() + "-" + next.getMonthValue() + "-5", "new");
	}

	private static JSONObject month(String date) throws Exception {
		URL url = new URL("https://api.finance.example:9014/v1/product/" + Backend.NEW_PHONE + "/hkrl?date=" + date);
		try (InputStream in = url.openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("content")
					.getJSONObject(0);
		}
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View page(HuiKuanRiLiActivity a, int i) {
		Fragment f = a.getSupportFragmentManager().getFragments().stream()
				.filter(x -> x instanceof FragmentDome && x.getView() != null)
				.filter(x -> ((ViewPager) a.findViewById(R.id.viewpagerLayout)).indexOfChild(x.getView()) >= 0)
				.skip(0).findFirst().get();
		return f.getView();
	}

	/** Taps day on the month view: rows of 44dp, Sunday first. */
	private static void tap(MonthDateView v, int year, int month, int day) {
		int offset = LocalDate.of(year, month, 1).getDayOfWeek().getValue() % 7;
		int index = offset + day - 1;
		float x = (index % 7 + 0.5f) * v.getWidth() / 7f;
		float y = (index / 7 + 0.5f) * v.getHeight() / 6f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void explore() throws Exception {
		HuiKuanRiLiActivity a = Robolectric.buildActivity(HuiKuanRiLiActivity.class).setup().visible().get();
		JSONObject f = month(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
		waitFor(() -> text(a, R.id.huikuan_huikuan_bishu).equals(f.getString("custom_times")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println(texts(a));
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpagerLayout);
		System.out.println("pager h " + pager.getLayoutParams().height + " " + pager.getHeight());
		FragmentDome p0 = (FragmentDome) a.getSupportFragmentManager().getFragments().get(0);
		MonthDateView mv = (MonthDateView) p0.getView().findViewById(R.id.monthDateView);
		System.out.println("mv " + mv.getWidth() + "x" + mv.getHeight() + " sel " + mv.getmSelYear() + "-" + mv.getmSelMonth() + "-" + mv.getmSelDay());
		tap(mv, today.getYear(), today.getMonthValue(), 8);
		LinearLayout rows = (LinearLayout) p0.getView().findViewById(R.id.huikuan_layout);
		waitFor(() -> rows.getChildCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println(texts(p0.getView()));
		System.out.println("pager h " + pager.getLayoutParams().height + " " + pager.getHeight());
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("pager h " + pager.getLayoutParams().height + " " + pager.getHeight());
		System.out.println(texts(a));
		rows.getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		System.out.println(i + " " + i.getExtras());
	}
}
