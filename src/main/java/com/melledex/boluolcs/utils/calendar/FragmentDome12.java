/*
 * Renders one month of a calendar as a page inside the host activity's ViewPager, shifted from the
 * current month by the "flag" argument. Building the view requests the month's days that have
 * entries, passes their numbers to the month view, then loads the selected day's list with type
 * "1", which hides the detail area. A tap on a date loads that day's list with type "0", showing
 * either the empty notice or one tappable row per item, each opening a details activity. Every
 * response resizes the shared pager; only the visible page applies the height at once, and the
 * others apply their stored height when shown.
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

public class FragmentDome12 extends Fragment{

	/**
	 * Created with the fragment, so the month offset counts from the month in which this page was
	 * created.
	 */
	Calendar c=Calendar.getInstance();
	private List<String> list=new ArrayList<String>();
	/**
	 * Set on the month view at each tap so the chosen day is drawn in these colours.
	 */
	private int mSelectBGColor = Color.parseColor("#ffcb0f");
	private int mSelectTextColor = Color.parseColor("#ffffff");
	private TextView tv,tv_week,tv_today,tv_date;
	private WeekDayView weekDayView;
	private MonthDateView monthDateView;
	/**
	 * Month offset from the current month; without arguments it stays 0, the current month.
	 */
	private int flag;
	private int yreas;
	private LinearLayout layoutTime;
	private TextView tvDate;
	/**
	 * The pager's own LayoutParams object, so setting its height and calling requestLayout resizes
	 * the pager.
	 */
	ViewGroup.LayoutParams params;
	LinearLayout layoutVisity;
	/**
	 * contentList is cast to ArrayList, so any other List type throws ClassCastException; onCreate
	 * reads both values back.
	 */
	public static FragmentDome12 newInstance(List<String> contentList,int flag) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("content", (ArrayList<String>) contentList);
		bundle.putInt("flag", flag);
		FragmentDome12 testFm = new FragmentDome12();
		testFm.setArguments(bundle);
		return testFm;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();//得到通过bundle方式传递过来的值
		// When there are no arguments, flag keeps 0 and list keeps its empty initial value.
		if (bundle != null) {
			list = bundle.getStringArrayList("content");
			flag=bundle.getInt("flag");
			Toast.makeText(getActivity(), flag+"", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_date, container, false);
		initView(view);
		return view;
	}

	LinearLayout layoutBiao;
	/**
	 * Needs the fragment attached, since the pager is found through getActivity.
	 */
	private void initView(View view) {
		layoutTime=(LinearLayout) view.findViewById(R.id.layout_Time);
		monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
		weekDayView=(WeekDayView) view.findViewById(R.id.weekDayView);
		viewpager=(ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
		params = viewpager.getLayoutParams();
		layoutVisity=(LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao=(LinearLayout) view.findViewById(R.id.huikuan_layout);
		tv_date=(TextView) view.findViewById(R.id.date_text);
		tvDate=(TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR); 
		int month = c.get(Calendar.MONTH) + 1;
		// Each 12 months past December adds a year. Example: December (12) with flag 1 gives
		// 13 > 12, so the page shows month 1 of the next year; 25 would show January two years on.
		if (month+flag>12) {
			year=year+(month+flag-1)/12;
			month=(month+flag-1)%12+1;
			yreas=year;
		}else {
			month=month+flag;
			yreas=year;
		}
		// onZhongClick expects a zero-based month, so month-1; the query below keeps the one-based
		// month.
		monthDateView.onZhongClick(year, month-1);
		// Requests day 1 of the displayed month; one-based month 9 gives the suffix "-9-1".
		getDatas("?date="+year+"-"+month+"-"+1);
		// The request above replies asynchronously, after this listener is in place.
		setOnlistener();
	}




	private void setOnlistener() {
		// 绑定日期点击事件
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// On each tap the selection colours are reset, the date is written as
				// year年month月day日 and that day's list is loaded with type "0", which makes the
				// detail area visible.
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);
				// getmSelMonth is zero-based, hence the added 1 here and in the query.
				tvDate.setText(monthDateView.getmSelYear() + "年"
						+ (monthDateView.getmSelMonth() + 1) + "月"
						+ monthDateView.getmSelDay() + "日");
					   getDatass("?date="+monthDateView.getmSelYear() + "-"
							+ (monthDateView.getmSelMonth() + 1) + "-"
							+ monthDateView.getmSelDay(),"0");
			}
		});
	}

	/**
	 * Year of the month this page shows, computed in initView; 0 until the view is created.
	 */
	public int getYear() {
		return yreas;
	}
	//投资信息
	private void getDatass(String date,final String type) {
		// The URL is the path template filled with the stored phone value, followed by the date
		// query; type "1" hides all three areas, and any other type shows layoutTime and either
		// the notice or the rows.
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false, QntUtils.getURL("asset/%s/hkrlajax", BoluoUtils.getShareOneData(getActivity(), "phone"))+date, null, new OkhttpManger.Funck4() {
			@Override
			public void onResponse(JSONObject result) {
				// A detached fragment has no activity to inflate rows with, so the reply is
				// ignored.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONArray jsonArray=result.getJSONArray("content");
					if (jsonArray.length()==0) {
						if (TextUtils.equals(type, "1")) {
							layoutBiao.setVisibility(View.GONE);
							layoutVisity.setVisibility(View.GONE);
							layoutTime.setVisibility(View.GONE);
						}else {
							layoutTime.setVisibility(View.VISIBLE);
							layoutVisity.setVisibility(View.VISIBLE);
							layoutBiao.setVisibility(View.GONE);
						}
					    // No items: two layoutTime heights plus month view, week row and one more
					    // layoutTime; with 40, 500 and 30 pixels that is 80 + 570 = 650.
					    setPagerHeight(layoutTime.getHeight()*2+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
					}else {
						if (TextUtils.equals(type, "1")) {
							layoutBiao.setVisibility(View.GONE);
							layoutVisity.setVisibility(View.GONE);
							layoutTime.setVisibility(View.GONE);
						}else {
							layoutTime.setVisibility(View.VISIBLE);
							layoutBiao.setVisibility(View.VISIBLE);
							layoutVisity.setVisibility(View.GONE);
						}
						// Two layoutTime heights per item; two items with the sizes above give 160
						// + 570 = 730.
						setPagerHeight(jsonArray.length()*2*layoutTime.getHeight()+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
						// Drops the rows of the previous day so a new tap doesn't add to them.
						layoutBiao.removeAllViews();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Any missing key throws JSONException, handled below, so only the
							// rows already added remain.
							JSONObject json= jsonArray.getJSONObject(i);
						     String profit=json.getString("profit");//预期收益
						     String id=json.getString("id");
						     String product_name=json.getString("product_name");//产品名称
						     String invest_time=json.getString("invest_time");//产品投资时间
						     String end_time=json.getString("end_time");
						     String interest_time=json.getString("interest_time");
						     String invest_money=json.getString("invest_money");
						     String pro_fit=json.getString("pro_fit");
						     String order_id=json.getString("order_id");//订单ID
						     String rate=json.getString("rate");//标利率
						     String rate_increase=json.getString("rate_increase");
						     String link=json.getString("link");
						     String repay_type=json.getString("repay_type");
						     String hongbao=json.getString("hongbao");
						     String isnew=json.getString("isnew");//是否新手标
						     String invest_status=json.getString("invest_status");
						     getlayoutBiao(profit,id,product_name,invest_time,end_time, interest_time, invest_status, invest_money, pro_fit,order_id,rate,rate_increase,link,repay_type,hongbao,isnew);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//添加布局
		private void getlayoutBiao(final String profit,final String id,final String product_name,final String invest_time,final String end_time, final String interest_time, final String invest_status, final String invest_money, final String pro_fit,final String order_id,final String rate,final String rate_increase,final String link,final String repay_type,final String hongbao,final String isnew) {
			// Inflates one row showing name, amount and profit with a 元 suffix and adds it to
			// layoutBiao; the final parameters are captured by the click listener.
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.huikuan_biao, null);
		    TextView tvName=(TextView) view.findViewById(R.id.huikuan_name);
		    TextView tvMoney=(TextView) view.findViewById(R.id.huikuan_money);
		    TextView tvShouYi=(TextView) view.findViewById(R.id.huikuan_shouyi);
		    LinearLayout layout=(LinearLayout) view.findViewById(R.id.huikuan_biao_layout);
		    layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QntUtils.getDouble(invest_money);
					QntUtils.getDouble(pro_fit);
					// All values are passed as strings; id is sent as "chanPinId" and profit as
					// "yuqiMoney".
					Intent intent =new Intent(getActivity(),MyTouziCoarseDetailsActivity.class);
					intent.putExtra("chanPinId",id);
					intent.putExtra("product_name",product_name);
					intent.putExtra("invest_time",invest_time);
					intent.putExtra("end_time", end_time);
					intent.putExtra("interest_time", interest_time);
					intent.putExtra("invest_status", invest_status);
					intent.putExtra("invest_money", invest_money);
					intent.putExtra("order_id",order_id);
					intent.putExtra("yuqiMoney",profit);
					intent.putExtra("rate",rate);
					intent.putExtra("rate_increase",rate_increase);
					intent.putExtra("link",link);
					intent.putExtra("repay_type",repay_type);
					intent.putExtra("hongbao",hongbao);
					intent.putExtra("isnew",isnew);
					startActivity(intent);
				}
			});
		    tvName.setText(product_name);
		    tvMoney.setText(invest_money+"元");
		    tvShouYi.setText(profit+"元");
		    layoutBiao.addView(view);
		    
		}

	//获取日期数据
		List<String >  dayList=new ArrayList<String>();
	private void getDatas(String date) {
		// Takes the "riqi" array from the second element of "content", converts each "day" with
		// QntUtils.getInt, gives the list to the month view, then loads the selected day's list
		// with type "1".
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false, QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(getActivity(), "phone"))+date, null, new OkhttpManger.Funck4() {
			@Override
			public void onResponse(JSONObject result) {
				if (getActivity() == null) {
					return;
				}
				try {
					JSONArray jsonArray=result.getJSONArray("content");
					// A "content" array with fewer than two elements throws JSONException here,
					// caught below.
					JSONObject array= jsonArray.getJSONObject(1);
					JSONArray ri=array.getJSONArray("riqi");
					// An empty day array skips the day-list request, so the pager height is not
					// set on this path.
					if (ri.length()==0) {
						
					}else {
						for (int i = 0; i < ri.length(); i++) {
							JSONObject json=ri.getJSONObject(i);
							String day=json.getString("day");
							dayList.add(day);
						}
						List<Integer > listExtarDatas=new ArrayList<Integer>();
						if (dayList.size()!=0) {
							for (int i = 0; i < dayList.size(); i++) {
								listExtarDatas.add(QntUtils.getInt(dayList.get(i)));
							}
							monthDateView.setDaysHasThingList(listExtarDatas);
						}else {
							monthDateView.setDaysHasThingList(listExtarDatas);
						}
						// Uses whatever date the month view has selected at this point.
						getDatass("?date="+monthDateView.getmSelYear() + "-"
								+ (monthDateView.getmSelMonth() + 1) + "-"
								+ monthDateView.getmSelDay(),"1");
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
	private ViewPager viewpager;

	/**
	 * Always records the height, but changes the pager only while this page is visible.
	 */
	private void setPagerHeight(int height) {
		pagerHeight = height;
		if (getUserVisibleHint()) {
			params.height = height;
			viewpager.requestLayout();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs first so getUserVisibleHint reflects the new state.
		super.setUserVisibleHint(isVisibleToUser);
		// 0 means no reply has set a height yet, so the pager is left as it is.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			viewpager.requestLayout();
		}
	}
}
