/*
 * Shows the product detail screen: a scaled carousel of five placeholder pages, an amount field
 * and a button that opens InvertmentSureActivity. The button is hidden while the scroll view is at
 * its bottom and shown again when it scrolls away. findViews binds the views and listeners, and
 * getData then builds the carousel pages.
 */
package com.mitalin.boluolicai.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melledex.boluolcs.utils.AndroidUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.pageradapter.IntelligentIPagerAdapter;
import com.mitalin.boluolicai.viewgroup.ScrollBottomScrollView;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;

/**
 * 理财产品详情界面
 */
public class InvertmentDetalsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pages of the carousel, built once in getData and handed to the adapter.
     */
    private ArrayList<View> viewLists = new ArrayList<View>();
    private ViewPager mViewPager;
    private Button bt;
    private ScrollBottomScrollView scrollBottomScrollView;
    private TextView tvTotalMoney;

    private EditText etMoney;

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_invertment_detals);
        mViewPager = (ViewPager) findViewById(R.id.invertment_viewPager);
        bt = (Button) findViewById(R.id.invertment_bt_shouquan);
        etMoney = (EditText) findViewById(R.id.invertment_et_money);
        AndroidUtils.setHintSize(etMoney);
        bt.setOnClickListener(this);
        scrollBottomScrollView = (ScrollBottomScrollView) findViewById(R.id.invertment_ScrollView);
        // The floating button is hidden whenever the scroll view reaches its bottom, and shown
        // again when it leaves it.
        scrollBottomScrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                bt.setVisibility(View.GONE);
            }

            @Override
            public void noSrollToBottom() {
                bt.setVisibility(View.VISIBLE);

            }
        });
        tvTotalMoney = (TextView) findViewById(R.id.invertment_tv_totalMoney);

        RelativeLayout rlCjjl = (RelativeLayout) findViewById(R.id.invertment_rl_cjjl);
        RelativeLayout rlZtjhfwxy = (RelativeLayout) findViewById(R.id.invertment_rl_ztjhfwxy);
        RelativeLayout rlCjwt = (RelativeLayout) findViewById(R.id.invertment_rl_cjwt);
        TextView tvMoreDetal = (TextView) findViewById(R.id.invertment_tv_moreDetals);

        rlCjjl.setOnClickListener(this);
        rlZtjhfwxy.setOnClickListener(this);
        rlCjwt.setOnClickListener(this);
        tvMoreDetal.setOnClickListener(this);
    }

    @Override
    protected void getData() {

        // Five pages, each labelled with its index 0 to 4 in the rate text.
        for (int i = 0; i < 5; i++) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.item_ii_pager_banner, null);
            TextView tv =  (TextView) view.findViewById(R.id.ii_banner_tv_rate);
            tv.setText(""+i);
            viewLists.add(view);
        }
        //ViewPager_pageMargin/
        mViewPager.setPageMargin(20);
        // Keeps three pages on each side alive so that neighbouring pages stay drawn while the
        // transformer scales them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new IntelligentIPagerAdapter(InvertmentDetalsActivity.this, viewLists, mViewPager));
        // Starts at position 5000 (1000 × 5), far from position 0, so that there is room to swipe
        // backwards.
        mViewPager.setCurrentItem(1000 * viewLists.size());

        //ViewPager_PageTransformer/
        mViewPager.setPageTransformer(true, new ScaleInTransformer());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invertment_bt_shouquan:
                // Opens the confirmation screen without passing any extras.
                Intent intent = new Intent(InvertmentDetalsActivity.this, InvertmentSureActivity.class);
                startActivity(intent);
                break;
            // These rows and the "more details" link have listeners attached, but clicking them
            // does nothing.
            case R.id.invertment_rl_cjjl:
                break;
            case R.id.invertment_rl_ztjhfwxy:
                break;
            case R.id.invertment_rl_cjwt:
                break;
            case R.id.invertment_tv_moreDetals:
                break;
        }
    }
}
