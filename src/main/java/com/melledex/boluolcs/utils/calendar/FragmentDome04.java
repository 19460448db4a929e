/*
 * Shows a month calendar three months ahead of the current month, marks the days the server lists,
 * and lists the chosen day's entries under the calendar when a day is tapped. initView works out
 * the target year and month, points the calendar at it, asks the "hkrl" endpoint for the days to
 * mark, and installs the tap listener. The tap handler asks the "hkrlajax" endpoint about the
 * chosen date and builds one clickable row per returned entry; each row opens a details screen.
 * Both replies resize the host activity's shared ViewPager, and the stored height is applied again
 * whenever this page becomes the visible one.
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

public class FragmentDome04 extends Fragment {
	/**
	 * Read once when the fragment object is created, so the target month counts from the month
	 * that was current at that moment.
	 */
	Calendar c = Calendar.getInstance();  
    private TextView tv;
    private TextView tv_date;
    private TextView tvDate;
    private TextView tv_today;
    private TextView tv_week;
    /**
     * Year of the displayed month after any wrap into the next year; getYear returns it.
     */
    private int yreas;
    private MonthDateView monthDateView;
    private WeekDayView weekDayView;
    private int flag;
    private LinearLayout layoutTime;
    /**
     * Layout params of the host activity's ViewPager, not of this fragment's view, so changing
     * height resizes the whole pager.
     */
    ViewGroup.LayoutParams params;
    LinearLayout layoutVisity;
    LinearLayout layoutBiao;
	/**
	 * 生成fragment实例
	 */
	public static FragmentDome04 newInstance(List<String> contentList,int flag) {
		// contentList must really be an ArrayList, because it is cast before going into the
		// bundle; any other List type throws ClassCastException here.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("content", (ArrayList<String>) contentList);
		bundle.putInt("flag", flag);
		FragmentDome04 testFm = new FragmentDome04();
		testFm.setArguments(bundle);
		return testFm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments exist only when the fragment was built through newInstance; otherwise list
			// and flag keep their defaults (an empty list and 0).
			list = bundle.getStringArrayList("content");
			flag = bundle.getInt("flag");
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

	private List<String> list = new ArrayList<String>();

	private void initView(View view) {
		layoutTime = (LinearLayout) view.findViewById(R.id.layout_Time);
		// 注册控件
		monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
		weekDayView = (WeekDayView) view.findViewById(R.id.weekDayView);
		// The pager lives in the hosting activity, not in this fragment's layout, so the activity
		// must hold a ViewPager with this id or the next line throws NullPointerException.
		viewPager= (ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
		params=viewPager.getLayoutParams();
		layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao = (LinearLayout) view.findViewById(R.id.huikuan_layout);
		tv_date = (TextView) view.findViewById(R.id.date_text);
		tvDate = (TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR);   
		int month = c.get(Calendar.MONTH)+1;  //月份从0开始，需要加 1 	
		// Moves three months ahead and wraps into the next year when needed. For October (10), 13
		// > 12, so the year goes up by one and month becomes 3-(12-10)=1, January. For September,
		// 12 is not over 12, so it stays December of this year.
		if(month+3>12){
			year=year+1;
			month=3-(12-month);
			yreas=year;
		}else{
			month=month+3;
			yreas=year;
		}
		// The calendar takes a zero-based month, hence month-1, while the query below uses the
		// 1-based month and day 1.
		monthDateView.onZhongClick(year,month-1);
		//获取天数
		getDatas("?date="+year+"-"+(month)+"-"+1);
		//获取天数的数据
		setOnlistener();
	}
	/**
	 * Colours given to the calendar's selected day again on every tap.
	 */
	private int mSelectBGColor = Color.parseColor("#ffcb0f");
	private int mSelectTextColor = Color.parseColor("#ffffff");
	private void setOnlistener() {
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			
			@Override
			public void onClickOnDate() {
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);
				// getmSelMonth is zero-based, so 1 is added for both the label and the query; type
				// "0" keeps the detail area visible.
				tvDate.setText(monthDateView.getmSelYear()+"年"
						+(monthDateView.getmSelMonth() + 1) +"月"+monthDateView.getmSelDay()+"日");
				//点击日期对用的数据
				getDatass("?date="+monthDateView.getmSelYear()+"-"
						+(monthDateView.getmSelMonth() + 1) +"-"+monthDateView.getmSelDay(),"0");
			}
		});
	}
	/**
	 * Returns 0 until initView has run.
	 */
	public int getYear(){
		 
		return yreas;
	
	}
	//点击日期获取当天的数据
	private void getDatass(String date,final String type){
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false, QntUtils.getURL("asset/%s/hkrlajax", BoluoUtils.getShareOneData(getActivity(), "phone")) + date, null, new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject result) {
				// The reply can arrive after the fragment has left its activity; without this
				// check the inflation through getActivity() further on would fail.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONArray arry=result.getJSONArray("content");
					if(arry.length()==0){
						// Type "1" hides all three areas. The only call shown passes "0", which
						// shows the empty-day notice (layoutVisity) when there are no entries and
						// the entry list (layoutBiao) otherwise.
						if(TextUtils.equals(type, "1")){
							layoutBiao.setVisibility(View.GONE);
							layoutVisity.setVisibility(View.GONE);
							layoutTime.setVisibility(View.GONE);
						}else{
							layoutTime.setVisibility(View.VISIBLE);
							layoutVisity.setVisibility(View.VISIBLE);
							layoutBiao.setVisibility(View.GONE);
						}
						// With no entries the pager gets room for the calendar, the week header
						// and three layoutTime heights. For example, layoutTime 30 px, calendar
						// 500 and header 40 give 60+570=630.
						setPagerHeight((layoutTime.getHeight()*2)+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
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
						// Each entry gets two layoutTime heights. With 2 entries and layoutTime at
						// 30 px that adds 120 to the 570 of calendar, header and one layoutTime,
						// giving 690. Heights read before the first layout pass are 0.
						setPagerHeight(((arry.length()*2)*layoutTime.getHeight())+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
						// Clears the rows from the previous tap, so tapping another day replaces
						// the list rather than adding to it.
						layoutBiao.removeAllViews();
						// Every key read below must be present. A missing key throws
						// JSONException, which stops the loop and leaves the rows built so far in
						// place.
						for (int i = 0; i <arry.length(); i++) {
							JSONObject object = arry.getJSONObject(i);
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
	 * Builds one row showing the product name, the invested amount and the profit, each amount
	 * followed by 元, and adds it to layoutBiao. Tapping the row opens MyTouziCoarseDetailsActivity
	 * with the entry's fields as extras.
	 */
	private void getlayoutBiao(String profit,String id, String product_name, String invest_time,String end_time,
			String interest_time, String invest_status,final String invest_money, String pro_fit,String order_id,
			String rate,String rate_increase, String link, String repay_type, String hongbao, String isnew) {
		// Inflated with no parent, so the root's layout_ attributes in the XML are dropped and
		// addView gives the row layoutBiao's default params.
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.huikuan_biao, null);
		TextView tvName = (TextView) view.findViewById(R.id.huikuan_name);
		TextView tvMoney =(TextView) view.findViewById(R.id.huikuan_money);
		TextView tvShouYi =(TextView) view.findViewById(R.id.huikuan_shouyi);
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.huikuan_biao_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				double money = QntUtils.getDouble(invest_money);
				double pro_fits = QntUtils.getDouble(pro_fit);
				Intent intent=new Intent(getActivity(), MyTouziCoarseDetailsActivity.class);
				// The product id travels as chanPinId and the profit as yuqiMoney; the other
				// extras keep their JSON key names.
				intent.putExtra("chanPinId", id);
				intent.putExtra("product_name", product_name);
				intent.putExtra("invest_time", invest_time);
				intent.putExtra("end_time",end_time);
				intent.putExtra("interest_time", interest_time);
				intent.putExtra("invest_status", invest_status);
				intent.putExtra("invest_money", invest_money);
				intent.putExtra("order_id",order_id);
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
	 * Day strings taken from the marked-days reply; each reply appends to this list.
	 */
	List<String> dayList=new ArrayList<>();
	//获取天数
	private void getDatas(String data) {
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false, QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(getActivity(), "phone")) + data, null, new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject result) {
				try {
					// Uses the second element (index 1) of content; a shorter array throws
					// JSONException and no day gets marked.
					JSONObject object = result.getJSONArray("content").getJSONObject(1);
					JSONArray arry = object.getJSONArray("riqi");
					// An empty riqi leaves the calendar marks and the pager height as they were.
					if(arry.length()==0){
						return;
					}else{
						for (int i = 0; i < arry.length(); i++) {
							JSONObject strObj = arry.getJSONObject(i);
							String day = strObj.getString("day");
							dayList.add(day);
						}
					List<Integer> lists=new ArrayList<Integer>();
					
					if(dayList.size()!=0){ //长度不等空时执行，
						for (int i = 0; i < dayList.size(); i++) {
							lists.add(QntUtils.getInt(dayList.get(i)));
						}
						monthDateView.setDaysHasThingList(null);
						monthDateView.setDaysHasThingList(lists);
					}else{//为空时执行，避免不执行方法，数据保存上次的数据
						monthDateView.setDaysHasThingList(lists);
					}
					
					// Sizes the pager for the calendar with no entry rows: three layoutTime
					// heights plus the calendar and the week header.
					setPagerHeight((layoutTime.getHeight()*2)+(monthDateView.getHeight()+weekDayView.getHeight()+layoutTime.getHeight()));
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
	 * Always records the height, but resizes the pager only while this page is the visible one, so
	 * hidden pages leave it alone.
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
		// pagerHeight stays 0 until a reply has been handled. That can only happen after initView
		// has set params and viewPager, so this guard also keeps them from being used while still
		// null.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			viewPager.requestLayout();
		}
	}
}
