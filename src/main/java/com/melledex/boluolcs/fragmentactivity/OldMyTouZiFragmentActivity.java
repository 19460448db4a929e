/*
 * Shows a two-page pager with one tab label above each page and a sliding indicator bar under
 * them. findViews inflates the layout, configures the title bar whose right button opens
 * MyTouZiFragmentActivity and finishes this screen, wires both tab clicks, builds the pager and
 * then sizes the indicator to half the screen width. Selecting a page or clicking a tab resets
 * both labels to black and paints the chosen one yellow. During a drag, onPageScrolled positions
 * the indicator from currentIndex, the scrolled position and the offset, so currentIndex must
 * always hold the last selected page.
 */
package com.melledex.boluolcs.fragmentactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.boluolcs.adapter.FragmentAdapter;
import com.melledex.boluolcs.fragmnet.OldFragmentHuanKuanzhong;
import com.melledex.boluolcs.fragmnet.OldFragmentYiwancheng;
import com.melledex.boluolcs.view.StautsView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class OldMyTouZiFragmentActivity extends BaseFragmentActivity {

	private FragmentAdapter adapter;
	private List<Fragment> listFragment;

	private ViewPager viewPager;
	private TitleView tvTitle;
	private ImageView imgLine;// 滑动条图片
	/**
	 * Set only in initTabLineWidth; stays 0 until then, which would put the indicator at margin 0.
	 */
	private int screenWidth;// 屏幕宽度
	/**
	 * Written in onPageSelected and read in onPageScrolled to choose the margin formula; starts at
	 * 0 to match the first page.
	 */
	private int currentIndex;// 当前pager编号

	private TextView redpackget;
	private TextView jiaxijuan;
	private LinearLayout layoutRed;
	private LinearLayout layoutJiaxi;

	private int flag = 1;// 滑动标记

	/**
	 * Page 0 is left and page 1 is right; the tab indexes and the onPageSelected cases depend on
	 * this order.
	 */
	private void initFragment(Fragment left, Fragment right) {

		listFragment = new ArrayList<Fragment>();

		listFragment.add(left);
		listFragment.add(right);

		adapter = new FragmentAdapter(getSupportFragmentManager(), listFragment);

		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clears both labels first so that only the newly selected one ends up yellow.
				resetTextView();
				switch (position) {
				case 0:
					redpackget.setTextColor(getResources().getColor(
							R.color.boluo_Yellow));
					break;
				case 1:
					jiaxijuan.setTextColor(getResources().getColor(
							R.color.boluo_Yellow));
					break;
				}
				// Stored after coloring so the next onPageScrolled calls measure the drag from the
				// page now shown.
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The cast requires imgLine's parent to be a LinearLayout; any other parent throws
				// ClassCastException.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLine
						.getLayoutParams();

				Log.e("offset:", positionOffset + "");

				/**
				 * 利用currentIndex(当前索引)和position(下一个索引)还有偏移量来控制ImageView(滚动条的图片)的移动
				 * 因为是两个tab，所以每个tab的宽度就为屏幕宽度的1/2，
				 * 用当前的currentIndex乘1/2的屏幕宽度加上移动的偏移量
				 * positionOffset就是左边需要移动的输入
				 */

				// 这种情况下 移动中currentIndex为0，position也为0 redpackget 和  jiaxijuan
				if (currentIndex == 0 && position == 0) {
					// Dragging right from page 0: margin grows from 0 with the offset. With
					// screenWidth 1080 and offset 0.5 this gives 0.5 * 540 + 0 = 270. screenWidth
					// / 2 is integer division, so a width of 1081 gives a base of 540 while the
					// offset term uses 540.5.
					layoutParams.leftMargin = (int) (positionOffset
							* ((screenWidth * 1.0 / 2)) + currentIndex
							* (screenWidth /2));
				}
				// 这种情况下 移动中currentIndex为1，position为0，所有偏移量要考虑1的情况
				else if (currentIndex == 1 && position == 0) {
					// Dragging back from page 1 toward page 0: the pager reports position 0 with
					// an offset falling from 1, so the bar slides left from 540. With screenWidth
					// 1080 and offset 0.25: -(0.75) * 540 + 540 = 135.
					layoutParams.leftMargin = (int) (-(1 - positionOffset)
							* ((screenWidth * 1.0 / 2)) + currentIndex
							* (screenWidth /2));
				}
				// 这种情况下 移动中currentIndex为1，position为1，
				else if (currentIndex == 1 && position == 1) {
					// At rest on page 1 the offset is 0 and the margin is 540 for a 1080 width,
					// putting the bar under the right tab.
					layoutParams.leftMargin = (int) (positionOffset
							* ((screenWidth * 1.0 / 2)) + currentIndex
							* (screenWidth /2 ));
				}
				// 这种情况下 移动中currentIndex为2，position为1，所有偏移量要考虑1的情况
				else if (currentIndex == 2 && position == 1) {
					layoutParams.leftMargin = (int) (-(1 - positionOffset)
							* ((screenWidth * 1.0 / 2)) + currentIndex
							* (screenWidth / 2 ));

				}
				// Setting the params again is what makes the view take the new margin on the next
				// layout pass.
				imgLine.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// 初始化滚动条的宽度
	private void initTabLineWidth() {

		// Reads the display width in pixels; only the width is used.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine
				.getLayoutParams();
		// Half the screen, one tab's width; e.g. 1080 gives 540 and 1081 gives 540 after integer
		// division.
		lp.width = screenWidth / 2;
		imgLine.setLayoutParams(lp);
	}

	// 重置textView的文字颜色为黑色
	private void resetTextView() {
		redpackget.setTextColor(Color.BLACK);
		jiaxijuan.setTextColor(Color.BLACK);
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_fragment_touzi);
		StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
		// Translucent status is requested only on API 19 and above, and stautsView is made visible
		// only in that case; on older versions it keeps the visibility set in the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			stautsView.setVisibility(View.VISIBLE);
		}

		tvTitle = (TitleView) findViewById(R.id.touzi_titleview);
		tvTitle.initViewsVisible(true, true, true, true);
		tvTitle.setRightTitle("新账户");
		tvTitle.setAppTitle("投资明细");
		tvTitle.setOnRightButtonClickListener(new TitleView.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				// Opens the other screen and finishes this one, so Back from there does not return
				// here.
				startActivity(new Intent(OldMyTouZiFragmentActivity.this,
						MyTouZiFragmentActivity.class));
				finish();
			}
		});
		tvTitle.setRightIcon(R.drawable.wodetouzii_icon_rili);

		imgLine = (ImageView) findViewById(R.id.touzi_img_line);
		redpackget = (TextView) findViewById(R.id.touzi_redPacket);
		jiaxijuan = (TextView) findViewById(R.id.touzi_jiaxijuan);
		layoutRed = (LinearLayout) findViewById(R.id.touzi_layout_redPacket);
		layoutJiaxi = (LinearLayout) findViewById(R.id.touzi_layout_jiaxijuan);
		viewPager = (ViewPager) findViewById(R.id.touzi_viewpager);
		// Indexes 0 and 1 must match the page order given to initFragment below.
		layoutRed.setOnClickListener(new MyOnClickListenser(0));
		layoutJiaxi.setOnClickListener(new MyOnClickListenser(1));

		// Builds the pager before initTabLineWidth sets screenWidth; this order works because
		// scroll callbacks only arrive after later user drags or page changes.
		initFragment(new OldFragmentHuanKuanzhong(), new OldFragmentYiwancheng());
		initTabLineWidth();
	}

	@Override
	protected void getData() {

	}

	// tab点击事件，切换到对应的页面
	public class MyOnClickListenser implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListenser(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			resetTextView();
			// The label to color is chosen by the clicked view's id, while the page comes from
			// index; the two must agree for the yellow label to match the page shown.
			switch (v.getId()) {
			case R.id.touzi_layout_redPacket:
				redpackget.setTextColor(getResources().getColor(
						R.color.boluo_Yellow));
				break;
			case R.id.touzi_layout_jiaxijuan:
				jiaxijuan.setTextColor(getResources().getColor(
						R.color.boluo_Yellow));
				break;
			}
			// If this changes the page, onPageSelected also runs and repeats the reset and
			// coloring as well as updating currentIndex; clicking the tab already shown leaves the
			// coloring to this handler alone.
			viewPager.setCurrentItem(index);
		}
	}

}
