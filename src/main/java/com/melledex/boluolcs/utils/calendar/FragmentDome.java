/*
 * Shows one month of a calendar as a ViewPager page, offset from the current month by the "flag"
 * argument. When the view is built, initView works out the target year and month, moves
 * monthDateView there and calls getDatas. getDatas asks the "hkrl" endpoint for that month's days,
 * marks them on the calendar, then calls getDatass for the selected date with type "1". A tap on a
 * date calls getDatass with type "0". getDatass shows or hides the detail layouts and adds one row
 * per record to layoutBiao. It then resizes the host activity's shared ViewPager through
 * setPagerHeight.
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

public class FragmentDome extends Fragment {
	/**
	 * 显示月历
	 */
	private MonthDateView monthDateView;
	private WeekDayView weekDayView;
	/**
	 * 年＋月＋日
	 */
	private TextView tvDate;

	/**
	 * Read once when the object is created, so the month offset counts from that moment.
	 */
	Calendar c = Calendar.getInstance();
	private List<String> list = new ArrayList<String>();
	// 展开需要的高度

	ViewGroup.LayoutParams params;
	/**
	 * 回款布局
	 */
	LinearLayout layoutBiao, layoutVisity;
	/**
	 * 选中的背景色
	 */
	private int mSelectBGColor = Color.parseColor("#ffcb0f");
	private int mSelectTextColor = Color.parseColor("#ffffff");

	/**
	 * Day strings from the month response, kept across calls and converted to ints for the
	 * calendar marks.
	 */
	List<String> dayList = new ArrayList<String>();

	/**
	 * content must really be an ArrayList or the cast throws; flags is the number of months after
	 * the current one that this page shows.
	 */
	public static FragmentDome newInstance(List<String> content, int flags) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("content", (ArrayList<String>) content);
		bundle.putInt("flag", flags);
		FragmentDome fragment = new FragmentDome();
		fragment.setArguments(bundle);
		return fragment;
	}

	private int flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments flag stays 0, so the page shows the current month.
		Bundle bundle = getArguments();
		if (bundle != null) {
			list = bundle.getStringArrayList("content");
			flag = bundle.getInt("flag");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_date, container, false);
		initView(view);
		return view;
	}

	private LinearLayout layoutTime;

	private void initView(View view) {

		layoutTime = (LinearLayout) view.findViewById(R.id.layout_Time);
		monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
		weekDayView = (WeekDayView) view.findViewById(R.id.weekDayView);
		// The pager is looked up in the host activity, not in this fragment's view, so the
		// activity's layout must contain viewpagerLayout.
		vp = (ViewPager) getActivity().findViewById(
				R.id.viewpagerLayout);

		params = vp.getLayoutParams();
		layoutVisity = (LinearLayout) view
				.findViewById(R.id.huikuan_visivity);
		layoutBiao = (LinearLayout) view.findViewById(R.id.huikuan_layout);
		tvDate = (TextView) view.findViewById(R.id.cander_date);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 here and the -1 when passing the month to
		// monthDateView.
		int month = c.get(Calendar.MONTH) + 1;
		// Rolls into the next year. If it is November (11) and flag is 3, then 14 > 12, so yue = 3
		// - (12 - 11) = 2 and the query becomes "?date=<next year>-2-1".
		if ((flag + month) > 12) {
			year += 1;
			int yue = flag - (12 - month);
			yreas = year;
			monthDateView.onZhongClick(year, yue - 1);
			getDatas("?date=" + year + "-" + yue + "-1");

		} else {
			// If it is May (5) and flag is 1, then month becomes 6 and the query is
			// "?date=<year>-6-1".
			month += flag;
			yreas = year;
			monthDateView.onZhongClick(year, month - 1);
			getDatas("?date=" + year + "-" + month + "-1");

		}
		setOnlistener();
	}

	private void setOnlistener() {
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() { // 回调方法
				// The selection colours are set again on every tap before the chosen date is shown
				// and requested.
				monthDateView.setmSelectBGColor(mSelectBGColor);
				monthDateView.setmSelectDayColor(mSelectTextColor);
				tvDate.setText(monthDateView.getmSelYear()
						+ "年"
						+ (monthDateView.getmSelMonth() + 1)
						+ "月"
						+ monthDateView.getmSelDay() + "日");
				// Type "0" marks a user tap, so getDatass shows the detail layouts instead of
				// hiding them.
				getDatass(
						"?date=" + monthDateView.getmSelYear() + "-"
								+ (monthDateView.getmSelMonth() + 1) + "-"
								+ monthDateView.getmSelDay(), "0");
			}

		});
	}

	/**
	 * Target year worked out in initView; getYear returns 0 until the view has been created.
	 */
	private int yreas;

	public int getYear() {
		return yreas;
	}

	/**
	 * The pager height this page needs. All pages share the host's pager, so only the shown page
	 * sets it, and a page sets its own again when it is shown.
	 */
	private int pagerHeight;
	private ViewPager vp;

	/**
	 * The height is always stored but only written to the shared pager while this page is visible,
	 * so a hidden page cannot resize the page the user is looking at.
	 */
	private void setPagerHeight(int height) {
		pagerHeight = height;
		if (getUserVisibleHint()) {
			params.height = height;
			vp.requestLayout();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// pagerHeight is only set after a response that needed the view, so the check also
		// guarantees that params and vp have been assigned.
		if (isVisibleToUser && pagerHeight > 0) {
			params.height = pagerHeight;
			vp.requestLayout();
		}
	}

	/**
	 * Requests the records for one date. type "1" comes from the initial load and hides all three
	 * layouts; any other value shows layoutTime plus either the empty-state layout or the record
	 * list.
	 */
	private void getDatass(String date, final String type) {
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,
				QntUtils.getURL("asset/%s/hkrlajax",
						BoluoUtils.getShareOneData(getActivity(), "phone"))
						+ date, null, new OkhttpManger.Funck4() {

					@Override
					public void onResponse(JSONObject result) {
						// The response can arrive after the fragment has detached; returning here
						// stops later work on views and the activity.
						if (getActivity() == null) {
							return;
						}
						try {
							final JSONArray jsonArray = result
									.getJSONArray("content");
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
								// Empty result: room for two layoutTime rows plus the calendar.
								// With layoutTime 100, monthDateView 600 and weekDayView 50, that
								// is 200 + 750 = 950.
								setPagerHeight(layoutTime.getHeight() * 2
										+ (monthDateView.getHeight()
												+ weekDayView.getHeight() + layoutTime
													.getHeight()));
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

								// Each record gets two layoutTime heights. With 3 records and the
								// same sizes, that is 3 × 2 × 100 + 750 = 1350.
								setPagerHeight(jsonArray.length()
										* 2
										* layoutTime.getHeight()
										+ (monthDateView.getHeight()
												+ weekDayView.getHeight() + layoutTime
													.getHeight()));
								// Clears the rows from a previously selected date so they do not
								// pile up.
								layoutBiao.removeAllViews();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray
											.getJSONObject(i);
									String profit = object
											.getString("profit"); // 待收益
									String id = object.getString("id");// 产品id

									String product_name = object
											.getString("product_name"); // 产品名称
									String invest_time = object
											.getString("invest_time"); // 投资时间
									String end_time = object
											.getString("end_time");

									String interest_time = object
											.getString("interest_time"); // 起息时间
									String invest_money = object
											.getString("invest_money"); // 投资金额
									String pro_fit = object
											.getString("pro_fit"); // 确认收益
									String order_id = object
											.getString("order_id"); // 订单编号
									String rate = object.getString("rate"); // 基础利率
									String rate_increase = object
											.getString("rate_increase"); // 加息利率
									String link = object.getString("link"); // 合同链接
									String repay_type = object
											.getString("repay_type"); // 还款方式
									String hongbao = object
											.getString("hongbao"); // 是否使用红包
									String isnew = object.getString("isnew");
									String invest_status = object
											.getString("invest_status");
									// getString throws JSONException if any key is missing, which
									// skips that record and every record after it.
									getlayoutBiao(profit, id, product_name,
											invest_time, end_time,
											interest_time, invest_status,
											invest_money, pro_fit, order_id,
											rate, rate_increase, link,
											repay_type, hongbao, isnew);

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Inflates one record row, fills in name, amount and profit, and makes the row open the detail
	 * activity with all the fields as extras.
	 */
	private void getlayoutBiao(final String profit, final String id,
			final String product_name, final String invest_time,
			final String end_time, final String interest_time,
			final String invest_status, final String invest_money,
			final String pro_fit, final String order_id, final String rate,
			final String rate_increase, final String link,
			final String repay_type, final String hongbao, final String isnew) {

		// Inflated with no parent; addView at the end attaches it to layoutBiao.
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.huikuan_biao, null);
		TextView tvName = (TextView) view.findViewById(R.id.huikuan_name);
		TextView tvMoney = (TextView) view.findViewById(R.id.huikuan_money);
		TextView tvShouYi = (TextView) view.findViewById(R.id.huikuan_shouyi);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.huikuan_biao_layout);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QntUtils.getDouble(invest_money);
				QntUtils.getDouble(pro_fit);
				Intent intent = new Intent(getActivity(),
						MyTouziCoarseDetailsActivity.class);
				intent.putExtra("chanPinId", id);
				intent.putExtra("product_name", product_name);
				intent.putExtra("invest_time", invest_time);
				intent.putExtra("end_time", end_time);
				intent.putExtra("interest_time", interest_time);
				intent.putExtra("invest_status", invest_status);
				intent.putExtra("invest_money", invest_money);
				intent.putExtra("order_id", order_id);
				// The detail activity gets profit under "yuqiMoney" and id under "chanPinId"; the
				// other extras keep their JSON key names.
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
		tvMoney.setText(invest_money + "元");
		tvShouYi.setText((profit + "元"));
		layoutBiao.addView(view);
	}

	/**
	 * Asks for the month's marked days; query is "?date=year-month-1" built in initView.
	 */
	private void getDatas(String query) {
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,
				QntUtils.getURL("product/%s/hkrl",
						BoluoUtils.getShareOneData(getActivity(), "phone"))
						+ query, null, new OkhttpManger.Funck4() {

					@Override
					public void onResponse(JSONObject result) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONArray content = result
									.getJSONArray("content");
							// The days come from the second element of "content"; a shorter array
							// throws JSONException and nothing is marked.
							JSONArray riqi = content.getJSONObject(1).getJSONArray("riqi");
							// With no marked days the method returns before the detail request, so
							// nothing loads for the selected date.
							if (riqi.length() == 0) {
								return;
							}
							for (int i = 0; i < riqi.length(); i++) {
								String day = riqi.getJSONObject(i).getString("day");
								dayList.add(day);
							}
							// Each day string is parsed by QntUtils.getInt into the integer list
							// that monthDateView uses to mark days.
							List<Integer> lists = new ArrayList<Integer>();
							if (dayList.size() != 0) {
								for (int i = 0; i < dayList.size(); i++) {
									lists.add(QntUtils.getInt(dayList.get(i)));
								}
								monthDateView.setDaysHasThingList(lists);
							} else {
								monthDateView.setDaysHasThingList(lists);
							}

							// Loads the currently selected date's records with type "1" as soon as
							// the month marks are set.
							getDatass(
									"?date=" + monthDateView.getmSelYear()
											+ "-"
											+ (monthDateView.getmSelMonth() + 1)
											+ "-"
											+ monthDateView.getmSelDay(), "1");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
