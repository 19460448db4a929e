/*
 * Binds one product card per ProductsBean for a BaseQuickAdapter list, which calls convert for
 * each row with a possibly recycled view. convert first fills the name, rate, extra-rate labels,
 * term, remaining amount and progress. It then restyles the card by the product's status string
 * and finally rebuilds the row of feature tags, whose colors also depend on that status. The
 * extra-rate labels are set in both branches of their condition and the tag row is cleared first,
 * so a card does not keep those parts from a previous product.
 */
package com.mitalin.boluolicai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanObjects;
import com.mitalin.boluolicai.bean.ProductsBean;

import java.util.List;

public class ObjectAdapter extends BaseQuickAdapter<ProductsBean, BaseViewHolder> {
    /**
     * The same list that is passed to the base adapter; convert checks only its size.
     */
    private List<ProductsBean> data;

    public ObjectAdapter(Context mContext, int layoutResId, @Nullable List<ProductsBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductsBean item) {

        // The whole binding is skipped when the stored list is empty.
        if (data.size() != 0) {
            //标的百分比
            helper.setText(R.id.objects_product_pro_num, (item.getPercentage()) + "%");
            //标的名字  利率 加多少息 剩不剩
            TextView pro_name = (TextView) helper.getView(R.id.objects_product_tv_name);
            TextView pro_rate = (TextView) helper.getView(R.id.objects_product_tv_rate);
            TextView pro_addone = (TextView) helper.getView(R.id.objects_product_tv_rate_add_one);
            TextView pro_addtwo = (TextView) helper.getView(R.id.objects_product_tv_rate_add_two);
            TextView pro_addone_bai = (TextView) helper.getView(R.id.objects_product_tv_rate_add_one_bai);
            TextView pro_addtwo_bai = (TextView) helper.getView(R.id.objects_product_tv_rate_add_two_bai);
            // A non-zero hd_rate shows on add_two as "+" plus the value plus "%". Zero hides the
            // view, so a recycled card does not keep an old value.
            if (item.getHd_rate() != 0) {
                pro_addtwo.setVisibility(View.VISIBLE);
                pro_addtwo.setText("+" + (item.getHd_rate()) + "%");
            } else {
                pro_addtwo.setVisibility(View.GONE);
            }

            // A non-zero rate_increase shows the value and its own percent label, and the label
            // after add_two becomes "%+". With zero, both are hidden and that label is just "%".
            // For a rate_increase of 1.5, the card shows "1.5" and "%+".
            if (item.getRate_increase() != 0) {
                pro_addone.setText("" + item.getRate_increase());
                pro_addone.setVisibility(View.VISIBLE);
                pro_addone_bai.setVisibility(View.VISIBLE);
                pro_addtwo_bai.setText("%+");
            } else {
                pro_addone.setVisibility(View.GONE);
                pro_addone_bai.setVisibility(View.GONE);
                pro_addtwo_bai.setText("%");
            }
            //标的名赋值

            pro_name.setText(item.getProduct_name());
            //标的利率赋值
            pro_rate.setText(item.getRate() + "");
            //标的进度条赋值
            ProgressBar progressBar = (ProgressBar) helper.getView(R.id.objects_product_progressBars);
            // Progress starts from the converted percentage. The sold-out, repaying and ended
            // branches below reset it to 0.
            progressBar.setProgress(QntUtils.getDoubleToInt(item.getPercentage()));
            ImageView imgStatus = (ImageView) helper.getView(R.id.home_product_img_stauts);
            String status = item.getProduct_status();
            //标的剩余 天数 剩余

            TextView tvRemain = (TextView) helper.getView(R.id.objects_product_tv_remain);
            TextView tvLimit = (TextView) helper.getView(R.id.objects_product_tv_limit_day);

            // Term and remaining amount are shown as plain numbers through string concatenation.
            tvLimit.setText(item.getTime_limit() + "");
            tvRemain.setText(item.getProduct_remain() + "");
            // 融资中
            if (TextUtils.equals(status, "融资中")) {
                // The fundraising status (融资中) is the only one that uses the normal name and term
                // colors, hides the status image and swaps the progress drawable. pro_addtwo's
                // background is set twice here, and the later biaoqian_jiaxi drawable is the one
                // that stays.
                pro_addone_bai.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                pro_addtwo_bai.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                pro_addtwo.setBackgroundResource(R.drawable.chanpin_qipao);
                pro_name.setTextColor(mContext.getResources().getColor(R.color.wwwwww));
                pro_rate.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                pro_addone.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                tvRemain.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                tvLimit.setTextColor(mContext.getResources().getColor(R.color.wwwwww));
                pro_addtwo.setBackgroundResource(R.drawable.biaoqian_jiaxi);
                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pro_bar));
                imgStatus.setVisibility(View.GONE);


            } else if (TextUtils.equals(status, "已售罄")) // 已售罄     变灰
            {
                // Sold out (已售罄) greys the name, remaining amount and term but keeps the rate and
                // extra-rate texts orange. It also zeroes the progress and shows the sold-out
                // image.
                pro_addone_bai.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                pro_addtwo_bai.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                pro_addtwo.setBackgroundResource(R.drawable.chanpin_qipao);
                pro_name.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_rate.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                pro_addone.setTextColor(mContext.getResources().getColor(R.color.colorff5a00));
                tvRemain.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                tvLimit.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                progressBar.setProgress(0);
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setBackgroundResource(R.drawable.chanpin_yishouqing);


            } else if (TextUtils.equals(status, "还款中"))  // 还款中      变灰
            {

                // Repaying (还款中) and ended (已结束) grey every text and the add_two bubble and zero
                // the progress. The two differ only in the status image.
                pro_addone_bai.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_addtwo_bai.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_addtwo.setBackgroundResource(R.drawable.chanpin_huise);
                pro_name.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_rate.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_addone.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                tvRemain.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                tvLimit.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                progressBar.setProgress(0);
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setBackgroundResource(R.drawable.chanpin_huankuanzhong);


            } else if (TextUtils.equals(status, "已结束"))  // 已结束      变灰
            {

                pro_addone_bai.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_addtwo_bai.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_addtwo.setBackgroundResource(R.drawable.chanpin_huise);
                pro_name.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_rate.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                pro_addone.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                tvRemain.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                tvLimit.setTextColor(mContext.getResources().getColor(R.color.gggggg));
                progressBar.setProgress(0);
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setBackgroundResource(R.drawable.yijieshu);

            }

            //标签
            LinearLayout llView = (LinearLayout) helper.getView(R.id.objects_product_ll_action);
            // feature is read without a null check, so the product must supply a list, which may
            // be empty.
            List<BeanObjects.ContentBean.ProductsBean.FeatureBean> feature = item.getFeature();
            // Tag colors are resolved once per card rather than once per tag inside the loop.
            int color = mContext.getResources().getColor(R.color.colorff5a00);
            int blueColor = mContext.getResources().getColor(R.color.color367ffb);
            int grayColor = mContext.getResources().getColor(R.color.gggggg);
            // Old tags are cleared first, so a recycled card with no features shows none.
            llView.removeAllViews();
            if (feature.size() != 0) {
                TextView tvActionType;
                View layoutView;


                // 以下为利率 下面的标签 颜色

                for (int i = 0; i < feature.size(); i++) {
                    // One tag view is inflated per feature, with no parent, and appended to llView
                    // in list order.
                    layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_object_action, null);
                    tvActionType = layoutView.findViewById(R.id.object_action_type);
                    // While fundraising, a "red" feature gets the yellow tag background with
                    // orange text, and "blueness" or any other color gets the blue tag. For every
                    // other status, all tags are grey whatever their color.
                    if (TextUtils.equals(status, "融资中")) {
                        if (TextUtils.equals(feature.get(i).getColor(), "red")) {
                            tvActionType.setBackgroundResource(R.drawable.shouye_biaoqianhuang);
                            tvActionType.setTextColor(color);
                            tvActionType.setText(feature.get(i).getName());
                        } else if (TextUtils.equals(feature.get(i).getColor(), "blueness")) {
                            tvActionType.setBackgroundResource(R.drawable.shouye_biaoqianlan);
                            tvActionType.setTextColor(blueColor);
                            tvActionType.setText(feature.get(i).getName());
                        } else {
                            tvActionType.setBackgroundResource(R.drawable.shouye_biaoqianlan);
                            tvActionType.setTextColor(blueColor);
                            tvActionType.setText(feature.get(i).getName());
                        }
                    } else // 非融资中   变灰
                    {
                        if (TextUtils.equals(feature.get(i).getColor(), "red")) {
                            tvActionType.setBackgroundResource(R.drawable.shouye_biaoqianhui);
                            tvActionType.setTextColor(grayColor);
                            tvActionType.setText(feature.get(i).getName());
                        } else if (TextUtils.equals(feature.get(i).getColor(), "blueness")) {
                            tvActionType.setBackgroundResource(R.drawable.shouye_biaoqianhui);
                            tvActionType.setTextColor(grayColor);
                            tvActionType.setText(feature.get(i).getName());
                        } else {
                            tvActionType.setBackgroundResource(R.drawable.shouye_biaoqianhui);
                            tvActionType.setTextColor(grayColor);
                            tvActionType.setText(feature.get(i).getName());
                        }
                    }
                    llView.addView(layoutView);
                }
            }


        }
    }
}
