/*
 * Binds one product card in the product list. setData fills in the rate, term, remaining amount
 * and progress, rebuilds a row of feature tags, and wires the card to open ProductDetalsActivity
 * for this item. The feature row is cleared before new tags are added, so a recycled holder never
 * keeps tags from an item it showed earlier. The click listener is replaced on each bind and
 * captures the final item, so a tap always opens the product that was bound last.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.melledex.boluolcs.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.HomeBean;

import java.util.List;

/**
 * 项目页面项目列表
 */

public class ProductsItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * The container for the feature tag views, emptied and refilled on every setData.
     */
    private LinearLayout layoutaction;
    private TextView product_name;
    private TextView product_rate;
    private TextView product_rate_add_one;
    private TextView product_rate_add_two;
    private TextView product_limit_day;
    private TextView product_remian;
    private TextView product_pro_num;
    private ProgressBar product_pro;
    private RelativeLayout  layout;

    public ProductsItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext=context;
        layoutaction = (LinearLayout) itemView.findViewById(R.id.objects_product_ll_action);
        product_name = (TextView) itemView.findViewById(R.id.objects_product_tv_name);
        product_rate = (TextView) itemView.findViewById(R.id.objects_product_tv_rate);
        product_rate_add_one = (TextView) itemView.findViewById(R.id.objects_product_tv_rate_add_one);
        product_rate_add_two = (TextView) itemView.findViewById(R.id.objects_product_tv_rate_add_two);
        product_limit_day = (TextView) itemView.findViewById(R.id.objects_product_tv_limit_day);
        product_remian = (TextView) itemView.findViewById(R.id.objects_product_tv_remain);
        product_pro_num = (TextView) itemView.findViewById(R.id.objects_product_pro_num);
        product_pro = (ProgressBar) itemView.findViewById(R.id.objects_product_progressBars);
        layout = (RelativeLayout) itemView.findViewById(R.id.objects_product_rl);
    }

    public void setData(final HomeBean.ContentBean.ProductsBean item) {
        product_name.setText(item.getProduct_name());
        product_rate.setText(item.getRate()+"");
        // rate_increase is written on every bind as its plain number, with no sign or percent.
        product_rate_add_one.setText(item.getRate_increase()+"");
        // An hd_rate of exactly 0 hides the second extra rate; any other value shows it, e.g. 0.5
        // becomes "+0.5%".
        if (item.getHd_rate() ==0){
            product_rate_add_two.setVisibility(View.GONE);
        }else {
            product_rate_add_two.setVisibility(View.VISIBLE);
            product_rate_add_two.setText("+"+item.getHd_rate()+"%");
        }
        product_limit_day.setText(item.getTime_limit()+"");
        product_remian.setText(item.getProduct_remain()+"");
        product_pro_num.setText(item.getPercentage()+"%");
        product_pro.setMax(100);
        // QntUtils.getDoubleToInt converts percentage into the int needed for the 0 to 100 bar,
        // while the text view above shows the value as it came.
        product_pro.setProgress(QntUtils.getDoubleToInt(item.getPercentage()));

        List<HomeBean.ContentBean.ProductsBean.FeatureBeanX> feature = item.getFeature();

        // Both tag colors are resolved once per bind rather than once for every tag.
        int orangeColor = mContext.getResources().getColor(R.color.colorff5a00);
        int blueColor = mContext.getResources().getColor(R.color.color367ffb);
        // Without this, the tags from an item shown earlier in this recycled holder would stay
        // alongside the new ones.
        layoutaction.removeAllViews();
        // feature must be non-null; an empty list just leaves the tag row empty.
        if (feature.size() != 0){
            for (int i =0;i<feature.size();i++){
                // Inflating with a null parent ignores the layout params of the item_object_action
                // root, so addView gives the tag the container's default params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_object_action, null);
                TextView tv = (TextView) view.findViewById(R.id.object_action_type);
                // Only the exact string "red" selects the biaoqian_a background with orange text.
                // TextUtils.equals is null-safe, so any other value, including null, gets
                // biaoqian_b with blue text.
                if (TextUtils.equals(feature.get(i).getColor(),"red")){
                    tv.setBackgroundResource(R.drawable.biaoqian_a);
                    tv.setTextColor(orangeColor);
                    tv.setText(feature.get(i).getName());
                }else {
                    tv.setBackgroundResource(R.drawable.biaoqian_b);
                    tv.setTextColor(blueColor);
                    tv.setText(feature.get(i).getName());
                }
                layoutaction.addView(view);
            }
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetalsActivity.class);
                intent.putExtra("bidId", item.getId());
                intent.putExtra("status", item.getProduct_status());
                // isNewer is always false from this list, and no objectGPS extra is sent, unlike
                // the home hot-product card.
                intent.putExtra("isNewer",false);
                mContext.startActivity(intent);
            }
        });
    }
}
