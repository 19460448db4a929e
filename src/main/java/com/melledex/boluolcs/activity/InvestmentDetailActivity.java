/*
 * Reuses the parent's investment detail screen unchanged and, once its views exist, publishes
 * itself through a static Myapplication field.
 */
package com.melledex.boluolcs.activity;

import com.mitalin.boluolicai.application.Myapplication;

/**
 * 投资详情（旧账户）：与新账户的详情页相同，存管页面操作完成后会关掉它
 */
public class InvestmentDetailActivity extends MyTouziCoarseDetailsActivity {

    @Override
    protected void findViews() {
        super.findViews();
        Myapplication.MyInvestmentDetailActivity = this;
    }
}
