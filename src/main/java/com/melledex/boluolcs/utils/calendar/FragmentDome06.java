/*
 * Shows a month calendar for the month five months after the current one, as a page inside the
 * host activity's ViewPager. initView finds the views, works out the target year and month, and
 * points MonthDateView at that month. It then asks the server through getDatas for the days to
 * mark. Clicking a date goes through setOnlistener to getDatass, which loads that day's items and
 * inflates one row per item into layoutBiao; each row opens MyTouziCoarseDetailsActivity. Both
 * responses resize the shared pager through setPagerHeight, which keeps the height until this page
 * is visible.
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

public class FragmentDome06 extends Fragment {

	private MonthDateView monthDateView;
	private WeekDayView weekDayView;
	private TextView tvDate, tv;
	Calendar c = Calendar.getInstance();
	private int flag;
	private List<String> list = new ArrayList<String>();
	private LinearLayout layoutTime;
	LinearLayout layoutVisity;
	LinearLayout layoutBiao;
	ViewGroup.LayoutParams params;
	private int yreas;

	private TextView tv_date, tv_today, tv_week;

	/**
	 * Packs the list and flag into the argument Bundle so the framework can hand them back after
	 * re-creating the fragment; the cast requires an ArrayList, since any other List type throws
	 * ClassCastException.
	 */
	public static FragmentDome06 newInstance(List<String> s, int flag) {
		Bundle args = new Bundle();
		args.putStringArrayList("content", (ArrayList<String>) s);
		args.putInt("flag", flag);
		FragmentDome06 testFm = new FragmentDome06();
		testFm.setArguments(args);
		return testFm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The arguments are read back on every creation, and flag is shown in a short toast
			// each time.
			list = bundle.getStringArrayList("content");
			flag = bundle.getInt("flag");
			Toast.makeText(getActivity(), flag + "", Toast.LENGTH_SHORT).show();
		}
	}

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
		// The pager belongs to the host activity, not to this fragment's view, so it is found
		// through getActivity(); params is the pager's own LayoutParams object, which
		// setPagerHeight changes in place.
		vp = (ViewPager) getActivity().findViewById(
				R.id.viewpagerLayout);
		params = vp.getLayoutParams();
		layoutVisity = (LinearLayout) view.findViewById(R.id.huikuan_visivity);
		layoutBiao = (LinearLayout) view.findViewById(R.id.huikuan_layout);
		tv_date = (TextView) view.findViewById(R.id.date_text);
		tvDate = (TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR); // 获取年
		int month = c.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份
		// 显示五个月之后的月份
		if (month + 5 > 12) {
			year = year + 1;
			month = 5 - (12 - month);
			// Both branches store the final year in yreas, which getYear returns.
			yreas = year;
		} else {
			month = month + 5;
			yreas = year;
		}
		// MonthDateView takes a 0-based month, so the 1-based value is converted back here.
		monthDateView.onZhongClick(year, month - 1);
		// Asks for the first day of the shown month, for example ?date=Y-3-1 when March is shown.
		getDatas("?date=" + year + "-" + month + "-1");
		setOnlistener();
	}

	private int mSelectBGColor = Color.parseColor("#ffcb0f");
	private int mSelectTextColor = Color.parseColor("#ffffff");
	/**
	 * Holds the day strings from getDatas responses; as a field, it keeps what earlier responses
	 * added and each new response appends to it.
	 */
	List<String> dayList = new ArrayList<String>();

	// 点击日期后查询当天的回款
	private void setOnlistener() {
		
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);
				// getmSelMonth is 0-based, so 1 is added for both the label and the query; type
				// "0" makes getDatass show the list or the empty layout instead of hiding
				// everything.
				tvDate.setText(  
						monthDateView.getmSelYear() + "年" 
								+ (monthDateView.getmSelMonth() + 1) +"月"
								+ monthDateView.getmSelDay() +"日");
				getDatass("?date=" + monthDateView.getmSelYear() + "-"
						+ (monthDateView.getmSelMonth() + 1) + "-"
						+ monthDateView.getmSelDay(),"0");
			}
		});
	}

	/**
	 * Year of the displayed month as set in initView; it is 0 before initView runs.
	 */
	public int getYear() {
		return yreas;

	}
	
	/**
	 * 回款日历
	 */

	private void getDatass(String string, final String type) {
		// The stored phone value fills the %s in the path, and the clicked date's query is
		// appended.
		String url = QntUtils.getURL("asset/%s/hkrlajax", BoluoUtils
				.getShareOneData(getActivity(), "phone"))
				+ string;
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false, url,
				null, new OkhttpManger.Funck4() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// The response can arrive after the fragment has left its activity; the
						// early return keeps the layout calls below from running on a detached
						// fragment.
						if (getActivity() == null) {
							return;
						}
						try {
							JSONArray jsonArray = jsonObject
									.getJSONArray("content");
							// With no items, type "1" hides all three sections; any other type
							// shows the time header and layoutVisity and hides the item list.
							if (jsonArray.length() == 0) {
								if (TextUtils.equals(type, "1")) {
									layoutBiao.setVisibility(View.GONE);
									layoutVisity.setVisibility(View.GONE);
									layoutTime.setVisibility(View.GONE);
								} else {
									layoutTime.setVisibility(View.VISIBLE);
									layoutVisity.setVisibility(View.VISIBLE);
									layoutBiao.setVisibility(View.GONE);
								}
								
								// Height for an empty day: month grid, week header and three
								// layoutTime heights. Example: layoutTime at 50 px gives 150 px
								// plus the two calendar views.
								setPagerHeight(layoutTime.getHeight() * 2 + 
										(monthDateView.getHeight() +
												weekDayView.getHeight() +
												layoutTime.getHeight()));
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
								
								// Each item adds two layoutTime heights. Example: 2 items with
								// layoutTime at 50 px give 2 × 2 × 50 = 200 px, plus the month
								// grid, the week header and another 50 px.
								setPagerHeight(jsonArray.length() * 2 * layoutTime.getHeight() + 
										(monthDateView.getHeight() +
												weekDayView.getHeight() +
												layoutTime.getHeight()));
								// Rows from an earlier click are removed first, so only the
								// clicked day's items are listed.
								layoutBiao.removeAllViews();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject content = jsonArray
											.getJSONObject(i);
									 // getString throws JSONException when a key is missing, which
									 // ends the loop; rows already added stay and later items are
									 // skipped.
									 String profit = content.getString("profit");
									 String id = content.getString("id");
									 String product_name = content.getString("product_name");
									 String invest_time = content.getString("invest_time");
									 String end_time =  content.getString("end_time");
									 String interest_time = content.getString("interest_time");
									 String invest_money =content.getString("invest_money");
									 String pro_fit = content.getString("pro_fit");
									 String order_id =content.getString("order_id");
									 String rate = content.getString("rate");
									 String rate_increase =content.getString("rate_increase");
									 String link = content.getString("link");
									 String repay_type = content.getString("repay_type");
									 String hongbao = content.getString("hongbao");
									 String isnew = content.getString("isnew");
									 String invest_status = content.getString("invest_status");
									getlayoutBiao(profit, id, product_name, invest_time, end_time, interest_time, invest_status, invest_money, pro_fit, order_id, rate, rate_increase, link, repay_type, hongbao, isnew);
								}
							}
						} catch (JSONException e) {
							// Parse failures are only printed; visibility and pager height keep
							// whatever was set before the failure.
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Inflates one row, fills in the name and two amounts with a 元 suffix, and appends it to
	 * layoutBiao; the final parameters let the click listener pass the item's strings to the
	 * detail screen.
	 */
	private void getlayoutBiao(final String profit, final String id, final String product_name, final String invest_time, final String end_time, final String interest_time, final String invest_status, final String invest_money, final String pro_fit, final String order_id, final String rate, final String rate_increase, final String link, final String repay_type, final String hongbao, final String isnew) {
		// With a null parent, the row's root layout attributes are not applied; addView below
		// attaches it using layoutBiao's default params.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.huikuan_biao, null);
		TextView tvernli = (TextView) v.findViewById(R.id.huikuan_name);
		TextView tv = (TextView) v.findViewById(R.id.huikuan_money);
		TextView tv_shouyi = (TextView) v.findViewById(R.id.huikuan_shouyi);
		LinearLayout layout_item2 = (LinearLayout) v.findViewById(R.id.huikuan_biao_layout);
		layout_item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QntUtils.getDouble(invest_money);
				QntUtils.getDouble(pro_fit);
				Intent intent = new Intent(getActivity(), MyTouziCoarseDetailsActivity.class);
				// The id is sent as chanPinId and profit as yuqiMoney; the other extras keep their
				// JSON key names.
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
		tvernli.setText(product_name);
		tv.setText(invest_money + "元");
		tv_shouyi.setText(profit + "元");
		layoutBiao.addView(v);
	}

	/**
	 * 回款日历
	 */
	
	private void getDatas(String url) {
		// Month-wide query on a different endpoint from getDatass; the url argument holds only the
		// date query string.
		url = QntUtils.getURL("product/%s/hkrl",
				BoluoUtils.getShareOneData(getActivity(), "phone"))
				+ url;
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false, url,
				null, new OkhttpManger.Funck4() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// Expects content to be an array whose element at index 1 holds a riqi
							// array of objects with a day field; any other shape throws
							// JSONException, which is only printed.
							JSONArray jsonArray = jsonObject.getJSONArray(
									"content").getJSONObject(1)
									.getJSONArray("riqi");
							// An empty riqi leaves the calendar marks and the pager height as they
							// were.
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject day = jsonArray.getJSONObject(i);
									String dayList1 = day.getString("day");
									dayList.add(dayList1);
								}
								List<Integer> dayLists = new ArrayList<Integer>();
								if (dayList.size() != 0) {
									for (int i = 0; i < dayList.size(); i++) {
										// Each day string is turned into an int through
										// QntUtils.getInt for the calendar's marked-day list.
										dayLists.add(QntUtils.getInt(dayList.get(i)));
									}
									monthDateView.setDaysHasThingList(null);
									monthDateView.setDaysHasThingList(dayLists);
								} else {
									monthDateView.setDaysHasThingList(dayLists);
								}
								
								// Same height as an empty day in getDatass: three layoutTime
								// heights plus the two calendar views.
								setPagerHeight(layoutTime.getHeight() * 2 + 
										(monthDateView.getHeight() +
												weekDayView.getHeight() +
												layoutTime.getHeight()));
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
	 * Host activity's pager, found in initView and shared with the other pages.
	 */
	private ViewPager vp;

	private void setPagerHeight(int height) {
		// Stored even while hidden so setUserVisibleHint can apply it later.
		pagerHeight = height;
		// Only the visible page writes to the shared LayoutParams; requestLayout makes the pager
		// measure again at the new height.
		if (getUserVisibleHint()) {
			params.height = height;
			vp.requestLayout();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// pagerHeight stays 0 until a response sets it, which only happens after initView has
		// found vp and params, so the check also keeps this code away from them before the view
		// exists.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			vp.requestLayout();
		}
	}
}
