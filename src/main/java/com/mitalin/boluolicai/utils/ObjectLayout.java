/*
 * Builds Android view trees for product lists shown in a list screen: a header container filled
 * with one inflated row per product, section titles, a divider, an empty-data page, and two
 * RecyclerView-backed alternatives. The row builders copy each bean's fields into text views, show
 * or hide optional rate parts, and attach a click listener that starts a detail activity. Each
 * view is inflated without a parent, so the caller must add the returned view to its own
 * hierarchy.
 */
package com.mitalin.boluolicai.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.activity.InvertmentDetalsActivity;
import com.mitalin.boluolicai.adapter.ObjectNormarAdapter;
import com.mitalin.boluolicai.adapter.RecycleViewDivider;
import com.mitalin.boluolicai.adapter.ZqbAdapter;
import com.mitalin.boluolicai.bean.BeanObjects;
import com.mitalin.boluolicai.bean.ProductsBean;
import com.mitalin.boluolicai.bean.ZqbBean;

import java.util.List;

/**
 * Stateless holder of view factories; the public builders are static, while the two RecyclerView
 * builders are instance methods and need an ObjectLayout object.
 */
public class ObjectLayout {

    /**
     * Returns the object_header_new_item view with one item_object_list_zhaiquanbao row appended
     * per entry in list order; an empty list yields the header with no rows.
     */
    public static View ZqbLayout(final Context mContext, final List<ZqbBean.ProductsBean> list) {
        // A null root means the layout's own layout_* attributes are not applied here and the view
        // stays detached until the caller adds it.
        View newView = LayoutInflater.from(mContext).inflate(R.layout.object_header_new_item, null);
        LinearLayout llAll;
        TextView limitView, rateMaxView, rateMinView;
        for (int i = 0; i < list.size(); i++) {
            // The same container is looked up on every pass, so all rows end up stacked in the one
            // object_new_ll.
            LinearLayout objectContentLl = (LinearLayout) newView.findViewById(R.id.object_new_ll);
            View normalView = LayoutInflater.from(mContext).inflate(R.layout.item_object_list_zhaiquanbao, null);
            llAll = (LinearLayout) normalView.findViewById(R.id.object_zhaiquanbao_ll_layoutAll);
            limitView = (TextView) normalView.findViewById(R.id.textobject_zhaiquanbao_v1);
            rateMaxView = (TextView) normalView.findViewById(R.id.object_zhaiquanbao_tv_rate);
            rateMinView = (TextView) normalView.findViewById(R.id.object_zhaiquanbao_tv_rate_add_one);
            // The string concatenation makes setText receive text rather than a number.
            rateMaxView.setText(list.get(i).getRate_max() + "");
            rateMinView.setText(list.get(i).getRate_min() + "");
            // For a minimum of 3 and a maximum of 12 the label reads "3~12天".
            limitView.setText(list.get(i).getTime_limit_min() + "~" + list.get(i).getTime_limit_max() + "天");
            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No extras are passed, so every row opens the same detail screen regardless
                    // of which product was tapped.
                    mContext.startActivity(new Intent(mContext, InvertmentDetalsActivity.class));
                }
            });
            objectContentLl.addView(normalView);
        }
        return newView;
    }

    /**
     * Same header-plus-rows pattern as ZqbLayout but for ProductsBean, with feature tags,
     * progress, optional rate parts and a click that carries the product's id and status.
     */
    public static View newLayout(final Context mContext, final List<ProductsBean> products) {
        LinearLayout objectContentLl;
        LinearLayout llAll;
        LinearLayout ll_action;
        TextView titleView, rateView, rateIncreaseView, increasePercentView, hdRateView, rateSuffixView, timeView, remainView, percentageView;
        ImageView Img_stauts;
        ProgressBar progressBar;
        View newView = LayoutInflater.from(mContext).inflate(R.layout.object_header_new_item, null);
        for (int i = 0; i < products.size(); i++) {
            objectContentLl = (LinearLayout) newView.findViewById(R.id.object_new_ll);
            View normalView = LayoutInflater.from(mContext).inflate(R.layout.item_home_products, null);
            llAll = (LinearLayout) normalView.findViewById(R.id.objects_product_ll_all);
            titleView = (TextView) normalView.findViewById(R.id.objects_product_tv_name);
            rateView = (TextView) normalView.findViewById(R.id.objects_product_tv_rate);
            rateIncreaseView = (TextView) normalView.findViewById(R.id.objects_product_tv_rate_add_one);
            hdRateView = (TextView) normalView.findViewById(R.id.objects_product_tv_rate_add_two);
            increasePercentView = (TextView) normalView.findViewById(R.id.objects_product_tv_rate_add_one_bai);
            rateSuffixView = (TextView) normalView.findViewById(R.id.objects_product_tv_rate_add_two_bai);
            timeView = (TextView) normalView.findViewById(R.id.objects_product_tv_limit_day);
            remainView = (TextView) normalView.findViewById(R.id.objects_product_tv_remain);
            progressBar = (ProgressBar) normalView.findViewById(R.id.objects_product_progressBars);
            percentageView = (TextView) normalView.findViewById(R.id.objects_product_pro_num);
            Img_stauts = (ImageView) normalView.findViewById(R.id.home_product_img_stauts);
            ll_action = (LinearLayout) normalView.findViewById(R.id.objects_product_ll_action);
            // getFeature() must not return null; an empty list skips the block and leaves the
            // action container as inflated.
            List<BeanObjects.ContentBean.ProductsBean.FeatureBean> feature = products.get(i).getFeature();
            int orangr = mContext.getResources().getColor(R.color.colorff5a00);
            int blue = mContext.getResources().getColor(R.color.color367ffb);
            if (feature.size() != 0) {
                // Cleared before adding, so the container holds only the tags created below.
                ll_action.removeAllViews();
                for (int j = 0; j < feature.size(); j++) {
                    View actionView = LayoutInflater.from(mContext).inflate(R.layout.item_object_action, null);
                    TextView textView_actionText = (TextView) actionView.findViewById(R.id.object_action_type);
                    // TextUtils.equals tolerates null: "red" gives an orange label on the
                    // yellow-tag background, "blueness" a blue label on the blue-tag background,
                    // and any other value, null included, a blue label on biaoqian_b.
                    if (TextUtils.equals(feature.get(j).getColor(), "red")) {
                        textView_actionText.setBackgroundResource(R.drawable.shouye_biaoqianhuang);
                        textView_actionText.setTextColor(orangr);
                        textView_actionText.setText(feature.get(j).getName());
                    } else if (TextUtils.equals(feature.get(j).getColor(), "blueness")) {
                        textView_actionText.setBackgroundResource(R.drawable.shouye_biaoqianlan);
                        textView_actionText.setTextColor(blue);
                        textView_actionText.setText(feature.get(j).getName());
                    } else {
                        textView_actionText.setBackgroundResource(R.drawable.biaoqian_b);
                        textView_actionText.setTextColor(blue);
                        textView_actionText.setText(feature.get(j).getName());
                    }
                    ll_action.addView(actionView);
                }
            }
            percentageView.setText(products.get(i).getPercentage() + "%");
            // The bar gets the percentage converted by QntUtils.getDoubleToInt, while the text
            // above shows the raw value followed by "%".
            progressBar.setProgress(QntUtils.getDoubleToInt(products.get(i).getPercentage()));
            titleView.setText(products.get(i).getProduct_name());
            rateView.setText(products.get(i).getRate() + "");
            rateIncreaseView.setText(products.get(i).getRate_increase() + "");
            // A zero hd_rate leaves this view with whatever visibility the row layout declares.
            if (products.get(i).getHd_rate()!=0) {
                hdRateView.setVisibility(View.VISIBLE);
                hdRateView.setText(products.get(i).getHd_rate() + "");
                hdRateView.setBackgroundResource(R.drawable.chanpin_qipao);
            }
            // With rate 8 and increase 1.5 the suffix reads "%+" and the 1.5 and its percent view
            // are shown; with increase 0 both are hidden and the suffix is just "%".
            if (products.get(i).getRate_increase() != 0) {
                rateIncreaseView.setText(products.get(i).getRate_increase() + "");
                rateIncreaseView.setVisibility(View.VISIBLE);
                increasePercentView.setVisibility(View.VISIBLE);
                rateSuffixView.setText("%+");
            } else {
                rateIncreaseView.setVisibility(View.GONE);
                increasePercentView.setVisibility(View.GONE);
                rateSuffixView.setText("%");
            }
            timeView.setText(products.get(i).getTime_limit() + "");
            remainView.setText(products.get(i).getProduct_remain() + "");
            // The loop index is copied into a final local because the anonymous listener can only
            // capture effectively final variables.
            final int clickIndex = i;
            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetalsActivity.class);
                    // Extras are the product id under "bidId" and its status under "status";
                    // "isNewer" is always true from this builder.
                    intent.putExtra("bidId", products.get(clickIndex).getId());
                    intent.putExtra("status", products.get(clickIndex).getProduct_status());
                    intent.putExtra("isNewer", true);
                    mContext.startActivity(intent);
                }
            });
            objectContentLl.addView(normalView);
        }
        return newView;
    }

    /**
     * 头布局
     */
    public static View titleView(Context mContext, String titleName, String TagName, int position) {
        // The title header is inflated without a parent, like the other views here.
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.item_object_list_title, null);
        TextView title = (TextView) titleView.findViewById(R.id.object_list_item_tv_title);
        TextView tag = (TextView) titleView.findViewById(R.id.object_list_item_tv_tag);
        View line = titleView.findViewById(R.id.object_list_item_v_line);
        // When titleName is null or empty, neither title nor tag is set, so a non-empty TagName is
        // then ignored and both keep the layout's text.
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
            tag.setText(TagName);
        }
        /**
         * 设置部分不同的颜色
         */
        if (position == 0) {
            // Only position 0 gets the orange accent, the same colour as red feature tags; every
            // other position, negatives included, gets blue.
            line.setBackgroundResource(R.color.colorff5a00);
        } else {
            line.setBackgroundResource(R.color.color367ffb);
        }
        return titleView;
    }

    /**
     * 分割线
     */
    public static View LineView(Context context) {
        // The divider is returned detached; the caller places it between sections.
        return LayoutInflater.from(context).inflate(R.layout.item_object_list_line_ececec, null);
    }

    /**
     * RecyclerView variant of newLayout: ObjectNormarAdapter binds item_home_products rows from
     * products, separated by 10-unit ececec dividers.
     */
    private View newBIao(Context context, List<ProductsBean> products) {
        View newView = LayoutInflater.from(context).inflate(R.layout.item_object_normar, null);
        RecyclerView recyclerView = (RecyclerView) newView.findViewById(R.id.object_recyclerview);
        recyclerView.setAdapter(new ObjectNormarAdapter(R.layout.item_home_products, products));
        //1.设置间距
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 10, context.getResources().getColor(R.color.ececec)));
        // Vertical and not reversed, so items appear in list order from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return newView;
    }

    /**
     * Zqb 产品列表
     */
    private View zqbBIao(Context context, List<ZqbBean.ProductsBean> products) {
        // Same construction as newBIao, but ZqbAdapter binds item_object_list_zhaiquanbao rows and
        // also receives the context.
        View newView = LayoutInflater.from(context).inflate(R.layout.item_object_normar, null);
        RecyclerView recyclerView = (RecyclerView) newView.findViewById(R.id.object_recyclerview);
        recyclerView.setAdapter(new ZqbAdapter(context, R.layout.item_object_list_zhaiquanbao, products));
        //1.设置间距
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 10, context.getResources().getColor(R.color.ececec)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return newView;
    }

    /**
     * 没有数据的页面
     */
    public static View getnoneDataView(Context context) {
        // The empty-state page is returned detached for the caller to show in place of the product
        // list.
        return LayoutInflater.from(context).inflate(R.layout.layout_none_data, null);

    }
}
