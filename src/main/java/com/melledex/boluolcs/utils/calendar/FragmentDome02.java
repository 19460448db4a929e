/*
 * Shows next month's calendar as a page of the host activity's ViewPager, marks the days the
 * server reports, and lists a day's entries when the user taps that day. newInstance packs a
 * string list and a flag into the arguments, and onCreate reads them back. initView then finds the
 * views, moves one month ahead, shows that month and requests its marked days. getDatas marks the
 * days. A tap runs getDatass, which rebuilds layoutBiao row by row through getlayoutBiao. Every
 * response resizes the shared pager through setPagerHeight; that height is applied at once only
 * while this page is visible, otherwise setUserVisibleHint applies it when the page is shown.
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

public class FragmentDome02 extends Fragment {

	private TextView tv;
	private TextView tvDate;
	private MonthDateView monthDateView;
	private LinearLayout layoutTime;
	private WeekDayView weekDayView;
	/**
	 * Filled from the "content" argument in onCreate. This class only stores it.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Read from the arguments in onCreate. initView moves exactly one month ahead regardless of
	 * this value.
	 */
	private int flag;
	Calendar c = Calendar.getInstance();
	private TextView tv_date;
	private TextView tv_week;
	private TextView tv_today;
	private int mSelectBGColor = Color.parseColor("#ffcb0f");// 默认选中背景
	private int mSelectTextColor = Color.parseColor("#ffffff");// 默认选中文本
	LinearLayout layoutBiao;
	LinearLayout layoutVisity;
	ViewGroup.LayoutParams params;
	List<String> dayList = new ArrayList<String>();
	/**
	 * 获取实例
	 */
	public static FragmentDome02 newInstance(List<String> content,int flag) {
		// The list is cast to ArrayList so it fits in the Bundle, so callers must pass an
		// ArrayList or the cast throws ClassCastException. Arguments survive when the fragment is
		// recreated, which is why onCreate reads them back.
		Bundle args = new Bundle();
		args.putStringArrayList("content", (ArrayList<String>) content);
		args.putInt("flag", flag);
		FragmentDome02 testFm = new FragmentDome02();
		testFm.setArguments(args);
		return testFm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are null when the fragment is built without newInstance. list and flag then
		// keep their defaults: an empty list and 0.
		if (args != null) {
			list = args.getStringArrayList("content");
			flag = args.getInt("flag");
			Toast.makeText(getActivity(),flag+"", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container.
		View view = inflater.inflate(R.layout.activity_date, container, false);
		// 初始化控件
		initView(view);
		return view;
	}

	private void initView(View view) {
		layoutTime = (LinearLayout) view.findViewById(R.id.layout_Time);
		monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
		weekDayView=(WeekDayView) view.findViewById(R.id.weekDayView);
		// The pager belongs to the host activity, which must contain a ViewPager with this id. Its
		// layout params are edited in place whenever a response arrives.
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
		params = viewPager.getLayoutParams();
		layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao= (LinearLayout) view.findViewById(R.id.huikuan_layout);
		tv_date= (TextView) view.findViewById(R.id.date_text);
		tvDate= (TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR); // 获取当前年份
		int month = c.get(Calendar.MONTH)+1;// 获取当前月份
		// Moves to the next month and rolls over the year. Example: in December month is 12, 13 >
		// 12, so year goes up by one and month becomes 1-(12-12) = 1. In June it simply becomes 7.
		if(month+1>12){
			year+=1;
			month=1-(12-month);
		}else{
			month=month+1;
		}
		// The calendar takes a zero-based month; the request date uses the one-based month and the
		// 1st.
		monthDateView.onZhongClick(year, month-1);
		getDatas("?date="+year+"-"+month+"-"+1);
		setOnlistener();
	}

	private void setOnlistener() {
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// The selection colours are applied on each tap. The selected month is zero-based,
				// so 1 is added for the label and the request.
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);
                tvDate.setText((monthDateView.getmSelYear()+"年")+(monthDateView.getmSelMonth()+1)+"月"+(monthDateView.getmSelDay())+"日");
                // Type "0" keeps the day panel visible; only type "1" would hide it.
                getDatass("?date="+monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth()+1)+"-"+(monthDateView.getmSelDay()),"0");
			}
		});
	}
	/**
	 * Requests one day's entries. Type "1" hides the time bar, the empty notice and the list.
	 * Otherwise the time bar shows with either the empty notice (no entries) or the list.
	 */
	private void getDatass(String date,	final String type) {
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,QntUtils.getURL("asset/%s/hkrlajax", BoluoUtils.getShareOneData(getActivity(), "phone"))+date,null, new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject response) {
				// The reply may arrive after the fragment is detached. Returning then avoids using
				// a null activity for inflating and starting activities.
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
						
						// An empty day needs room for the calendar, the week header and three
						// time-bar heights.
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
						
						// The height grows by two time-bar heights per entry. Example: time bar
						// 40, 2 entries, calendar 500, header 30 gives 160 + 500 + 30 + 40 = 730.
						setPagerHeight(array.length()*2*layoutTime.getHeight()+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
						// Clearing first makes each tap show only the tapped day's rows.
						layoutBiao.removeAllViews();
						
						for (int i = 0; i < array.length(); i++) {
							// getString throws JSONException when a key is missing. The catch
							// below then ends the loop, and the rows added before it remain.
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
							
							// invest_status is passed seventh to match getlayoutBiao's parameter
							// order.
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
	 * Inflates one row with name, amount and profit and adds it to layoutBiao. Its click listener
	 * opens the details activity, sending profit as "yuqiMoney" and id as "chanPinId" along with
	 * the other fields.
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
		// Marks the month's days. Each "day" string under "riqi" becomes an int for the calendar.
		// If "riqi" is empty, neither the marks nor the pager height change.
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(getActivity(), "phone"))+date,null, new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONArray ary = response.getJSONArray("content");
					// Reads only the second element of "content". If it is absent, the
					// JSONException is caught and printed, and nothing is marked.
					JSONObject	object = ary.getJSONObject(1);
					JSONArray	array = object.getJSONArray("riqi");
					if(array.length()!=0){
					 for (int i = 0; i < array.length(); i++) {
							JSONObject obt = array.getJSONObject(i);
							String day = obt.getString("day");
							// dayList is a field that is never cleared, so days from earlier
							// responses stay in it.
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
                        // Same height as an empty day: calendar, header and three time-bar
                        // heights.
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
	 * Stores the height for later and resizes the shared pager only while this page is visible, so
	 * a hidden page cannot shrink or stretch the one shown.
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
		// pagerHeight stays 0 until a response arrives. Until then the pager keeps the height the
		// previous page set.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			viewPager.requestLayout();
		}
	}
}
