package com.melledex.boluolcs.fragmentactivity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.boluolcs.adapter.FragmentAdapter;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseFragmentActivity;
import com.mitalin.boluolicai.fragment.you_hui_quan.JiaXiQuanFragment;
import com.mitalin.boluolicai.fragment.you_hui_quan.RedPacketFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券：红包和加息券两页。购买页带 start_money、product_id、tag（0 返现红包，1 加息红包）打开时，
 * 点一张券由页面把它带回（结果码1：category、redId、redMoney）
 */
public class MyRedPacketActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private TextView tvRedPacket;
	private TextView tvJiaxi;
	private ImageView imgLine;
	private int tabWidth;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_fragment_touzi);
		TitleView titleView = (TitleView) findViewById(R.id.touzi_titleview);
		titleView.initViewsVisible(true, true, true, false);
		titleView.setAppTitle("优惠券");
		tvRedPacket = (TextView) findViewById(R.id.touzi_redPacket);
		tvJiaxi = (TextView) findViewById(R.id.touzi_jiaxijuan);
		tvRedPacket.setText("红包");
		tvJiaxi.setText("加息券");
		imgLine = (ImageView) findViewById(R.id.touzi_img_line);
		tabWidth = getResources().getDisplayMetrics().widthPixels / 2;
		imgLine.getLayoutParams().width = tabWidth;
		viewPager = (ViewPager) findViewById(R.id.touzi_viewpager);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new RedPacketFragment());
		fragments.add(new JiaXiQuanFragment());
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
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
		// tag 1 (加息红包) 打开加息券页，其他打开红包页
		int tag = getIntent().getIntExtra("tag", 0) == 1 ? 1 : 0;
		viewPager.setCurrentItem(tag);
		showTab(tag);
	}

	private void showTab(int position) {
		tvRedPacket.setTextColor(position == 0 ? getResources().getColor(R.color.boluo_Yellow) : Color.BLACK);
		tvJiaxi.setTextColor(position == 1 ? getResources().getColor(R.color.boluo_Yellow) : Color.BLACK);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
		lp.leftMargin = position * tabWidth;
		imgLine.setLayoutParams(lp);
	}
}
