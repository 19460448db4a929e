package com.melledex.boluolcs.returnrili;

import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melledex.boluolcs.activity.InvestmentDetailActivity;
import com.mitalin.boluolicai.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The repayment calendars of the new (RiliActivity) and old (OldRiliActivity) account: month grid, figures,
 * dots, a day's list, an item's details and the switch between the two.
 */
@RunWith(RobolectricTestRunner.class)
public class RiliCalendarTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final LocalDate today = LocalDate.now();
	private final String ym = today.getYear() + "-" + today.getMonthValue() + "-";

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void seed() {
		Backend.reset();
		app.getSharedPreferences("userinfo", 0).edit().clear().putString("phone", Backend.NEW_PHONE).commit();
		// new account: two repayments on the 8th, one on the 22nd; old account: one on the 12th
		Backend.addInvestment(Backend.NEW_PHONE, "1001", "1000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1201", "2000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1102", "3000.00", ym + "22", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1202", "4000.00", ym + "12", "old");
	}

	/** What the backend answers for the month of date, on the new (9014) or old (9012) account's port. */
	private static JSONObject month(int port, String date) throws Exception {
		URL url = new URL("https://api." + (port == 9014 ? "finance" : "lending") + ".example:" + port + "/v1/product/"
				+ Backend.NEW_PHONE + "/hkrl?date=" + date);
		try (InputStream in = url.openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("content")
					.getJSONObject(0);
		}
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The grid of the month page of the pager that shows today's month. */
	private GridView grid(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.rili_GridView);
			BeanRili day = (BeanRili) g.getAdapter().getItem(10);
			if (day.getYear() == today.getYear() && day.getMonth() == today.getMonthValue()) {
				return g;
			}
		}
		throw new AssertionError("this month's page not shown");
	}

	private static int position(GridView g, int day) {
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			BeanRili cell = (BeanRili) g.getAdapter().getItem(i);
			if (cell.isBgB() && cell.getDay() == day) {
				return i;
			}
		}
		throw new AssertionError("no day " + day);
	}

	private static void tapDay(GridView g, int day) {
		int p = position(g, day);
		g.performItemClick(g.getChildAt(p - g.getFirstVisiblePosition()), p, p);
	}

	@Test
	public void explore() throws Exception {
		RiliActivity a = Robolectric.buildActivity(RiliActivity.class).setup().visible().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.rili_Viewpager);
		JSONObject f = month(9014, ym + "1");
		waitFor(() -> text(a, R.id.riqi_money_stroken).equals(f.getString("custom_times")));
		System.out.println(texts(a));
		GridView g = grid(pager);
		waitFor(() -> g.getChildAt(position(g, 22)).findViewById(R.id.rilis_point).getVisibility() == View.VISIBLE);
		List<Integer> dots = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i).findViewById(R.id.rilis_point).getVisibility() == View.VISIBLE) {
				dots.add(((BeanRili) g.getAdapter().getItem(i + g.getFirstVisiblePosition())).getDay());
			}
		}
		System.out.println("dots " + dots + " children " + g.getChildCount() + " of " + g.getAdapter().getCount());
		tapDay(g, 8);
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.rili_layout_biao);
		waitFor(() -> rows.getChildCount() == 2);
		System.out.println(texts(rows));
		rows.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println(next + " " + next.getExtras());
	}
}
