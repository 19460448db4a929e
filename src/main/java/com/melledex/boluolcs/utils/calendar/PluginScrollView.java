/*
 * Builds a row of month tabs inside a horizontal scroll view and links them to a ViewPager in both
 * directions. A tapped tab pages the pager set through setViewPager, and the caller's page-change
 * handling calls buttonSelected to mark and centre the matching tab. setTestList uses only the
 * size of the fragment list, rebuilding every tab and selecting the first.
 */
package com.melledex.boluolcs.utils.calendar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitalin.boluolicai.R;

import java.util.List;

/**
 * The month tabs above HuiKuanRiLiActivity's pager: one tab per page, page i being month + i; a
 * tap shows its page, and buttonSelected marks the tab of the shown page.
 */
public class PluginScrollView extends LinearLayout {

	private HorizontalScrollView horizontalScrollView;
	private LinearLayout layout;
	private ViewPager viewPager;

	public PluginScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.activity_tab_scrollview_plugin, this, true);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.my_horizontal_scrollview);
		layout = (LinearLayout) findViewById(R.id.layout);
	}

	/** month is the 1-based month of the first page. */
	public void setTestList(List<Fragment> testList, int month) {
		// Removing the old tabs first lets the list be set again without doubling them.
		layout.removeAllViews();
		for (int i = 0; i < testList.size(); i++) {
			TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(
					R.layout.horizontal_tab, layout, false);
			// Month numbers wrap past December: with month 11, tab 2 gives (10 + 2) % 12 + 1 = 1.
			tab.setText((month - 1 + i) % 12 + 1 + "月");
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tabs tapped before setViewPager is called do nothing.
					if (viewPager != null) {
						viewPager.setCurrentItem(page);
					}
				}
			});
			layout.addView(tab);
		}
		buttonSelected(0);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void buttonSelected(int selected) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setSelected(i == selected);
		}
		// getChildAt returns null for an index with no tab, so such an index leaves every tab
		// unselected and skips the scroll.
		View tab = layout.getChildAt(selected);
		if (tab != null) {
			// This scrolls so the tab's centre sits under the viewport's centre. A tab at 300 px,
			// 100 px wide, in a 400 px view gives 300 - 150 = 150.
			horizontalScrollView.smoothScrollTo(
					tab.getLeft() - (horizontalScrollView.getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
