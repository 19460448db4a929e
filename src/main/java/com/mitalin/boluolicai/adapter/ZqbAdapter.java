/*
 * Fills one row per auto-invest product with its two rates and its day range.
 */
package com.mitalin.boluolicai.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.ZqbBean;

import java.util.List;

/**
 * 自动投（债权宝）产品列表：利率区间和期限区间
 */
public class ZqbAdapter extends BaseQuickAdapter<ZqbBean.ProductsBean, BaseViewHolder> {

    public ZqbAdapter(Context mContext, int layoutResId, List<ZqbBean.ProductsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZqbBean.ProductsBean item) {
        // Concatenating with "" prints the double as Java does, so a rate of 8 shows as "8.0".
        helper.setText(R.id.object_zhaiquanbao_tv_rate, item.getRate_max() + "");
        helper.setText(R.id.object_zhaiquanbao_tv_rate_add_one, item.getRate_min() + "");
        // Days render as min~max, for example 30~90天.
        helper.setText(R.id.textobject_zhaiquanbao_v1, item.getTime_limit_min() + "~" + item.getTime_limit_max() + "天");
    }
}
