/*
 * Shows three red-packet lists in a swipeable pager, with a radio group of tabs kept in step with
 * it. onCreate injects the views, builds the pager and only then wires the radio group. Swiping
 * checks the matching radio button, and checking a button moves the pager. Each side compares
 * against the current page, so the two listeners do not keep triggering each other.
 */
package com.mitalin.boluolicai.my;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包：可用、已用、过期
 */
public class HongbaoActivity extends FragmentActivity {
	/**
	 * Page 0 of the pager; the add order in setViewPager fixes each fragment's position, and both
	 * switch statements depend on that order.
	 */
	private HongbaoFragment hoFragment;
	private WeishiHongbao weishiHongbao ;
	private GuoqiHongBao guoqiHongBao ;
	private List<Fragment> fragments;
	@ViewInject(R.id.vpHongbao)
	private ViewPager vpHongbao;
	@ViewInject(R.id.rgHongbao)
	private RadioGroup rgHongbao ;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	/**
	 * Index of the last selected page, written from onPageSelected.
	 */
	private int current ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_hongbao);
		ViewUtils.inject(this);
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
    		// On KitKat and later the status bar is made translucent, and statusBarview is shown
    		// so the content sits below it.
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			statusBarview.setVisibility(View.VISIBLE);
		}
		setViewPager();
		setRadioGroup();
	}
	private void setViewPager() {
		fragments = new ArrayList<Fragment>();
		hoFragment = HongbaoFragment.newInstance();
		weishiHongbao = WeishiHongbao.newInstance();
		guoqiHongBao = GuoqiHongBao.newInstance();
		fragments.add(hoFragment);
		fragments.add(weishiHongbao);
		fragments.add(guoqiHongBao);
		// The adapter reads the fragments list directly, so the list is filled before the adapter
		// is set.
		vpHongbao.setAdapter(new HongbaoAdapter(getSupportFragmentManager()));
		vpHongbao.setCurrentItem(0);
		// A limit of 5 is above the three pages, so every fragment stays created once loaded and
		// its request is not repeated on each swipe.
		vpHongbao.setOffscreenPageLimit(5);
		vpHongbao.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
					// Reads the pager's own current item rather than the position argument, then
					// checks the tab for index 0 to 2; any other index changes nothing.
					current = vpHongbao.getCurrentItem();
					switch (current) {
					case 0:
						rgHongbao.check(R.id.btnHongbao_Keyong);
						break;
					case 1:
						rgHongbao.check(R.id.btnHongbao_Yiyong);
						break;
					case 2:
						rgHongbao.check(R.id.btnHongbao_Guoqi);
						break;
					default:
						break;
					}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	class HongbaoAdapter extends FragmentPagerAdapter {

		public HongbaoAdapter(FragmentManager fm) {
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
	private void setRadioGroup() {
		rgHongbao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unmatched id leaves current at 0, which sends the pager to the first page.
				int current = 0;
				switch (checkedId) {
				case R.id.btnHongbao_Keyong:
					current = 0;
					break;
				case R.id.btnHongbao_Yiyong:
					current = 1;
					break;
				case R.id.btnHongbao_Guoqi:
					current = 2;
					break;
				default:
					break;
				}
				// Stops the call when the pager already shows this page: after onPageSelected(2)
				// checks the third button, this callback maps it back to 2 and does nothing.
				if (vpHongbao.getCurrentItem() != current) {
					vpHongbao.setCurrentItem(current);
				}
			}
		});
	}
	public  void back(View v){
		BackActivity.backState(v);
	}
}
