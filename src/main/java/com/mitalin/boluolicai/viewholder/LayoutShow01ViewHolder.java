/*
 * Handles the four shortcut entries of a home-page row. Each entry opens WebViewActivity with a
 * relative page path in the jsUrl extra and a fixed title. The holder registers itself as the
 * click listener for all four views in the constructor, and onClick dispatches by view id. The
 * first two entries check connectivity first and show a dialog instead when there is none; the
 * last two open their page without checking.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.NetUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.WebViewActivity;

/**
 * 布局显示01
 */

public class LayoutShow01ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    public LayoutShow01ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        itemView.findViewById(R.id.show01_ll_newer).setOnClickListener(this);
        itemView.findViewById(R.id.show01_ll_safe).setOnClickListener(this);
        itemView.findViewById(R.id.show01_ll_pilou).setOnClickListener(this);
        itemView.findViewById(R.id.show01_ll_top).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.show01_ll_newer:
                // NetUtils.getNetWorkState returning -1 means no network; any other value lets the
                // page open.
                int nwt = NetUtils.getNetWorkState(mContext);
                if (nwt != -1) {
                    Intent newerHelpH5Intent = new Intent(mContext, WebViewActivity.class);
                    newerHelpH5Intent.putExtra("jsUrl", "html5/newhelp");
                    newerHelpH5Intent.putExtra("title", "新手指引");
                    mContext.startActivity(newerHelpH5Intent);
                } else {
                    // The dialog only informs the user; nothing is started and the user must tap
                    // again once the network is back.
                    BoluoUtils.getDilogDome(mContext, "温馨提示", "您当前的网络不可用", "确定");
                }
                break;
            case R.id.show01_ll_safe:
                int safeNwt = NetUtils.getNetWorkState(mContext);
                if (safeNwt != -1) {
                    Intent safeIntent = new Intent(mContext, WebViewActivity.class);
                    safeIntent.putExtra("jsUrl", "html5/anquan");
                    safeIntent.putExtra("title", "安全保障");
                    mContext.startActivity(safeIntent);
                } else {
                    BoluoUtils.getDilogDome(mContext, "温馨提示", "您当前的网络不可用", "确定");
                }

                break;
            case R.id.show01_ll_pilou:
                Intent pilouH5 = new Intent(mContext, WebViewActivity.class);
                pilouH5.putExtra("title", "信息披露");
                pilouH5.putExtra("jsUrl", "html5/expose/info");
                mContext.startActivity(pilouH5);
                break;
            case R.id.show01_ll_top:
                Intent topH5 = new Intent(mContext, WebViewActivity.class);
                topH5.putExtra("title", "投资排行");
                topH5.putExtra("jsUrl", "html5/ranking");
                mContext.startActivity(topH5);
                break;
            // Ids not registered in the constructor fall through with no action.
            default:
                break;
        }
    }
}
