/*
 * Shows one month of a calendar as a page of the host activity's ViewPager, moved forward from the
 * current month by the flag argument given to newInstance. When the view is created, initView
 * works out the target year and month, selects that month in MonthDateView and requests the days
 * that have entries. That response marks those days and then requests the selected day's entries
 * with type "1". Clicking a date requests that day's entries with type "0", which fills layoutBiao
 * with one tappable row per entry. Each day response resizes the shared pager through
 * setPagerHeight, and setUserVisibleHint applies the stored height again whenever the page is
 * shown.
 */
package com.melledex.boluolcs.utils.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitalin.boluolicai.application.Myapplication;
import com.melledex.boluolcs.activity.MyTouziCoarseDetailsActivity;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDome09 extends Fragment {

    private MonthDateView monthDateView;
    private TextView tv_today, tv_week, tv_date;
    private LinearLayout layoutTime;
    private WeekDayView weekDayView;
    /**
     * Year of the displayed month, computed in initView and returned by getYear.
     */
    private int yreas;
    private TextView tvDate;
    LinearLayout layoutBiao, layoutVisity;

    Calendar c = Calendar.getInstance(); //当前日期

    /**
     * Number of months this page lies after the current month, read from the arguments; it decides
     * which month the page shows.
     */
    private int flag;
    private TextView tv;
    private List<String> list = new ArrayList<>();

    // 日历被选中的颜色
    private int mSelectBGColor = Color.parseColor("#ffcb0f");
    private int mSelectTextColor = Color.parseColor("#ffffff");

    /**
     * Stores the list and the month offset in the arguments so they survive re-creation by the
     * framework; contentList must really be an ArrayList, or the cast throws ClassCastException.
     */
    public static FragmentDome09 newInstance(List<String> contentList, int flag) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("content", (ArrayList<String>) contentList);
        bundle.putInt("flag", flag);
        FragmentDome09 testFm = new FragmentDome09();
        testFm.setArguments(bundle);
        return testFm;
    }

    /**
     * Reads the arguments back; with no arguments flag stays 0, so the page shows the current
     * month.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            list = bundle.getStringArrayList("content");
            flag = bundle.getInt("flag");
            Toast.makeText(getActivity(), flag + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The month request starts inside initView, so it is sent again every time the view is
     * re-created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_date, container, false);
        initView(view);
        return view;

    }


    private void initView(View view) {
        layoutTime = (LinearLayout) view.findViewById(R.id.layout_Time);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        weekDayView = (WeekDayView) view.findViewById(R.id.weekDayView);

        // The pager is looked up in the host activity, so the host layout must contain
        // viewpagerLayout. Its LayoutParams are kept and their height is rewritten after each day
        // response while this page is shown.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
        params = viewPager.getLayoutParams();

        layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
        layoutBiao = (LinearLayout) view.findViewById(R.id.huikuan_layout);

        tv_date = (TextView) view.findViewById(R.id.date_text);
        tvDate = (TextView) view.findViewById(R.id.cander_date);


        // Calendar.MONTH is zero-based, so one is added to get a month from 1 to 12.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;

        //当前月份加上滑动位置是否大于12个月份
        if (flag + month > 12) {
            // Example: current month 11 and flag 3 give 14, so year grows by 13 / 12 = 1 and month
            // becomes 13 % 12 + 1 = 2, February of the next year; subtracting one first keeps
            // month 12 from wrapping to 0.
            year = year + (flag + month - 1) / 12;
            month = (flag + month - 1) % 12 + 1;
            yreas = year;

        } else {
            // Within the same year the offset is simply added, e.g. month 5 with flag 0 stays 5.
            month = month + flag;
            yreas = year;
        }


        //月份选择监听 选择某一月份跳转到响应的月份
        monthDateView.onZhongClick(year, month - 1);
        // MonthDateView takes a zero-based month, while the query uses the 1-based month and day 1
        // without zero padding, such as the year followed by -2-1.
        getDatas("?date=" + year + "-" + month + "-1");

        //日期点击监听
        setOnlistener();

    }

    /**
     * A date click colours the selection, writes the label as year年month月day日 and asks for that
     * day's entries with type "0", which makes the detail area visible.
     */
    private void setOnlistener() {
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                monthDateView.setmSelectBGColor(mSelectBGColor);
                monthDateView.setmSelectDayColor(mSelectTextColor);
                tvDate.setText(monthDateView.getmSelYear() + "年" + (monthDateView.getmSelMonth() + 1) + "月" + monthDateView.getmSelDay() + "日");
                getDatass("?date=" + monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay(), 0 + "");
            }
        });
    }

    public int getYear() {
        return yreas;
    }

    /**
     * 点击某一天回款数据
     */
    private void getDatass(String date, final String type) {
        // The date query is appended after a URL built from the stored phone value; type "1" keeps
        // all detail areas hidden, and any other type shows them.
        Myapplication.okhttpManger.sendComplexForm(getActivity(), false, QntUtils.getURL("asset/%s/hkrlajax", BoluoUtils.getShareOneData(getActivity(), "phone")) + date, null, new OkhttpManger.Funck4() {
            @Override
            public void onResponse(JSONObject result) {
                // The response can arrive after the fragment is detached, when getActivity is null
                // and the views must not be touched.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONArray array = result.getJSONArray("content");
                    // No entries for the day: when the detail area is shown, layoutVisity appears
                    // in place of the list.
                    if (array.length() == 0) {
                        if (TextUtils.equals(type, "1")) {
                            layoutBiao.setVisibility(View.GONE);
                            layoutVisity.setVisibility(View.GONE);
                            layoutTime.setVisibility(View.GONE);
                        } else {
                            layoutTime.setVisibility(View.VISIBLE);
                            layoutVisity.setVisibility(View.VISIBLE);
                            layoutBiao.setVisibility(View.GONE);
                        }
                        // Empty-case height is three layoutTime heights plus the calendar and the
                        // week header; getHeight gives the last laid-out size, so a view not yet
                        // laid out counts as 0.
                        setPagerHeight((layoutTime.getHeight() * 2) + monthDateView.getHeight() + weekDayView.getHeight() + layoutTime.getHeight());
                    } else {
                        if (TextUtils.equals(type, "1")) {
                            layoutBiao.setVisibility(View.GONE);
                            layoutVisity.setVisibility(View.GONE);
                            layoutTime.setVisibility(View.GONE);
                        } else {
                            layoutTime.setVisibility(View.VISIBLE);
                            layoutBiao.setVisibility(View.VISIBLE);
                            layoutVisity.setVisibility(View.GONE);
                        }
                        // Two layoutTime heights per entry plus the calendar, header and one more
                        // layoutTime; e.g. 2 entries, layoutTime 100, calendar 600 and header 50
                        // give 400 + 750 = 1150 pixels.
                        setPagerHeight(((array.length() * 2) * layoutTime.getHeight()) + (monthDateView.getHeight() + weekDayView.getHeight() + layoutTime.getHeight()));
                        // Rows from an earlier date are removed before the new ones are added, so
                        // the list shows only the current day.
                        layoutBiao.removeAllViews();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which ends the
                            // loop in the catch below and leaves rows already added in place.
                            String profit = object.getString("profit");
                            String id = object.getString("id");
                            String product_name = object.getString("product_name");
                            String invest_time = object.getString("invest_time");
                            String end_time = object.getString("end_time");
                            String interest_time = object.getString("interest_time");
                            String invest_money = object.getString("invest_money");
                            String pro_fit = object.getString("pro_fit");
                            String order_id = object.getString("order_id");
                            String rate = object.getString("rate");
                            String rate_increase = object.getString("rate_increase");
                            String link = object.getString("link");
                            String repay_type = object.getString("repay_type");
                            String hongbao = object.getString("hongbao");
                            String isnew = object.getString("isnew");
                            String invest_status = object.getString("invest_status");
                            getlayoutBiao(profit, id, product_name, invest_time, end_time, interest_time, invest_status, invest_money, pro_fit, order_id, rate, rate_increase, link, repay_type, hongbao, isnew);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; visibility and height changes made before
                    // the failure stay as they are.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 回款项目标条
     */
    private void getlayoutBiao(final String profit, final String id, final String product_name, final String invest_time, final String end_time, final String interest_time, final String invest_status, final String invest_money, final String pro_fit, final String order_id, final String rate, final String rate_increase, final String link, final String repay_type, final String hongbao, final String isnew) {

        // Inflating with a null parent drops the root's layout attributes, and addView below then
        // gives the row layoutBiao's default params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.huikuan_biao, null);
        TextView tvName = (TextView) view.findViewById(R.id.huikuan_name); //产品名称
        TextView tvMoney = (TextView) view.findViewById(R.id.huikuan_money);
        TextView tvShouYi = (TextView) view.findViewById(R.id.huikuan_shouyi);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.huikuan_biao_layout);

        // Tapping a row opens the detail screen with that entry's fields as string extras; the
        // profit value goes under yuqiMoney.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QntUtils.getDouble(invest_money);  //投资金额
                QntUtils.getDouble(pro_fit);  //预期收益

                Intent intent = new Intent(getActivity(), MyTouziCoarseDetailsActivity.class);
                intent.putExtra("chanPinId", id);
                intent.putExtra("product_name", product_name); //产品名称
                intent.putExtra("invest_time", invest_time);
                intent.putExtra("end_time", end_time); //结息时间
                intent.putExtra("interest_time", interest_time);
                intent.putExtra("invest_status", invest_status);

                intent.putExtra("invest_money", invest_money); //投资金额
                intent.putExtra("order_id", order_id);
                intent.putExtra("yuqiMoney", profit);

                intent.putExtra("rate", rate);
                intent.putExtra("rate_increase", rate_increase);  //加息
                intent.putExtra("link", link);
                intent.putExtra("repay_type", repay_type);
                intent.putExtra("hongbao", hongbao); //红包
                intent.putExtra("isnew", isnew);
                startActivity(intent);
            }
        });

        // Amounts are shown as the raw response strings followed by 元.
        tvName.setText(product_name);
        tvMoney.setText(invest_money + "元");
        tvShouYi.setText(profit + "元");

        // Rows are appended in response order.
        layoutBiao.addView(view);

    }

    /**
     * Days are only ever added here, so a repeated month response adds its days to those already
     * held.
     */
    List<String> dayList = new ArrayList<>();
    /**
     * Layout params of the host pager, set in initView; a height written to them takes effect
     * after requestLayout.
     */
    ViewGroup.LayoutParams params;

    /**
     * Loads the days of the queried month that have entries, marks them on the calendar, then
     * loads the selected day with type "1".
     */
    private void getDatas(String date) {
        Myapplication.okhttpManger.sendComplexForm(getActivity(), false, QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(getActivity(), "phone")) + date, null, new OkhttpManger.Funck4() {
            @Override
            public void onResponse(JSONObject result) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The days are read under riqi from the second element of content (index 1); a
                    // content array shorter than two throws JSONException.
                    JSONArray array = result.getJSONArray("content").getJSONObject(1).getJSONArray("riqi");
                    // An empty day list stops here: nothing is marked, no day request is sent and
                    // the pager height is not set.
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String day = array.getJSONObject(i).getString("day");
                            dayList.add(day);
                        }

                        List<Integer> lists = new ArrayList<Integer>();

                        if (dayList.size() != 0) {
                            for (int j = 0; j < dayList.size(); j++) {
                                lists.add(QntUtils.getInt(dayList.get(j)));
                            }

                            monthDateView.setDaysHasThingList(lists);
                        } else {
                            monthDateView.setDaysHasThingList(lists);
                        }

                        // Uses the date MonthDateView holds as selected after onZhongClick; type
                        // "1" keeps the detail areas hidden and only sizes the pager.
                        getDatass("?date=" + monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay(), "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The pager height this page needs. All pages share the host's pager, so only the shown page
     * sets it, and a page sets its own again when it is shown.
     */
    private int pagerHeight;
    private ViewPager viewPager;

    /**
     * The height is always recorded, but it is written to the pager only while this page is the
     * visible one.
     */
    private void setPagerHeight(int height) {
        pagerHeight = height;
        if (getUserVisibleHint()) {
            params.height = height;
            viewPager.requestLayout();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pagerHeight stays 0 until a day response arrives after initView, so this check also
        // ensures params and viewPager are set before use.
        if (isVisibleToUser && pagerHeight > 0) {
            params.height = pagerHeight;
            viewPager.requestLayout();
        }
    }
}
