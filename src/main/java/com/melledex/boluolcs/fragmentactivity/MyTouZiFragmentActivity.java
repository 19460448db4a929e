/*
 * Builds a two-page ViewPager with a tab strip and a sliding underline, and keeps the tabs, the
 * underline and the pager in step. showPages creates the views and fills the fields that showTab
 * later reads, so showPages must run before showTab. Swipes and tab taps both move the pager, and
 * its page-change listener calls showTab. Subclasses pass their own title and fragments to
 * showPages and may override getData to pick the opening page.
 */
package com.melledex.boluolcs.fragmentactivity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.boluolcs.adapter.FragmentAdapter;
import com.melledex.boluolcs.fragmnet.FragmentHuanKuanzhong;
import com.melledex.boluolcs.fragmnet.FragmentYiwancheng;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资明细（新账户）：还款中、已完成两页。showPages builds the two-tab screen (MyRedPacketActivity
 * uses it too).
 */
public class MyTouZiFragmentActivity extends BaseFragmentActivity {

	/**
	 * Package-private; MyRedPacketActivity uses viewPager, tvLeft and tvRight directly.
	 */
	ViewPager viewPager;
	TextView tvLeft;
	TextView tvRight;
	private ImageView imgLine;
	/**
	 * Half the screen width in pixels, for example 540 on a 1080-pixel display; both the
	 * underline's width and its offset use it.
	 */
	private int tabWidth;

	@Override
	protected void findViews() {
		showPages("投资明细", new FragmentHuanKuanzhong(), new FragmentYiwancheng());
		// 存管页面操作完成后会关掉这个页面
		Myapplication.myTouZiFragmentActivity = this;
	}

	void showPages(String title, Fragment left, Fragment right) {
		setContentView(R.layout.activity_fragment_touzi);
		TitleView titleView = (TitleView) findViewById(R.id.touzi_titleview);
		titleView.initViewsVisible(true, true, true, false);
		titleView.setAppTitle(title);
		tvLeft = (TextView) findViewById(R.id.touzi_redPacket);
		tvRight = (TextView) findViewById(R.id.touzi_jiaxijuan);
		imgLine = (ImageView) findViewById(R.id.touzi_img_line);
		tabWidth = getResources().getDisplayMetrics().widthPixels / 2;
		// Changes the width on the existing params without calling setLayoutParams, which is
		// enough here because the first layout pass has not happened yet.
		imgLine.getLayoutParams().width = tabWidth;
		viewPager = (ViewPager) findViewById(R.id.touzi_viewpager);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(left);
		fragments.add(right);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		// This replaces any earlier listener. It is the only one, so showTab runs for every
		// selection, whether the page was swiped or tapped.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		// Tab taps only move the pager; the colours and the underline follow from onPageSelected.
		findViewById(R.id.touzi_layout_redPacket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		findViewById(R.id.touzi_layout_jiaxijuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
	}

	@Override
	protected void getData() {
		showTab(0);
	}

	void showTab(int position) {
		// Only positions 0 and 1 highlight a tab; the other tab turns black.
		tvLeft.setTextColor(position == 0 ? getResources().getColor(R.color.boluo_Yellow) : Color.BLACK);
		tvRight.setTextColor(position == 1 ? getResources().getColor(R.color.boluo_Yellow) : Color.BLACK);
		// The cast requires the underline's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
		// The underline moves by whole tab widths: position 1 gives a left margin of tabWidth, for
		// example 540 px.
		lp.leftMargin = position * tabWidth;
		imgLine.setLayoutParams(lp);
	}
}
