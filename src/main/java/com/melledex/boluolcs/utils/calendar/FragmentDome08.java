/*
 * Renders one month of a calendar inside the host activity's ViewPager; the month is today's month
 * plus the flag argument. On view creation it selects that month and fetches its marked days. Once
 * those are marked, it fetches the selected date's records with type "1", which leaves the list
 * hidden. A date tap fetches the records again with type "0" and shows an empty-state layout or
 * one clickable row per record. After every record response the page works out how tall the pager
 * must be and applies it only while it is the visible page, re-applying it when it becomes
 * visible.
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

public class FragmentDome08 extends Fragment {

	/**
	 * Empty-state area, made visible only after a tap on a date that has no records.
	 */
	LinearLayout layoutVisity;
	/**
	 * Holds one inflated row per record and is cleared before each non-empty list is built.
	 */
	LinearLayout layoutBiao;

	/**
	 * Its measured height is the per-record unit in the pager height formulas.
	 */
	private LinearLayout layoutTime;
	ViewGroup.LayoutParams params;
	/**
	 * Taken when the fragment object is built; only YEAR and MONTH are read, so the page's month
	 * is counted from that moment.
	 */
	Calendar c = Calendar.getInstance();//得到当前日期

	private TextView tv;
	private MonthDateView monthDateView;
	private WeekDayView weekDayView;
	private TextView tv_date,tv_week,tv_today,tvDate;
	private List<String> list = new ArrayList<String>();

	/**
	 * Months added to the current month; set from the arguments in onCreate, before onCreateView
	 * calls initView.
	 */
	private int flag;
	/**
	 * Year of the month initView picked; getYear returns it, and it is 0 before the view exists.
	 */
	private int yreas;
	/**
	 * The cast to ArrayList means callers must pass an ArrayList, otherwise ClassCastException is
	 * thrown.
	 */
	public static FragmentDome08 newInstance(List<String> contentList, int flag) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("content",(ArrayList<String>)contentList);
		bundle.putInt("flag", flag);

		FragmentDome08 testFm = new FragmentDome08();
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
		// Found in the host activity rather than in this fragment's view, so the activity must
		// contain viewpagerLayout.
		pager = (ViewPager) getActivity().findViewById(R.id.viewpagerLayout);
		params = pager.getLayoutParams();
		layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao = (LinearLayout) view.findViewById(R.id.huikuan_layout);
		 tv_date=(TextView)view.findViewById(R.id.date_text);
		 tvDate = (TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR);
		// Adding 1 turns the zero-based Calendar.MONTH into 1 to 12.
		int month = c.get(Calendar.MONTH) + 1;
		int x = flag+month;
		// Example: December (12) with flag 2 gives x = 14, so the year is year + 1 and j = 2,
		// February. Each further 12 months adds another year: x = 25 gives year + 2 and January.
		if (x>12){
			// Subtracting 1 first keeps the last month of each year in place: x = 24 gives year +
			// 1 and (24-1)%12+1 = 12, December.
			int y = year+(x-1)/12;
			int j = (x-1)%12+1;
			yreas = y;
			// The view expects a zero-based month, so j - 1 is passed, while the query uses
			// 1-based j and day 1.
			monthDateView.onZhongClick(y, j-1);
			getDatas("?date="+y+"-"+j+"-1");
		}else {
			// x is at most 12 here, so p is the same as x; month 3 with flag 4 gives p = 7, the
			// view gets 6 and the query ends in -7-1.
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

		// A tap re-applies the selection colours, shows the tapped date and requests its records
		// with type "0" so the list area becomes visible.
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);

				// The selected month is zero-based, so 1 is added both here and in the query.
				tvDate.setText(monthDateView.getmSelYear() + "年"
						+ (monthDateView.getmSelMonth() + 1) + "月"
						+ monthDateView.getmSelDay()+"日");
				getDatass("?date="+monthDateView.getmSelYear()+"-"+(monthDateView.getmSelMonth() + 1)+"-"+monthDateView.getmSelDay(),"0");
			}
		});
	}
	/**
	 * Year of the displayed month, fixed in initView.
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
						// Skips the response if the fragment is no longer attached, since the
						// views and activity may be gone.
						if (getActivity() == null) {
							return;
						}
						try {
							JSONArray content = result.getJSONArray("content");
							// No records: with layoutTime 50 px, monthDateView 320 and weekDayView
							// 30, the height is 50*2 + 400 = 500.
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
								// Two layoutTime heights are added per record: with the sizes
								// above and 2 records, 50*2*2 + 400 = 600; views not laid out yet
								// report a height of 0.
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
								// Removes rows from the previous date before adding new ones; with
								// type "1" rows are still built, only hidden.
								layoutBiao.removeAllViews();
								for(int i = 0 ;i < content.length();i++){
									JSONObject o = content.getJSONObject(i);
									// A missing key makes getString throw JSONException, stopping
									// the loop with the rows added so far left in place.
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
							// The exception is only printed, so the layout keeps the state it
							// reached before the failure.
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
		// No parent is given here; the row joins layoutBiao through addView at the end.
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
				// Passes the record to the details activity; id goes as "chanPinId" and profit as
				// "yuqiMoney".
				Intent intent = new Intent(getActivity(), MyTouziCoarseDetailsActivity.class);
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
		// Values are displayed as received, with 元 appended.
		huikua_money.setText(invest_money + "元");
		huikua_shouyi.setText(profit + "元");
		layoutBiao.addView(inflate);

	}




	/**
	 * Loads one month's marked days, marks them in MonthDateView and then requests the current
	 * selection's records with type "1".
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
							// Takes the second element of content; if there are fewer than two,
							// JSONException is thrown and no days are marked.
							JSONObject object = content.getJSONObject(1);
							JSONArray riqi = object.getJSONArray("riqi");
							// An empty riqi array marks nothing and sends no record request.
							if (riqi.length() == 0){

							}else {
								for (int i=0;i<riqi.length();i++){
									JSONObject o = riqi.getJSONObject(i);
									String day = o.getString("day");
									// Appends to the dayList field, which is never cleared in this
									// class, so earlier days accumulate and are marked again.
									dayList.add(day);
								}
								List<Integer> Lists = new ArrayList<Integer>();
								if(dayList.size() != 0) {
									for (int i = 0; i < dayList.size(); i++) {
										// QntUtils.getInt turns each day string into the integer
										// the view marks.
										int so = QntUtils.getInt(dayList.get(i));
										Lists.add(so);
									}
									monthDateView.setDaysHasThingList(Lists);
								}else{
									monthDateView.setDaysHasThingList(Lists);
								}
								// The date comes from the view's selection at the time of the
								// response, usually the month start set in initView.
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
	 * Pager of the host activity; params is its LayoutParams object and is changed directly.
	 */
	private ViewPager pager;

	/**
	 * Keeps the height even while hidden so setUserVisibleHint can apply it once the page is
	 * shown.
	 */
	private void setPagerHeight(int height) {
		pagerHeight = height;
		if (getUserVisibleHint()) {
			params.height = height;
			// The new height only takes effect after a layout pass is requested.
			pager.requestLayout();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A positive pagerHeight exists only after a response, which comes after initView has set
		// pager and params, so this also prevents using them before the view is created.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			pager.requestLayout();
		}
	}
}
