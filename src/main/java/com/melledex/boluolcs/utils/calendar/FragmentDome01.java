/*
 * Shows a month calendar as a page of the host activity's ViewPager, marks the days the server
 * reports, and lists a day's entries when the user taps that day. initView finds the views, picks
 * the month, tells the calendar to show it and sends the marked-days request. getDatas then marks
 * the days. A tap runs getDatass, which fills layoutBiao with one row per entry through
 * getlayoutBiao. Both responses resize the shared pager through setPagerHeight, which stores the
 * height and applies it only while this page is visible; setUserVisibleHint applies the stored
 * height later. initView must run before either request, because both callbacks use the views and
 * pager params it stores.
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

public class FragmentDome01 extends Fragment {
	Calendar c = Calendar.getInstance();
	private TextView tvDate;
	private MonthDateView monthDateView;
	private LinearLayout layoutTime;
	private WeekDayView weekDayView;
	/**
	 * Number of months added to the current month in initView. It stays 0 here, so the current
	 * month is shown.
	 */
	private int flag = 0;
	private int mSelectBGColor = Color.parseColor("#ffcb0f");// 默认选中背景
	private int mSelectTextColor = Color.parseColor("#ffffff");// 默认选中文本
	LinearLayout layoutBiao;
	LinearLayout layoutVisity;
	ViewGroup.LayoutParams params;
	/**
	 * Day strings gathered from getDatas responses. Nothing in this class clears the list, so days
	 * from every response received so far are kept and passed to the calendar.
	 */
	List<String> dayList = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.activity_date, container, false);
		// 初始化控件
		initView(view);
		return view;
	}
	private void initView(View view){
		layoutTime = (LinearLayout) view.findViewById(R.id.layout_Time);
		monthDateView = (MonthDateView) view
				.findViewById(R.id.monthDateView);
		weekDayView=(WeekDayView) view.findViewById(R.id.weekDayView);
		// The pager is looked up in the host activity, not in this fragment's view, so the host
		// must contain a ViewPager with this id. Its layout params are kept and edited in place to
		// resize it.
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
		params = viewPager.getLayoutParams();
		layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao= (LinearLayout) view.findViewById(R.id.huikuan_layout);
		tvDate= (TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR); // 获取当前年份
		int month = c.get(Calendar.MONTH)+1;// 获取当前月份
		// Adds flag months and rolls into the next year past December. Example: flag 2 in November
		// (11) gives 13 > 12, so year goes up by one and month becomes 2-(12-11) = 1. With flag 0
		// the else branch keeps the current month.
		if((flag+month)>12){
			year+=1;
			month=flag-(12-month);
		}else{
			month=(flag+month);
		}
		// The calendar takes a zero-based month, while the request uses the one-based month and
		// always the 1st of that month.
		monthDateView.onZhongClick(year, month-1);
		getDatas("?date="+year+"-"+month+"-"+1);
		setOnlistener();
	}
	private void setOnlistener() {
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// The colours are set on each tap. The text and the request then read the
				// calendar's selected year, month and day; the selected month is zero-based, hence
				// the +1.
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);
                tvDate.setText((monthDateView.getmSelYear()+"年")+(monthDateView.getmSelMonth()+1)+"月"+(monthDateView.getmSelDay())+"日");
                // Type "0" keeps the day panel visible; only type "1" hides it.
                getDatass("?date="+monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth()+1)+"-"+(monthDateView.getmSelDay()),"0");
			}
		});
	}
	/**
	 * Fetches the entries for one day and rebuilds the list under the calendar. Type "1" hides the
	 * time bar, the empty notice and the list. Any other value shows the time bar plus either the
	 * empty notice or the list.
	 */
	private void getDatass(String date,	final String type) {
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,QntUtils.getURL("asset/%s/hkrlajax", BoluoUtils.getShareOneData(getActivity(), "phone"))+date,null, new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject response) {
				// The reply can arrive after the fragment has left its activity. Returning then
				// avoids inflating rows with a null context.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONArray array = response.getJSONArray("content");
					if(array.length()==0){
						if(TextUtils.equals(type, "1")){
							layoutBiao.setVisibility(View.GONE);
							layoutVisity.setVisibility(View.GONE);
							layoutTime.setVisibility(View.GONE);
						}else{
							layoutTime.setVisibility(View.VISIBLE);
							layoutVisity.setVisibility(View.VISIBLE);
							layoutBiao.setVisibility(View.GONE);
						}
						// With no entries, the pager gets room for the calendar, the week header
						// and three time-bar heights.
						setPagerHeight(layoutTime.getHeight()*2+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
						
					}else{
						if(TextUtils.equals(type, "1")){
							layoutBiao.setVisibility(View.GONE);
							layoutVisity.setVisibility(View.GONE);
							layoutTime.setVisibility(View.GONE);
						}else{
							layoutTime.setVisibility(View.VISIBLE);
							layoutBiao.setVisibility(View.VISIBLE);
							layoutVisity.setVisibility(View.GONE);
						}
						
						// Each entry is given two time-bar heights. Example: time bar 50, 3
						// entries, calendar 600, header 40 gives 300 + 600 + 40 + 50 = 990.
						setPagerHeight(array.length()*2*layoutTime.getHeight()+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
						// Old rows are removed before new ones are added, so a second tap does not
						// stack rows from the previous day.
						layoutBiao.removeAllViews();
						
						for (int i = 0; i < array.length(); i++) {
							// Each key is read with getString, which throws JSONException if the
							// key is missing. The catch then ends the loop, and rows already added
							// stay.
							JSONObject object = array.getJSONObject(i);
							String profit  = object.getString("profit");
							String id  = object.getString("id");
							
							String product_name  = object.getString("product_name");
							String invest_time  = object.getString("invest_time");
							String end_time  = object.getString("end_time");
							String interest_time  = object.getString("interest_time");
							String invest_money  = object.getString("invest_money");
							String pro_fit  = object.getString("pro_fit");
							String order_id  = object.getString("order_id");
							String rate  = object.getString("rate");
							String rate_increase  = object.getString("rate_increase");
							String link  = object.getString("link");
							String repay_type  = object.getString("repay_type");
							String hongbao  = object.getString("hongbao");
							String isnew  = object.getString("isnew");
							String invest_status  = object.getString("invest_status");
							
							// The arguments follow the parameter order, not the order of the reads
							// above: invest_status is passed seventh.
							getlayoutBiao(profit,id,product_name,invest_time,end_time,interest_time,invest_status,invest_money,pro_fit,order_id,rate,rate_increase,link,repay_type,hongbao,isnew);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	
	}
	/**
	 * Builds one row showing product name, invested amount and profit, and appends it to
	 * layoutBiao. Tapping the row opens the details activity with the entry's fields as extras;
	 * profit is sent as "yuqiMoney" and id as "chanPinId".
	 */
	private void getlayoutBiao(final String profit,final String id,
			final String product_name, final String invest_time,
			final String end_time, final String interest_time,
			final String invest_status, final String invest_money,
			final String pro_fit, final String order_id, final String rate,
			final String rate_increase, final String link,
			final String repay_type, final String hongbao, final String isnew) {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.huikuan_biao, null);
		TextView tvName = (TextView) view.findViewById(R.id.huikuan_name);
		TextView tvMoney = (TextView) view.findViewById(R.id.huikuan_money);
		TextView tvShouYi = (TextView) view.findViewById(R.id.huikuan_shouyi);
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.huikuan_biao_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QntUtils.getDouble(invest_money);
				QntUtils.getDouble(pro_fit);
				
				Intent intent = new Intent(getActivity(),MyTouziCoarseDetailsActivity.class);//详情页面
				intent.putExtra("chanPinId", id);
				intent.putExtra("product_name", product_name);
				intent.putExtra("invest_time", invest_time);
				intent.putExtra("end_time", end_time);
				intent.putExtra("interest_time", interest_time);
				intent.putExtra("invest_status", invest_status);
				intent.putExtra("invest_money", invest_money);
				intent.putExtra("order_id", order_id);
				intent.putExtra("yuqiMoney", profit);
				intent.putExtra("rate", rate);
				intent.putExtra("rate_increase", rate_increase);
				intent.putExtra("link", link);
				intent.putExtra("repay_type", repay_type);
				intent.putExtra("hongbao", hongbao);
				intent.putExtra("isnew", isnew);
				
				startActivity(intent);
				
			}
		});
		tvName.setText(product_name);
		tvMoney.setText(invest_money+"元");
		tvShouYi.setText(profit+"元");
		layoutBiao.addView(view);	
		
	}
	/**
	 * 判断日历标记
	 */
	private void getDatas(String date) {
		// Marks the days for the requested month. Each day is a "day" string under "riqi",
		// converted to an int for the calendar. An empty "riqi" leaves the marks and the pager
		// height unchanged.
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(getActivity(), "phone"))+date,null, new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONArray ary = response.getJSONArray("content");
					// Only the second element of "content" is read. A shorter array throws
					// JSONException, which is caught and printed.
					JSONObject	object = ary.getJSONObject(1);
					JSONArray	array = object.getJSONArray("riqi");
					if(array.length()!=0){
					 for (int i = 0; i < array.length(); i++) {
							JSONObject obt = array.getJSONObject(i);
							String day = obt.getString("day");
							dayList.add(day);
						}
					 List<Integer> lists = new ArrayList<Integer>();
	                  if(dayList.size()!=0){
							for (int i = 0; i < dayList.size(); i++) {
								 lists.add(QntUtils.getInt(dayList.get(i)));
							}
	                    
	                	monthDateView.setDaysHasThingList(null);
						monthDateView.setDaysHasThingList(lists);
						}else{
							monthDateView.setDaysHasThingList(lists);
						}
                        // Uses the same height as an empty day list: calendar, header and three
                        // time-bar heights.
                        setPagerHeight(layoutTime.getHeight()*2+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
					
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
	 * Always records the height so it can be applied again later, but changes the shared pager
	 * only while this page is the one shown.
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
		// A height of 0 means no response has set one yet, so the pager keeps the height the
		// previous page set.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			viewPager.requestLayout();
		}
	}
}
