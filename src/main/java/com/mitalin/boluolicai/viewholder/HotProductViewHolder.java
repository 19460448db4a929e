/*
 * Binds the home-page featured-product card from the first element of a hot-product list, and
 * opens the product detail screen when the card is tapped. The constructor looks up every child
 * view and installs a click listener that reads the hotProduct field. setData must therefore have
 * stored a non-empty list before the first tap. Both setData and the listener only ever use index
 * 0.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.melledex.boluolcs.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.HomeBean;

import java.util.List;

/**
 * 首页热门产品
 */

public class HotProductViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Written by setData and read later by the click listener. Only get(0) is used, so an empty
     * list throws IndexOutOfBoundsException in either place.
     */
    private List<HomeBean.ContentBean.HotProductsBean> hotProduct;
    private TextView tvProductName;
    private TextView tvProductRate;
    private TextView tvProductRateAdd;
    private TextView tvProductRateAddDan;
    private TextView tvProductAddTwo;
    private TextView tvProductLimitDay;
    private TextView tvRemainMoney;
    private TextView tvProRate;
    private ImageView imgLimit;
    private ProgressBar proBar;
    private RelativeLayout rl;
    private TextView tvQu;

    public HotProductViewHolder(final Context context, View itemView) {
        super(itemView);
        mContext = context;

        rl = (RelativeLayout) itemView.findViewById(R.id.hot_product_rl);
        tvProductName = (TextView) itemView.findViewById(R.id.hot_product_tv_name);
        tvProductRate = (TextView) itemView.findViewById(R.id.hot_product_tv_rate);
        tvProductRateAdd = (TextView) itemView.findViewById(R.id.hot_product_tv_rate_add);
        tvProductRateAddDan = (TextView) itemView.findViewById(R.id.hot_product_tv_rate_add_baifenhao);
        tvProductAddTwo = (TextView) itemView.findViewById(R.id.hot_product_tv_rate_add_two);
        tvProductLimitDay = (TextView) itemView.findViewById(R.id.hot_product_tv_limit_day);
        tvRemainMoney = (TextView) itemView.findViewById(R.id.hot_product_tv_remain_money);
        imgLimit = (ImageView) itemView.findViewById(R.id.hot_product_img_limit);
        tvProRate = (TextView) itemView.findViewById(R.id.hot_product_tv_pro_rate);
        proBar = (ProgressBar) itemView.findViewById(R.id.hot_product_pro);
        tvQu = (TextView) itemView.findViewById(R.id.hot_product_tv_qu);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetalsActivity.class);
                // The product id and status are forwarded as extras, and objectGPS is always set
                // to the fixed value "object_home".
                intent.putExtra("bidId", hotProduct.get(0).getId());
                intent.putExtra("status", hotProduct.get(0).getProduct_status());
                intent.putExtra("objectGPS", "object_home");
                // isNewer is true only when is_new_product is exactly 1; any other value, such as
                // 0 or 2, sends false.
                if(hotProduct.get(0).getIs_new_product()==1){
                    intent.putExtra("isNewer", true);
                }else{
                    intent.putExtra("isNewer", false);
                }
                context.startActivity(intent);
            }
        });
    }

    public void setData(List<HomeBean.ContentBean.HotProductsBean> hotProduct) {
        this.hotProduct = hotProduct;
        tvProductName.setText(hotProduct.get(0).getProduct_name());
        double rate = hotProduct.get(0).getRate();
        // The rate is shown in Java's default double formatting, so 8 appears as "8.0".
        tvProductRate.setText(rate + "");

        // The extra rate and its separate percent-sign view are shown or hidden together. For
        // example, 1.5 shows "+1.5", while 0 hides both views.
        if (hotProduct.get(0).getRate_increase() != 0) {
            tvProductRateAdd.setText("+" + hotProduct.get(0).getRate_increase());
            tvProductRateAdd.setVisibility(View.VISIBLE);
            tvProductRateAddDan.setVisibility(View.VISIBLE);
        } else {
            tvProductRateAdd.setVisibility(View.GONE);
            tvProductRateAddDan.setVisibility(View.GONE);
        }
        // The term gets a day suffix, e.g. 90 becomes "90天"; the remaining amount below is shown
        // as a bare number.
        tvProductLimitDay.setText(hotProduct.get(0).getTime_limit() + "天");
        tvRemainMoney.setText(hotProduct.get(0).getProduct_remain() + "");
        tvProRate.setText(hotProduct.get(0).getPercentage() + "%");
        // The bar runs from 0 to 100, so percentage is read as a percent. QntUtils.getDoubleToInt
        // turns it into the int that setProgress needs.
        proBar.setMax(100);
        proBar.setProgress(QntUtils.getDoubleToInt(hotProduct.get(0).getPercentage()));
        // hd_rate works like rate_increase but puts the percent sign into its own text, e.g. 0.5
        // renders "+0.5%".
        if (hotProduct.get(0).getHd_rate() == 0) {
            tvProductAddTwo.setVisibility(View.GONE);
        } else {
            tvProductAddTwo.setVisibility(View.VISIBLE);
            tvProductAddTwo.setText("+" + hotProduct.get(0).getHd_rate() + "%");
        }
        // New products get the "新手专享" label and the limit image keeps its layout state; other
        // products hide the image and get the "推荐产品" label.
        if (hotProduct.get(0).getIs_new_product() == 1) {
            tvQu.setText("新手专享");
        } else {
            imgLimit.setVisibility(View.GONE);
            tvQu.setText("推荐产品");
        }
    }
}
