/*
 * Runs the guide: a ViewPager over four fragments with a row of indicator dots beneath. onCreate
 * builds the fragments, the adapter and one dot per fragment, and a page listener then keeps
 * exactly one dot lit through showDot. The last page's button calls start, which replaces this
 * screen with the main one.
 */
package com.mitalin.boluolicai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melledex.boluolcs.welcome.GuideFragment1;
import com.melledex.boluolcs.welcome.GuideFragment2;
import com.melledex.boluolcs.welcome.GuideFragment3;
import com.mitalin.boluolicai.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: shown once, on the first start; four pages with a dot each, the last page's button
 * opens the main screen.
 */
public class GuideActivity extends FragmentActivity {
	@ViewInject(R.id.vpGuide)
	private ViewPager vpGuide;
	@ViewInject(R.id.llGuideDots)
	private LinearLayout llGuideDots;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluos_main_guide);
		// Injection fills the @ViewInject fields from the inflated layout, so it must come after
		// setContentView and before those fields are used.
		ViewUtils.inject(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(new GuideFragment1());
		fragments.add(new GuideFragment2());
		fragments.add(new GuideFragment3());
		fragments.add(new GuideFragment4());
		vpGuide.setAdapter(new GuideAdapter(getSupportFragmentManager()));
		for (int i = 0; i < fragments.size(); i++) {
			ImageView dot = new ImageView(this);
			// Padding is given in pixels, not dp, so dot spacing varies with screen density.
			dot.setPadding(8, 0, 8, 0);
			llGuideDots.addView(dot);
		}
		// The listener below fires only on later page changes, so the first dot is lit by hand.
		showDot(0);
		vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	private void showDot(int position) {
		// Every dot is reset on each call, so only the dot at position is lit. A position with no
		// dot leaves them all unlit.
		for (int i = 0; i < llGuideDots.getChildCount(); i++) {
			((ImageView) llGuideDots.getChildAt(i)).setImageResource(i == position
					? R.drawable.boluo_guide_ture : R.drawable.boluo_guide_false);
		}
	}

	// 立即体验: android:onClick of guridButton on the last page
	public void start(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the guide from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}

	/**
	 * Serves the same fragment instances held in fragments, and the page count and the dot count
	 * come from that one list.
	 */
	class GuideAdapter extends FragmentPagerAdapter {
		public GuideAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * The last guide page, with the start button.
	 */
	public static class GuideFragment4 extends BaseFragment {
		@Override
		protected View initView(LayoutInflater inflater, ViewGroup container) {
			return inflater.inflate(R.layout.boluos_guide4, container, false);
		}

		/**
		 * There are no views to look up, because the start button reaches the activity's start
		 * method through the layout's onClick attribute.
		 */
		@Override
		protected void getFindById(View view) {
		}

		@Override
		protected void getData() {
		}
	}
}
