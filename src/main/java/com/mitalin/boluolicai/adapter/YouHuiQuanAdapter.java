/*
 * Binds each coupon to a row. The amount text depends on the adapter-wide type given at
 * construction, while the label comes from each coupon's own category.
 */
package com.mitalin.boluolicai.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.YouHuiQuanBean;

import java.util.List;

/**
 * 优惠券列表：type 0 红包（面值 元），type 1 加息券（利率，小数显示为 %）
 */
public class YouHuiQuanAdapter extends BaseQuickAdapter<YouHuiQuanBean.ContentBean, BaseViewHolder> {
    private int type;

    public YouHuiQuanAdapter(Context mContext, int layoutResId, List<YouHuiQuanBean.ContentBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, YouHuiQuanBean.ContentBean item) {
        if (type == 1) {
            // The rate is a fraction: 0.015 becomes about 1.5 before QntUtils.getFormat turns it
            // into text and a percent sign is appended.
            helper.setText(R.id.redpacket_tv_money, QntUtils.getFormat(item.getRate() * 100) + "%");
        } else {
            // money is a string, shown as received with the currency word appended.
            helper.setText(R.id.redpacket_tv_money, item.getMoney() + "元");
        }
        // 类型名称与购买页的提示一致：8 返现红包，99 加息券，其他 抵扣红包
        if (TextUtils.equals(item.getCategory(), "8")) {
            helper.setText(R.id.redpacket_tv_type, "返现红包");
        } else if (TextUtils.equals(item.getCategory(), "99")) {
            helper.setText(R.id.redpacket_tv_type, "加息券");
        } else {
            helper.setText(R.id.redpacket_tv_type, "抵扣红包");
        }
    }
}
