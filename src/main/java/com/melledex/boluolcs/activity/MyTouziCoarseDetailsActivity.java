/*
 * Displays one investment read entirely from the launching Intent's string extras, with no network
 * request, and opens its contract as a web page on tap. findViews inflates the layout, sets the
 * title bar and wires the single clickable row. getData fills every text view and keeps the
 * contract link in a field that onClick reads later. Until getData has stored it the link is null,
 * so a tap does nothing.
 */
package com.melledex.boluolcs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;
import com.mitalin.buluolicai.utils.QntUtils;

/**
 * 投资详情：投资记录列表、回款日历点进来，显示这笔投资的各项信息
 */
public class MyTouziCoarseDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Contract address from the "link" extra; when it is null or empty the contract row does
     * nothing on tap.
     */
    private String link;

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_my_touzi_coarse_details);
        TitleView titleView = (TitleView) findViewById(R.id.mytouzi_coarse_details_titleview);
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("投资详情");
        // Only the contract row gets this listener, so onClick needs no view-id check.
        findViewById(R.id.mytouzi_coarse_details_rl_hetongxieyi).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        // The two rate extras are fractions summed and then scaled to percent. For example, rate
        // "0.08" plus rate_increase "0.01" gives about 9, which getFormat renders before "%" is
        // appended.
        double rate = (QntUtils.getDouble(intent.getStringExtra("rate")) + QntUtils.getDouble(intent.getStringExtra("rate_increase"))) * 100;
        setText(R.id.mytouzi_coarse_details_tv_title, intent.getStringExtra("product_name"));
        setText(R.id.mytouzi_coarse_details_tv_touzijine, intent.getStringExtra("invest_money"));
        setText(R.id.mytouzi_coarse_details_tv_touzitime, intent.getStringExtra("invest_time"));
        setText(R.id.mytouzi_coarse_details_tv_nianlilv, QntUtils.getFormat(rate) + "%");
        setText(R.id.mytouzi_coarse_details_tv_shouyi, intent.getStringExtra("yuqiMoney"));
        setText(R.id.mytouzi_coarse_details_tv_jixi_state_time, intent.getStringExtra("interest_time"));
        setText(R.id.mytouzi_coarse_details_tv_daoqitime, intent.getStringExtra("end_time"));
        setText(R.id.mytouzi_coarse_details_tv_huikuanfangshi, intent.getStringExtra("repay_type"));
        setText(R.id.mytouzi_coarse_details_tv_hongbaoshiyong, intent.getStringExtra("hongbao"));
        setText(R.id.mytouzi_coarse_details_tv_huankuan_state, intent.getStringExtra("invest_status"));
    }

    /**
     * Looks the view up on each call. A missing extra arrives as null, which TextView shows as
     * empty text.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * 合同协议：打开这笔投资的合同链接
     */
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(link)) {
            // The URL travels as the "jsUrl" extra with a fixed page title.
            Intent hetong = new Intent(this, WebViewActivity.class);
            hetong.putExtra("jsUrl", link);
            hetong.putExtra("title", "合同协议");
            startActivity(hetong);
        }
    }
}
