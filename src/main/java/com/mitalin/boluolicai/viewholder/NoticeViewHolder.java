/*
 * Binds the home-page notice row. setData feeds notice titles into a scrolling MarqueeView, and
 * tapping any title opens the full notice list when the network is up. The customer-service icon
 * opens a dialog that offers a phone call or an in-app chat. The chat path registers and logs in
 * an Easemob account named strUserName on a background thread, stores the credentials in the
 * application object, adds a fixed contact and then starts ChatActivity. strUserName is fixed at
 * construction, so a phone number saved later is not picked up by an existing holder.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melledex.boluolcs.activity.NoticeListActivity;
import com.melledex.boluolcs.chat.activity.ChatActivity;
import com.melledex.boluolcs.chat.activity.Utils;
import com.melledex.boluolcs.interfaces.KefuCallBack;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.NetUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.bean.HomeBean;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公告ViewHolder
 */

public class NoticeViewHolder extends RecyclerView.ViewHolder implements MarqueeView.OnItemClickListener,View.OnClickListener {

    private Context mContext;
    private MarqueeView marqueeView;
    private List<String> noticeWebUrl = new ArrayList<>();
    /**
     * The chat account name is the saved phone when there is one. Otherwise it is an 11-character
     * random string from Utils.createRandomString, so each new holder for such a user gets a
     * different name.
     */
    private String strUserName;

    public NoticeViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        marqueeView = (MarqueeView) itemView.findViewById(R.id.notice_marqueeView);
        itemView.findViewById(R.id.notice_img_kefu).setOnClickListener(this);
        marqueeView.setOnItemClickListener(this);

        //获取用户名或者随机字串
        strUserName = BoluoUtils.getShareOneData(mContext, "phone");
        // TextUtils.isEmpty treats both null and "" as missing, and either one leads to the random
        // name.
        if (!TextUtils.isEmpty(strUserName)) {
            strUserName = BoluoUtils.getShareOneData(mContext, "phone");
        } else {
            strUserName = Utils.createRandomString(11);
        }
    }

    public void setData(List<HomeBean.ContentBean.NoticeBean> notice) {
        List<String> info = new ArrayList<>();
        for (int i = 0; i < notice.size(); i++) {
            info.add(notice.get(i).getTitle());
            noticeWebUrl.add(notice.get(i).getUrl());
        }
        // Titles scroll in list order with the given enter and exit animations.
        marqueeView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
    }

    @Override
    public void onItemClick(int position, TextView textView) {
        // The tapped position is not used: every title opens the same NoticeListActivity, and only
        // when getNetWorkState does not return -1.
        int nwt = NetUtils.getNetWorkState(mContext);
        if (nwt != -1) {
            Intent intent = new Intent();
            intent.setClass(mContext, NoticeListActivity.class);
            mContext.startActivity(intent);
        } else {
            BoluoUtils.getDilogDome(mContext, "温馨提示", "您当前的网络不可用", "确定");
        }

    }

    @Override
    public void onClick(View v) {
        BoluoUtils.getKefuDilog(mContext, new KefuCallBack() {
            @Override
            public void onCallPhone() {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                intent.setAction("android.intent.action.DIAL");
                Uri data = Uri.parse("tel:" + "400-555-0100");
                intent.setData(data);
                mContext.startActivity(intent);
            }

            @Override
            public void onCall() {
                // Account creation and login run on a new thread so this dialog callback returns
                // at once.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMChatManager.getInstance().createAccountOnServer(strUserName, "123");
                        } catch (Exception e) {

                        }
                        // 帐号建好（或已存在）之后再登录
                        EMChatManager.getInstance().login(strUserName, "123", new EMCallBack() {
                            // On success the application object stores the user name and password.
                            // A second thread then adds the contact and starts ChatActivity with
                            // that contact as userId.
                            @Override
                            public void onSuccess() {
                                ((Myapplication) Myapplication.getInstance()).setUserName(strUserName);
                                ((Myapplication) Myapplication.getInstance()).setPassword("123");
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            EMContactManager.getInstance().addContact("boluolicai", "添加理由");
                                            Intent intent = new Intent(mContext, ChatActivity.class);
                                            intent.putExtra("userId", "boluolicai");
                                            mContext.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
