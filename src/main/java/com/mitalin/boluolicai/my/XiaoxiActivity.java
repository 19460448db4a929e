/*
 * Shows a message list screen. On creation it fills a list with eight placeholder strings, "0" to
 * "7", and hands them to an XiaoxiAdapter. It also offers a back action that simulates the
 * hardware back key.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.XiaoxiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息信息显示界面
 */
public class XiaoxiActivity extends FragmentActivity {
    @ViewInject(R.id.lvXiaoxi)
    private ListView lvXiaoxi;

    private List<String> datas;

    @ViewInject(R.id.statusBarview)
    private View statusBarview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boluo_my_xiaoxi);
        ViewUtils.inject(this);

        // On KitKat and later the status bar becomes translucent, so statusBarview is made visible
        // to fill the area beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }

        datas = new ArrayList<String>();

        for (int i = 0; i < 8; i++) {
            datas.add(Integer.toString(i));
        }

        lvXiaoxi.setAdapter(new XiaoxiAdapter(datas, getApplicationContext()));
        lvXiaoxi.setDividerHeight(0);
        lvXiaoxi.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    //返回
    public void fanhui(View v) {
        // Instrumentation's synchronous key injection may not be called on the main thread, so it
        // runs on a new thread; the injected KEYCODE_BACK then reaches this activity like a real
        // back press.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
