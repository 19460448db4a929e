/*
 * A Robolectric test of MyRedPacketActivity used as a coupon picker. Started with an amount, a
 * product and a tag, it opens on the page the tag names. Its two pager fragments list red packets
 * and rate coupons. A tapped row finishes the screen with result code 1, and the coupon's id,
 * category and amount go back as extras.
 */
package com.melledex.boluolcs.fragmentactivity;

import static com.mitalin.boluolicai.Screens.inPage;
import static com.mitalin.boluolicai.Screens.seedMember;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.fragment.you_hui_quan.JiaXiQuanFragment;
import com.mitalin.boluolicai.fragment.you_hui_quan.RedPacketFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon picker: red packets and rate coupons from asset/member/hongbao; a tap hands the coupon back. */
@RunWith(RobolectricTestRunner.class)
public class CouponPickerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		seedMember();
	}

	private static RecyclerView list(MyRedPacketActivity a, Class<? extends Fragment> page) {
		// Both pages use the same list id, so the fragment class decides which list is returned.
		return inPage(a, page, R.id.youhuiquan_rv_recycleview);
	}

	/** The rows' texts once the list has loaded. */
	private static List<List<String>> rows(RecyclerView list, int count) {
		// Both the adapter count and the laid-out children must match, so the rows exist as views
		// before their texts are read. This needs the activity to be visible.
		waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(texts(list.getChildAt(i)));
		}
		return rows;
	}

	@Test
	public void pickingReturnsTheTappedCoupon() {
		Intent start = new Intent(app, MyRedPacketActivity.class).putExtra("start_money", "6000")
				.putExtra("product_id", "1001").putExtra("tag", 1);
		MyRedPacketActivity a = Robolectric.buildActivity(MyRedPacketActivity.class, start).setup().visible().get();
		// tag 1 opens the rate coupons
		assertEquals(1, ((ViewPager) a.findViewById(R.id.touzi_viewpager)).getCurrentItem());
		List<List<String>> coupons = rows(list(a, JiaXiQuanFragment.class), 2);
		assertEquals("1.00%", coupons.get(0).get(0));
		assertEquals("2.00%", coupons.get(1).get(0));
		// The red packets load as well, because the pager also creates the page next to the one
		// shown.
		List<List<String>> packets = rows(list(a, RedPacketFragment.class), 2);
		assertEquals("20.00元", packets.get(0).get(0));
		assertEquals("50.00元", packets.get(1).get(0));

		// Child 1 is the second packet, the 50.00 one.
		list(a, RedPacketFragment.class).getChildAt(1).performClick();
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("2", result.getStringExtra("redId"));
		assertEquals("8", result.getStringExtra("category"));
		// The extras carry the tapped packet's values as strings, with the amount in two-decimal
		// form.
		assertEquals("50.00", result.getStringExtra("redMoney"));
	}
}
