/*
 * Binds the home-page banner row. The constructor sizes the Banner widget through AndroidUtils and
 * registers this holder as its click listener. setData keeps the bean list and hands the image
 * URLs to the carousel, which loads them through GlideImageLoader. A click then opens
 * JSAndroidActivity with that item's link. setData must run before any click, because
 * OnBannerClick looks up the stored banner list by the carousel position.
 */
package com.mitalin.boluolicai.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melledex.boluolcs.utils.AndroidUtils;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.HomeBean;
import com.mitalin.boluolicai.jsandroid.JSAndroidActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播ViewHolder
 */

public class BannerViewHolder extends RecyclerView.ViewHolder implements OnBannerListener {

    private Context mContext;
    private Banner  bannerView;
    private List<String> webImgUrl = new ArrayList<>();
    /**
     * Stored by setData so OnBannerClick can map a carousel position back to its bean; index i
     * here matches image i given to the Banner.
     */
    private List<HomeBean.ContentBean.BannerBean> banner;

    public BannerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        bannerView = (Banner) itemView.findViewById(R.id.home_banner);
        // The context is cast to Activity, so this holder must be built with an Activity context
        // or the cast throws ClassCastException.
        AndroidUtils.setKHeight((Activity) context,bannerView);
        bannerView.setOnBannerListener(this);
    }

    public void setData(List<HomeBean.ContentBean.BannerBean> banner)
    {
        this.banner = banner;
        List<String> list = new ArrayList<>();
        for (int i=0;i<banner.size();i++){
            String img = banner.get(i).getImg();
            webImgUrl.add(banner.get(i).getUrl());
            list.add(img);
        }
        // Images are passed in list order, so the positions later reported to OnBannerClick line
        // up with the indices of the banner field.
        bannerView.setImages(list).setImageLoader(new GlideImageLoader()).start();
    }

    @Override
    public void OnBannerClick(int position) {
        Map<String, String> shareData = BoluoUtils.getShareData(mContext);
        String phone = shareData.get("phone");
        String loginToken = shareData.get("login_token");//登录
        String memberId = shareData.get("memberId");

        Intent intent = new Intent(mContext, JSAndroidActivity.class);
        intent.putExtra("right", "right");
        intent.putExtra("type", banner.get(position).getType() + "");
        intent.putExtra("js", "js");
        // A non-null memberId counts as signed in, and the stored phone and login token are
        // appended as query parameters. Otherwise both parameters are sent empty, e.g. link +
        // "?phone=&token=".
        if (memberId != null) {
            String jsUrl= banner.get(position).getUrl()+"?phone=" + phone + "&token=" + loginToken;
            intent.putExtra("jsUrl", jsUrl);
        } else {
            String jsUrl= banner.get(position).getUrl()+"?phone=&token=";
            intent.putExtra("jsUrl", jsUrl);
        }
        // share_url carries the bare link, without the phone and token query.
        intent.putExtra("share_url", banner.get(position).getUrl());
        intent.putExtra("title", "活动中心");
        intent.putExtra("right","rightA");
        mContext.startActivity(intent);
    }
}
