/*
 * Drives the product list screen against the Backend's seeded products. It checks the row layout:
 * one header row, ten product cards and a load-more footer. It also covers paging, pull to
 * refresh, rebinding a card, retrying a failed page, and opening a product's detail screen. row
 * scrolls a position into view and forces a layout before reading its texts, since the
 * RecyclerView has no view holder for a position it has not laid out. The connection is switched
 * with offline and online; backOnline restores it after every case.
 */
package com.mitalin.boluolicai.fragmentactivity;

import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.offline;
import static com.mitalin.boluolicai.Screens.online;
import static com.mitalin.boluolicai.Screens.relayout;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import backend.Backend;

import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.mitalin.boluolicai.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The product list of the newer generation: headers, paging, pull to refresh, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class MyInvertmentJobsTest {
	@Before
	public void setUp() {
		// Reseeds the Backend before each case, so paging counts always start from the same
		// products.
		seed();
	}

	@After
	public void backOnline() {
		// Restores the connection even when a case fails while offline, so the next case can load.
		online();
	}

	/** Lays the list out again (data changes only request a layout) and returns the texts of the row at the position. */
	private static List<String> row(RecyclerView list, int position) {
		// Without scrolling and relayout, findViewHolderForAdapterPosition returns null for an
		// unlaid position and the texts lookup throws.
		list.scrollToPosition(position);
		relayout(list);
		return texts(list.findViewHolderForAdapterPosition(position).itemView);
	}

	@Test
	public void listPagesRefreshesAndOpensProduct() {
		MyInvertmentFragmentActivity a = Robolectric.buildActivity(MyInvertmentFragmentActivity.class).setup().visible().get();
		RecyclerView list = (RecyclerView) a.findViewById(R.id.invertment_my_rc_refreshLayout);
		// page 1: one header block (newcomer, auto-invest and list titles), 10 products, the load-more footer
		waitFor(() -> list.getAdapter().getItemCount() == 12);
		List<String> header = row(list, 0);
		// newcomer products, then the auto-invest block (rates 6.5%~8.5%, 30~180 days), then the list's title
		assertTrue(header.toString(), header.contains("新手专享01") && header.contains("定期宝")
				&& header.contains("30~180天") && header.contains("精选项目"));
		List<String> first = row(list, 1);
		List<String> second = row(list, 2);
		assertTrue(first.toString(), first.contains("10.5") && first.contains("60"));
		assertTrue(second.toString(), second.contains("8.0"));

		// scrolling to the footer loads page 2 after it
		row(list, 11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> list.getAdapter().getItemCount() > 12);
		// Item count with page 2 appended; it must exceed 13, so at least two more products were
		// added.
		int all = list.getAdapter().getItemCount();

		// pull to refresh starts over from page 1 with one set of headers
		a.onRefresh();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
		// The header row after refresh must match the one from page 1, showing the headers are not
		// duplicated.
		assertEquals(header, row(list, 0));

		row(list, 1);
		// Clicking the first product card must open the detail screen. The bidId it carries must
		// name a Backend product whose name appeared on that card.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent detail = next(a, ProductDetalsActivity.class);
		assertEquals("object_list", detail.getStringExtra("objectGPS"));
		assertTrue(first.contains(Backend.product(detail.getStringExtra("bidId")).getString("product_name")));
		assertTrue(all > 13);
	}

	@Test
	public void cardBoundAgainShowsOnlyItsOwnTags() {
		MyInvertmentFragmentActivity a = Robolectric.buildActivity(MyInvertmentFragmentActivity.class).setup().visible().get();
		RecyclerView list = (RecyclerView) a.findViewById(R.id.invertment_my_rc_refreshLayout);
		waitFor(() -> list.getAdapter().getItemCount() == 12);
		// Scans product rows from position 1 until one shows the "加息" tag.
		int tagged = 1;
		while (!row(list, tagged).contains("加息")) {
			tagged++;
		}
		// the card of the tagged product, bound to a product without tags as a scrolled list does
		RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(tagged);
		((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(card, tagged == 1 ? 2 : 1);
		assertFalse(texts(card.itemView).contains("加息"));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgainOnATap() {
		MyInvertmentFragmentActivity a = Robolectric.buildActivity(MyInvertmentFragmentActivity.class).setup().visible().get();
		RecyclerView list = (RecyclerView) a.findViewById(R.id.invertment_my_rc_refreshLayout);
		waitFor(() -> list.getAdapter().getItemCount() == 12);
		// With the connection off, reaching the footer makes the page-2 load fail, and the footer
		// turns into the retry prompt.
		offline();
		row(list, 11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> row(list, 11).contains("加载失败，点击重试"));
		online();
		// After reconnecting, a tap on the footer asks for page 2 again, and the count reaches 12
		// + 2 = 14.
		list.findViewHolderForAdapterPosition(11).itemView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// page 2: the last two of the 12 products
		waitFor(() -> list.getAdapter().getItemCount() == 14);
	}
}
