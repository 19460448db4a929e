/*
 * Reuses the two-tab pager of MyTouZiFragmentActivity with coupon pages and relabelled tabs,
 * opening on whichever page the caller's tag selects.
 */
package com.melledex.boluolcs.fragmentactivity;

import com.mitalin.boluolicai.fragment.you_hui_quan.JiaXiQuanFragment;
import com.mitalin.boluolicai.fragment.you_hui_quan.RedPacketFragment;

/**
 * 优惠券：红包和加息券两页（投资明细的两页式页面）。购买页带 start_money、product_id、tag（0 返现红包，
 * 1 加息红包）打开时，点一张券由页面把它带回（结果码1：category、redId、redMoney）
 */
public class MyRedPacketActivity extends MyTouZiFragmentActivity {

	@Override
	protected void findViews() {
		showPages("优惠券", new RedPacketFragment(), new JiaXiQuanFragment());
		tvLeft.setText("红包");
		tvRight.setText("加息券");
	}

	@Override
	protected void getData() {
		// tag 0 (返现红包) 打开红包页，1 (加息红包) 打开加息券页
		int tag = getIntent().getIntExtra("tag", 0);
		// Both calls are needed. setCurrentItem fires no page change when the item is already 0,
		// so showTab colours the tab directly.
		viewPager.setCurrentItem(tag);
		showTab(tag);
	}
}
