/*
 * Builds the home screen list as seven fixed rows, one per section: position 0 is the banner, 1
 * the notice, 3 the hot products and 5 the product list, with static layout rows at 2, 4 and 6.
 * RecyclerView asks getItemViewType for a position's type, then onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder pushes the matching part of the ContentBean
 * given at construction into it. The three static rows are only inflated and receive no data.
 */
package com.mitalin.boluolicai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.HomeBean;
import com.mitalin.boluolicai.viewholder.BannerViewHolder;
import com.mitalin.boluolicai.viewholder.HotProductViewHolder;
import com.mitalin.boluolicai.viewholder.LayoutShow01ViewHolder;
import com.mitalin.boluolicai.viewholder.LayoutShow02ViewHolder;
import com.mitalin.boluolicai.viewholder.LayoutShow03ViewHolder;
import com.mitalin.boluolicai.viewholder.NoticeViewHolder;
import com.mitalin.boluolicai.viewholder.ProductsViewHolder;

public class HomeRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * View type ids. Each one equals the position it is shown at, so getItemViewType maps position
     * n to type n for 0 to 6.
     */
    public static final int BANNER_TAG = 0;
    public static final int NOTICE_TAG = 1;
    public static final int LAYOUT_SHOW01_TAG = 2;
    public static final int HOT_PRODUCT_TAG = 3;    //爆款产品
    public static final int LAYOUT_SHOW02_TAG = 4;
    public static final int PRODUCTS_TAG = 5;    //标的
    public static final int LAYOUT_SHOW03_TAG = 6;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private HomeBean.ContentBean contentBean;

    /**
     * Holds the last type returned by getItemViewType. Every call overwrites it, including the
     * repeated calls made inside onBindViewHolder.
     */
    public int currentType = 0;

    /**
     * Caches one LayoutInflater from the given context for all later inflation. The same context
     * is also passed to most of the holders.
     */
    public HomeRecycleViewAdapter(Context mContext, HomeBean.ContentBean contentBean) {
        this.mContext = mContext;
        this.contentBean = contentBean;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself. The
     * show02 and show03 holders are the only ones built without the context, and product rows use
     * layout_recycle rather than a home_ layout.
     */
    @NonNull
    @Override    //创建item的布局
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BANNER_TAG) {//0  BannerViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_banner, parent, false);
            return new BannerViewHolder(mContext, itemView);
        } else if (viewType == NOTICE_TAG) { //1 NoticeViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_notice, parent, false);
            return new NoticeViewHolder(mContext, itemView);
        } else if (viewType ==  LAYOUT_SHOW01_TAG ) { //2 LayoutShow01ViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_show01, parent, false);
            return new LayoutShow01ViewHolder(mContext, itemView);
        } else if (viewType == HOT_PRODUCT_TAG) {//3 HotProductViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_hot_product, parent, false);
            return new HotProductViewHolder(mContext, itemView);
        } else if (viewType ==  LAYOUT_SHOW02_TAG ) { //4 LayoutShow02ViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_show02, parent, false);
            return new LayoutShow02ViewHolder(itemView);
        } else if (viewType == PRODUCTS_TAG) {//5 ProductsViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_recycle, parent, false);
            return new ProductsViewHolder(mContext, itemView);
        } else if (viewType ==  LAYOUT_SHOW03_TAG ) { //6 LayoutShow03ViewHolder
            View itemView = mLayoutInflater.inflate(R.layout.layout_home_show03, parent, false);
            return new LayoutShow03ViewHolder(itemView);
        }
        return null;
    }

    /**
     * Looks up the row type again and casts holder to the class onCreateViewHolder made for that
     * type. For example, position 3 gives HOT_PRODUCT_TAG, so the holder is a HotProductViewHolder
     * and is fed getHot_products(). Types 2, 4 and 6 bind nothing.
     */
    @Override  //动态设置各item的数据
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //banner
        if (getItemViewType(position) == BANNER_TAG ) {
            ((BannerViewHolder) holder).setData(contentBean.getBanner());
        } else if (getItemViewType(position) == NOTICE_TAG) {
            ((NoticeViewHolder) holder).setData(contentBean.getNotice());
        } else if (getItemViewType(position) == LAYOUT_SHOW01_TAG) {
        } else if (getItemViewType(position) == HOT_PRODUCT_TAG) {
            ((HotProductViewHolder) holder).setData(contentBean.getHot_products());
        } else if (getItemViewType(position) == LAYOUT_SHOW02_TAG) {
        } else if (getItemViewType(position) == PRODUCTS_TAG) {
            ((ProductsViewHolder) holder).setData(contentBean.getProducts());
        } else if (getItemViewType(position) == LAYOUT_SHOW03_TAG) {
        }
    }

    @Override
    public int getItemViewType(int position) { //根据 position 返回不同的类型
        // Position 4, for example, sets currentType to LAYOUT_SHOW02_TAG, which is 4. The switch
        // writes the shared field and then returns it.
        switch (position) {
            case 0:
                currentType = BANNER_TAG;
                break;
            case 1:
                currentType = NOTICE_TAG;
                break;
            case 2:
                currentType = LAYOUT_SHOW01_TAG;
                break;
            case 3:
                currentType = HOT_PRODUCT_TAG;
                break;
            case 4:
                currentType = LAYOUT_SHOW02_TAG;
                break;
            case 5:
                currentType = PRODUCTS_TAG;
                break;
            case 6:
                currentType = LAYOUT_SHOW03_TAG;
                break;
        }
        return currentType;
    }

    @Override //Item数量
    public int getItemCount() {
        // This fixed count keeps positions within 0 to 6, which is exactly the range
        // getItemViewType maps.
        return 7;
    }
}
