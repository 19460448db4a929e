/*
 * Shows one month of a calendar inside a ViewPager owned by the host activity; the month is the
 * current month moved forward by the flag argument. When the view is created, it selects that
 * month in MonthDateView and requests the month's marked days. That response marks the days and
 * then requests the detail list for the selected date with type "1", which keeps the list area
 * hidden. Tapping a date requests the same list with type "0", which shows either an empty-state
 * layout or one clickable row per record. Each detail response computes the pager height the page
 * needs and applies it only while this page is the visible one.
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

public class FragmentDome07 extends Fragment {

	/**
	 * Empty-state area, made visible only after a date tap whose detail list came back empty.
	 */
	LinearLayout layoutVisity;
	/**
	 * Receives one inflated row per detail record and is emptied before each non-empty list is
	 * rebuilt.
	 */
	LinearLayout layoutBiao;
	/**
	 * Its measured height is the unit that setPagerHeight's formulas multiply per record.
	 */
	private LinearLayout layoutTime;

	ViewGroup.LayoutParams params;
	/**
	 * Captured when the fragment is constructed; initView reads only YEAR and MONTH from it, so
	 * the shown month is relative to that moment.
	 */
	Calendar c = Calendar.getInstance();//得到当前日期

	private TextView tv;
	private MonthDateView monthDateView;
	private WeekDayView weekDayView;
	private TextView tv_date,tv_week,tv_today,tvDate;
	private List<String> list = new ArrayList<String>();
	/**
	 * Number of months to add to the current month, read from the arguments in onCreate, which
	 * runs before onCreateView and so before initView uses it.
	 */
	private int flag;
	/**
	 * Year of the month chosen in initView; getYear returns it and it stays 0 until the view is
	 * created.
	 */
	private int yreas;
	/**
	 * contentList is cast to ArrayList for the Bundle, so any other List implementation throws
	 * ClassCastException here.
	 */
	public static FragmentDome07 newInstance(List<String> contentList, int flag) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("content",(ArrayList<String>)contentList);
		bundle.putInt("flag", flag);

		FragmentDome07 testFm = new FragmentDome07();
		testFm.setArguments(bundle);
		return testFm;
	}

	private int mSelectBGColor = Color.parseColor("#ffcb0f");
	private int mSelectTextColor = Color.parseColor("#ffffff");
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			list = bundle.getStringArrayList("content");
			flag = bundle.getInt("flag");
			Toast.makeText(getActivity(),flag+"", Toast.LENGTH_SHORT).show();
		}
	
	}



	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_date, container, false);

		initView(view);

		return view;
	}
	private void initView(View view){
		layoutTime = (LinearLayout) view.findViewById(R.id.layout_Time);//星期的LinearLayout
		monthDateView = (MonthDateView)view.findViewById(R.id.monthDateView);
		weekDayView= (WeekDayView)view.findViewById(R.id.weekDayView);
		// The pager is looked up in the host activity, not in this fragment's view, so the
		// activity's layout must contain viewpagerLayout.
		pager = (ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
		params = pager.getLayoutParams();
		layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao = (LinearLayout) view.findViewById(R.id.huikuan_layout);
		 tv_date=(TextView)view.findViewById(R.id.date_text);
		 tvDate = (TextView) view.findViewById(R.id.cander_date);

		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		int month = c.get(Calendar.MONTH) + 1;
		int x = flag+month;
		// Example: November (11) with flag 3 gives x = 14, so the year becomes year + 1 and j = 2,
		// February. Each further 12 months adds another year: x = 25 gives year + 2 and January.
		if (x>12){
			// Using x - 1 keeps x = 24 in the first following year: (24-1)/12 = 1 and (24-1)%12+1
			// = 12, December, rather than rolling to the year after.
			int y = year+(x-1)/12;
			int j = (x-1)%12+1;
			yreas = y;
			// MonthDateView takes a zero-based month, hence j - 1, while the query string uses the
			// 1-based j and always day 1.
			monthDateView.onZhongClick(y, j-1);
			getDatas("?date="+y+"-"+j+"-1");
		}else {
			// Here x is at most 12, so p equals x; month 5 with flag 2 gives p = 7, the view gets
			// 6 and the query ends in -7-1.
			int p = month+flag;
			yreas = year;
			monthDateView.onZhongClick(year, p-1);
			getDatas("?date="+year+"-"+p+"-1");
		}
		setOnlistener();
	}
	List<String> dayList = new ArrayList<>();

	/**
	 * 监听器的实现事件
	 */
	private void setOnlistener() {

		// Each tap re-applies the selection colours and requests the detail list for the tapped
		// date with type "0", which makes the list area visible.
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);

				// getmSelMonth is zero-based like the value passed to onZhongClick, so 1 is added
				// for display and for the query.
				tvDate.setText(monthDateView.getmSelYear() + "年"
						+ (monthDateView.getmSelMonth() + 1) + "月"
						+ monthDateView.getmSelDay()+"日");
				getDatass("?date="+monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth() + 1)+"-"+monthDateView.getmSelDay(),"0");
			}
		});
	}
	/**
	 * Returns the year of the displayed month as computed in initView.
	 */
	public int getYear(){
		return yreas;
	}
	/**
	 * 切换的明细
	 */
	private void getDatass(String date, final String type) {
		OkhttpManger mger = Myapplication.okhttpManger;
		String phone = BoluoUtils.getShareOneData(getActivity(), "phone");
		mger.sendComplexForm(getActivity(), false
				, QntUtils.getURL("asset/%s/hkrlajax", phone)+date,
				null, new OkhttpManger.Funck4() {
					@Override
					public void onResponse(JSONObject result) {
						// The response can arrive after the fragment is detached; returning here
						// avoids touching views and the activity.
						if (getActivity() == null) {
							return;
						}
						try {
							JSONArray content = result.getJSONArray("content");
							// Empty list: with layoutTime 40 px, monthDateView 300 and weekDayView
							// 30, the height is 40*2 + 370 = 450.
							if (content.length() == 0){
								if (TextUtils.equals(type,"1")){
									layoutBiao.setVisibility(View.GONE);
									layoutVisity.setVisibility(View.GONE);
									layoutTime.setVisibility(View.GONE);
								}else{
									layoutTime.setVisibility(View.VISIBLE);
									layoutVisity.setVisibility(View.VISIBLE);
									layoutBiao.setVisibility(View.GONE);
								}
								//设置PagerView的高度
								setPagerHeight(layoutTime.getHeight()*2+(monthDateView.getHeight() + weekDayView.getHeight()+layoutTime.getHeight()));
							}else{
								// The height grows by two layoutTime heights per record: with the
								// sizes above and 3 records, 40*2*3 + 370 = 610; getHeight
								// reflects the last layout pass, so views not yet laid out count
								// as 0.
								if (TextUtils.equals(type,"1")){
									layoutBiao.setVisibility(View.GONE);
									layoutVisity.setVisibility(View.GONE);
									layoutTime.setVisibility(View.GONE);
								}else{
									layoutTime.setVisibility(View.VISIBLE);
									layoutBiao.setVisibility(View.VISIBLE);
									layoutVisity.setVisibility(View.GONE);
								}
								//设置PagerView的高度
								setPagerHeight(layoutTime.getHeight()*2*content.length()+(monthDateView.getHeight() + weekDayView.getHeight()+layoutTime.getHeight()));
								// Clearing first keeps rows from a previously tapped date from
								// staying; rows are also built for type "1", only hidden.
								layoutBiao.removeAllViews();
								for(int i = 0 ;i < content.length();i++){
									JSONObject o = content.getJSONObject(i);
									// getString throws JSONException for a missing key, which ends
									// the loop and leaves the rows already added in place.
									String profit = o.getString("profit");//预期收益
									String id = o.getString("id");
									String product_name = o.getString("product_name");
									String invest_time = o.getString("invest_time");
									String end_time = o.getString("end_time");
									String interest_time = o.getString("interest_time");
									String invest_money = o.getString("invest_money");
									String pro_fit = o.getString("pro_fit");
									String order_id = o.getString("order_id");
									String rate = o.getString("rate");
									String rate_increase = o.getString("rate_increase");
									String link = o.getString("link");
									String repay_type = o.getString("repay_type");
									String hongbao = o.getString("hongbao");
									String isnew = o.getString("isnew");
									String invest_status = o.getString("invest_status");
									getlayoutBiao(profit,id,product_name,
											invest_time,end_time,interest_time,invest_status,
											invest_money,pro_fit,order_id,rate,rate_increase,
											link,repay_type,hongbao,isnew);
								}
							}

						} catch (JSONException e) {
							// Parse failures are only printed; visibility and pager height keep
							// whatever state was set before the failure.
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 *
	 * @param profit 预期收益
	 */
	private void getlayoutBiao(String profit , final String id, final String product_name,final String invest_time,final String end_time,
							   final String interest_time, String invest_status, final  String invest_money, final String pro_fit,
							   final String order_id,final String rate,final String rate_increase,final String link,final String repay_type,
							   final String hongbao,final String isnew) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// Inflated with no parent; it is attached to layoutBiao by addView at the end of this
		// method.
		View inflate = layoutInflater.inflate(R.layout.huikuan_biao, null);
		TextView huikua_name = (TextView) inflate.findViewById(R.id.huikuan_name);
		TextView huikua_money = (TextView) inflate.findViewById(R.id.huikuan_money);
		TextView huikua_shouyi = (TextView) inflate.findViewById(R.id.huikuan_shouyi);
		LinearLayout biaoLayout = (LinearLayout) inflate.findViewById(R.id.huikuan_biao_layout);
		biaoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QntUtils.getDouble(invest_money);
				QntUtils.getDouble(pro_fit);
				// Opens the details screen with the record's fields as extras; id is sent as
				// "chanPinId" and profit as "yuqiMoney".
				Intent intent = new Intent(getActivity(),MyTouziCoarseDetailsActivity.class);
				intent.putExtra("chanPinId",id);
				intent.putExtra("product_name",product_name);
				intent.putExtra("invest_time", invest_time);
				intent.putExtra("end_time", end_time);
				intent.putExtra("interest_time",interest_time);
				intent.putExtra("invest_status", invest_status);
				intent.putExtra("invest_money", invest_money);
				intent.putExtra("order_id", order_id);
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

		huikua_name.setText(product_name);
		// Amounts are shown as received with a 元 suffix, without parsing or formatting.
		huikua_money.setText(invest_money + "元");
		huikua_shouyi.setText(profit + "元");
		layoutBiao.addView(inflate);

	}




	/**
	 * Requests the marked days of one month; the response marks them in MonthDateView and then
	 * loads the detail list for the current selection with type "1".
	 */
	private void getDatas(String query){
		OkhttpManger mger = Myapplication.okhttpManger;
		String phone = BoluoUtils.getShareOneData(getActivity(), "phone");
		mger.sendComplexForm(getActivity(), false
				, QntUtils.getURL("product/%s/hkrl", phone)+query,
				null, new OkhttpManger.Funck4() {
					@Override
					public void onResponse(JSONObject result) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONArray content = result.getJSONArray("content");
							// Reads the element at index 1, the second one; a content array with
							// fewer than two elements throws JSONException and nothing is marked.
							JSONObject object = content.getJSONObject(1);
							JSONArray riqi = object.getJSONArray("riqi");
							// With no days returned, nothing is marked and no detail request
							// follows.
							if (riqi.length() == 0){

							}else {
								for (int i=0;i<riqi.length();i++){
									JSONObject o = riqi.getJSONObject(i);
									String day = o.getString("day");
									// dayList is a field that this class never clears, so days
									// from earlier responses stay in it and are marked again.
									dayList.add(day);
								}
								List<Integer> Lists = new ArrayList<Integer>();
								if(dayList.size() != 0) {
									for (int i = 0; i < dayList.size(); i++) {
										// Each day string is converted with QntUtils.getInt before
										// being passed to the view.
										int so = QntUtils.getInt(dayList.get(i));
										Lists.add(so);
									}
									monthDateView.setDaysHasThingList(Lists);
								}else{
									monthDateView.setDaysHasThingList(Lists);
								}
								// Uses whatever date MonthDateView has selected when the response
								// arrives, normally the one set by onZhongClick in initView.
								getDatass("?date="+monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth() + 1)+"-"+monthDateView.getmSelDay(),"1");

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
	/**
	 * The host activity's pager; params is its own LayoutParams object, edited in place.
	 */
	private ViewPager pager;

	/**
	 * The height is always stored so setUserVisibleHint can re-apply it later, but it is written
	 * to the shared pager only while this page is the visible one.
	 */
	private void setPagerHeight(int height) {
		pagerHeight = height;
		if (getUserVisibleHint()) {
			params.height = height;
			// Changing params.height has no effect until a new layout pass is requested.
			pager.requestLayout();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// pagerHeight becomes positive only after a response, which comes after initView has set
		// pager and params, so this guard also keeps a call made before the view exists from
		// touching them.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			pager.requestLayout();
		}
	}
}
