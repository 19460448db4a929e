/*
 * Shows a repayment calendar: twelve month pages in a ViewPager, a horizontal month strip, and
 * four summary figures fetched from the server for the chosen month. findViews binds the views,
 * requests today's figures, builds the pages in preInit, attaches them to the adapter and the
 * strip in initView, and finally installs the page listener. Page i stands for the month i steps
 * after the current one. Selecting a page requests the first day of that month, rolling into the
 * next year past December. Each response overwrites the four summary TextViews.
 */
package com.melledex.boluolcs.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseFragmentActivity;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.adapter.FragmentAdapter;
import com.melledex.boluolcs.utils.calendar.FragmentDome;
import com.melledex.boluolcs.utils.calendar.FragmentDome01;
import com.melledex.boluolcs.utils.calendar.FragmentDome02;
import com.melledex.boluolcs.utils.calendar.FragmentDome03;
import com.melledex.boluolcs.utils.calendar.FragmentDome04;
import com.melledex.boluolcs.utils.calendar.FragmentDome05;
import com.melledex.boluolcs.utils.calendar.FragmentDome06;
import com.melledex.boluolcs.utils.calendar.FragmentDome07;
import com.melledex.boluolcs.utils.calendar.FragmentDome08;
import com.melledex.boluolcs.utils.calendar.FragmentDome09;
import com.melledex.boluolcs.utils.calendar.FragmentDome10;
import com.melledex.boluolcs.utils.calendar.FragmentDome11;
import com.melledex.boluolcs.utils.calendar.FragmentDome12;
import com.melledex.boluolcs.utils.calendar.PluginScrollView;
import com.melledex.boluolcs.utils.calendar.Timer;
import com.mitalin.boluolicai.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiKuanRiLiActivity extends BaseFragmentActivity {

    /**
     * 回款日历
     */
    private TextView tvMonthMoney;// 本月待收
    private TextView tvdaishouShouyi;// 待收收益

    private TextView tvBenMoney;// 本月回款
    private TextView tvBi;// 笔数

    private List<String> contentList = new ArrayList<String>();

    /**
     * Used as a scratch variable by preInit's loop, so afterwards it holds the last page built.
     */
    FragmentDome fragmentDome;
    FragmentDome01 fragmentDome01;
    FragmentDome02 fragmentDome02;
    FragmentDome03 fragmentDome03;
    FragmentDome04 fragmentDome04;
    FragmentDome05 fragmentDome05;
    FragmentDome06 fragmentDome06;
    FragmentDome07 fragmentDome07;
    FragmentDome08 fragmentDome08;
    FragmentDome09 fragmentDome09;
    FragmentDome10 fragmentDome10;
    FragmentDome11 fragmentDome11;
    FragmentDome12 fragmentDome12;
    ViewPager viewPager;
    FragmentAdapter fragmentAdapter;
    PluginScrollView mPluginScrollView;// 日历
    List<Fragment> testList; // 测试Fragment

    Calendar c = Calendar.getInstance();
    /**
     * Captured when the activity is constructed; onPageSelected shifts year and month temporarily
     * and then resets them from c, so between selections they hold the current year and 1-based
     * month.
     */
    int year = c.get(Calendar.YEAR); // 获取年份
    int month = c.get(Calendar.MONTH) + 1; // 获取月份

    private List<String> dayList = new ArrayList<String>();
    TextView tYear;
    /**
     * Set to the number of day entries in the most recent parsed response.
     */
    private int riqiLength;

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_huikuanrili);

        initFindId();// id初始化
        // 无数据加载之前的-当月天数数据

        getDatass("?date=" + Timer.getDate("year") + "-" + Timer.getDate("month") + "-" + Timer.getDate("day"));

        // Must run before initView, which hands testList to the adapter and the month strip; in
        // the other order both would receive null.
        preInit();
        initView();
        // 设置 监听
        setListener();
    }

    /**
     * 设置ID
     */
    private void initFindId() {
        ImageView imgImageView = (ImageView) findViewById(R.id.huikuan_fanhui);
        imgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiKuanRiLiActivity.this.finish();
            }
        });
        tvMonthMoney = (TextView) findViewById(R.id.huikuan_daishou_money);
        tvdaishouShouyi = (TextView) findViewById(R.id.huikuan_daishou_shouyi);

        tvBenMoney = (TextView) findViewById(R.id.huikuan_huikuan_money);
        tvBi = (TextView) findViewById(R.id.huikuan_huikuan_bishu);

        mPluginScrollView = (PluginScrollView) findViewById(R.id.horizontalScrollView);

        View statusBarview = findViewById(R.id.statusBarview);

        tYear = (TextView) findViewById(R.id.year);
        tYear.setText(year + "");

        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            statusBarview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getData() {

    }

    private void initView() {

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), testList);
        viewPager.setAdapter(fragmentAdapter);

        // The strip gets the same page list plus the current 1-based month, then is linked to the
        // pager.
        mPluginScrollView.setTestList(testList, month);
        mPluginScrollView.setViewPager(viewPager);

    };

    private void setListener() {
        postInit();
    };

    // 翻页前的初始化操作
    private void preInit() {
        testList = new ArrayList<Fragment>();

        dayList.clear();
        for (int i = 0; i < 12; i++) {
            fragmentDome = new FragmentDome();
            // Page i is created by newInstance with null and i; the twelve pages cover the current
            // month and the eleven after it.
            fragmentDome = FragmentDome.newInstance(null, i);
            testList.add(fragmentDome);
        }

    };

    // 翻页后的初始化操作
    private void postInit() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d("", "onPageSelected - " + position);
                // Keeps the month strip's highlight in step with swipes.
                mPluginScrollView.buttonSelected(position);
                viewPager.setCurrentItem(position);

                // Example: in October (month 10), position 4 gives 14, which is over 12. Year is
                // then bumped and month becomes 14 - 12 = 2, so the request is for month 2, day 1
                // of the next year.
                if (month + position > 12) {

                    year++;
                    tYear.setText(year + "");
                    month = month + position - 12;
                    getDatass("?date=" + year + "-" + month + "-1");
                    // Reset so the next selection again offsets from the current month, not from
                    // the previously selected page.
                    year = c.get(Calendar.YEAR); // 获取年份
                    month = c.get(Calendar.MONTH) + 1; // 获取月份
                } else {

                    // Same-year branch: setting the label back to the current year undoes a
                    // rollover shown by an earlier selection.
                    tYear.setText(year + "");
                    month += position;
                    // Example: in March (3), position 5 gives month 8, so the request is for month
                    // 8, day 1; the year comes from Timer.getDate here, not from the year field.
                    getDatass("?date=" + Timer.getDate("year") + "-" + month + "-1");
                    month = c.get(Calendar.MONTH) + 1; // 获取月份
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("", "onPageScrolled - " + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("", "onPageScrollStateChanged - " + state);

            }
        });
    }

    // 获取日期的数据
    private List<Integer> getDatass(String date) {
        // Fetches product/%s/hkrl with the saved phone value filled in and the date query
        // appended. The callback below handles the result, whatever it builds stays inside it, and
        // this method itself returns null.
        Myapplication.okhttpManger.sendComplexForm(getApplicationContext(), false,
                QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(this, "phone")) + date, null, new OkhttpManger.Funck4() {

                    @Override
                    public void onResponse(JSONObject result) {

                        JSONArray jsonArray;
                        try {
                            // Expects content to be an array whose element 0 holds the four
                            // summary values and whose element 1 holds the day entries. A missing
                            // key or a shorter array throws JSONException, which is only printed,
                            // so the TextViews keep their old text or are left partly updated.
                            jsonArray = result.getJSONArray("content");

                            JSONObject object = jsonArray.getJSONObject(0);
                            String custom_money = object.getString("custom_money");
                            String custom_profit = object.getString("custom_profit");
                            String custom_return = object.getString("custom_return");
                            String custom_times = object.getString("custom_times");

                            // Per the field comments, custom_return fills the amount still to be
                            // collected this month and custom_money the amount repaid this month.
                            tvMonthMoney.setText(custom_return);
                            tvdaishouShouyi.setText(custom_profit);

                            tvBenMoney.setText(custom_money);
                            tvBi.setText(custom_times);

                            JSONArray array = jsonArray.getJSONObject(1).getJSONArray("");
                            List<Integer> listint = new ArrayList<Integer>();
                            for (int i = 0; i < array.length(); i++) {
                                String day = array.getJSONObject(i).getString("day");
                                // Each entry's day string is converted by QntUtils.getInt into the
                                // local list.
                                listint.add(QntUtils.getInt(day));
                            }
                            riqiLength = array.length();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

        return null;
    };
}
