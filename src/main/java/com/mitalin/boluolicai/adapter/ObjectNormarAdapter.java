/*
 * Binds a simpler product card from each ProductsBean through BaseQuickAdapter's helper setters.
 * Name, rate, rate increase, term, remaining amount and percentage go in as raw values, with no
 * status-based styling or feature tags. Only the add_two field changes visibility, and that
 * depends on hd_rate.
 */
package com.mitalin.boluolicai.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.ProductsBean;

import java.util.List;

public class ObjectNormarAdapter extends BaseQuickAdapter<ProductsBean, BaseViewHolder> {


    public ObjectNormarAdapter(int layoutResId, @Nullable List<ProductsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductsBean item) {
        //标的名字  利率 加多少息 剩不剩
        helper.setText(R.id.objects_product_tv_name, item.getProduct_name());
        helper.setText(R.id.objects_product_tv_rate, item.getRate() + "");
        // Numbers become text by appending "", so a rate_increase of 0 is still shown here instead
        // of being hidden as in ObjectAdapter.
        helper.setText(R.id.objects_product_tv_rate_add_one, item.getRate_increase() + "");
        //标的剩余 天数 剩余
        helper.setText(R.id.objects_product_tv_limit_day, item.getTime_limit() + "");
        helper.setText(R.id.objects_product_tv_remain, item.getProduct_remain() + "");
        //标的进度条赋值
        helper.setProgress(R.id.objects_product_progressBars, QntUtils.getDoubleToInt(item.getPercentage()));
        //标的百分比
        helper.setText(R.id.objects_product_pro_num, item.getPercentage() + "");
        TextView pro_addtwo = (TextView) helper.getView(R.id.objects_product_tv_rate_add_two);
        // Recycled views are reused, so an hd_rate of 0 hides the view again.
        if (item.getHd_rate() != 0) {
            pro_addtwo.setVisibility(View.VISIBLE);
            pro_addtwo.setText(item.getHd_rate() + "");
        } else {
            pro_addtwo.setVisibility(View.GONE);
        }


    }
}
