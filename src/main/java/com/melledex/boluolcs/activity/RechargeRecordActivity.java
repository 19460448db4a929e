/*
 * Hosts a JiluFragment under a titled bar. findViews inflates the layout and sets the title, then
 * getData adds the fragment into the recharge_record_content container.
 */
package com.melledex.boluolcs.activity;

import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseFragmentActivity;
import com.mitalin.boluolicai.my.JiluFragment;

/**
 * 充值记录：显示“我的”交易记录里的充值记录列表
 */
public class RechargeRecordActivity extends BaseFragmentActivity {

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_recharge_record);
        TitleView titleView = (TitleView) findViewById(R.id.recharge_record_titleView);
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("充值记录");
    }

    @Override
    protected void getData() {
        // Uses add rather than replace, so each call stacks one more fragment in the same
        // container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.recharge_record_content, new JiluFragment())
                .commit();
    }
}
