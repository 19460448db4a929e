/*
 * Shows a repayment calendar as a swipeable row of fourteen month grids, from the month before the
 * current one through thirteen months ahead. findViews binds the views and creates the lists and
 * phone number that getData then fills, so findViews must run first. getData builds each month's
 * cells with RiqiUtils, wraps each in a GridView page and hands the pages to RiliVetPager.
 * Choosing a page reloads the month summary through getMoney. Tapping an in-month day calls
 * loadDataByDay, whose reply getlayoutBiao turns into clickable rows in biaoLayout, while
 * layoutNone takes their place whenever that list is empty or cleared.
 */
package com.melledex.boluolcs.returnrili;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.boluolcs.activity.InvestmentDetailActivity;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.view.StautsView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiliActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvDate;
	private ViewPager viewPager;
	protected TextView tvCurrentMonthDueInMoney;
	protected TextView tvdueInEarnings;
	protected TextView tvReturnedMoney;
	protected TextView tvReturnedStrokeCount;
	private List<View> viewList;
	private RiliVetPager riliVetPager;
	/**
	 * One cell list per pager page, index 0 being the month before the current one; filled once in
	 * getData and read by index when the pages are built.
	 */
	private List<List<BeanRili>> monthDatas;
	/**
	 * Read from shared data in findViews; used in the day request path and passed to
	 * RiqiUtils.getDataRilis.
	 */
	private String stPhone;
	private TitleView titleView;
	/**
	 * year and month (1-based) of the page last selected; they are set only in onPageSelected.
	 */
	private int year;
	private int month;
	/**
	 * biaoLayout holds the rows for the tapped day and layoutNone is shown instead of it; every
	 * toggle in this class sets the two to opposite visibilities.
	 */
	private LinearLayout biaoLayout;
	private LinearLayout layoutNone;

	@SuppressLint("InlinedApi")
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_rili);

		StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
		// The translucent status flag is set only on KitKat and later, and only then is the status
		// view made visible; on older versions it keeps the visibility from the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			stautsView.setVisibility(View.VISIBLE);
		}

		titleView = (TitleView) findViewById(R.id.titleView_rili);
		titleView.setAppTitle("回款日历");
		titleView.initViewsVisible(true, true, true, true);
		titleView.setRightTitle("旧账户");
		titleView
				.setOnRightButtonClickListener(new TitleView.OnRightButtonClickListener() {

					@Override
					public void OnRightButtonClick(View v) {
						// Opens the old-account calendar and finishes this one, so Back does not
						// return here.
						startActivity(new Intent(RiliActivity.this,
								OldRiliActivity.class));
						finish();
					}
				});
		viewPager = (ViewPager) findViewById(R.id.rili_Viewpager);

		biaoLayout = (LinearLayout) findViewById(R.id.rili_layout_biao);

		tvDate = (TextView) findViewById(R.id.rili_date);
		tvCurrentMonthDueInMoney = (TextView) findViewById(R.id.riqi_money_daishou);
		tvdueInEarnings = (TextView) findViewById(R.id.riqi_money_duein);
		tvReturnedMoney = (TextView) findViewById(R.id.riqi_money_return);
		tvReturnedStrokeCount = (TextView) findViewById(R.id.riqi_money_stroken);
		layoutNone = (LinearLayout) findViewById(R.id.rili_none_layout);

		viewList = new ArrayList<View>();
		monthDatas = new ArrayList<List<BeanRili>>();
		stPhone = BoluoUtils.getShareData(RiliActivity.this).get(
				"phone");

	}

	@Override
	protected void getData() {

		// Loads the summary for the current month before any page is selected; month and day are
		// not zero padded, e.g. ?date=Y-3-1.
		getMoney("?date=" + RiqiUtils.getyear() + "-" + RiqiUtils.getMonth()
				+ "-1");

		// 14 pages: starting at the previous month
		switch (RiqiUtils.getMonth()) {
		// Each case adds the months from the previous one to the end of the year, then enough
		// months of the next year to reach 14 lists. In April that is March to December (10) plus
		// January to April (4). January differs because its previous month lies in the previous
		// year: December, then all twelve months, then next January.
		case 1:
			List<BeanRili> riliList = RiqiUtils.getDataRilis(RiliActivity.this,
					RiqiUtils.getyear() - 1, 12, stPhone);
			monthDatas.add(riliList);

			for (int i = 0; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}

			riliList = RiqiUtils.getDataRilis(RiliActivity.this,
					RiqiUtils.getyear() + 1, 1, stPhone);
			monthDatas.add(riliList);
			break;

		case 2:
			for (int i = 0; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 2; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;

		case 3:
			for (int i = 1; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 3; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;

		case 4:
			for (int i = 2; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 4; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}

			break;
		case 5:
			for (int i = 3; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 5; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;
		case 6:
			for (int i = 4; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 6; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;
		case 7:
			for (int i = 5; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 7; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;
		case 8:
			for (int i = 6; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 8; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;
		case 9:
			for (int i = 7; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 9; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;
		case 10:
			for (int i = 8; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 10; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;
		case 11:
			for (int i = 9; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 11; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;

		case 12:
			for (int i = 10; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear(), i + 1, stPhone);
				monthDatas.add(riliList);
			}
			for (int i = 0; i < 12; i++) {
				riliList = RiqiUtils.getDataRilis(RiliActivity.this,
						RiqiUtils.getyear() + 1, i + 1, stPhone);
				monthDatas.add(riliList);
			}
			break;

		// getMonth only returns 1 to 12, so this branch is never taken.
		default:
			break;
		}

		// The bound 14 relies on the switch having added exactly 14 lists.
		for (int i = 0; i < 14; i++) {
			// With a null root, the layout attributes on the inflated page's root element are not
			// applied.
			View riliView = LayoutInflater.from(RiliActivity.this).inflate(
					R.layout.rili_month, null);
			GridView gridView = (GridView) riliView.findViewById(R.id.rili_GridView); // 绑定id
			gridView.setAdapter(new GridAdapter(RiliActivity.this,
					monthDatas.get(i), R.layout.rili_item_day)); // 对gridview设置adapter
			// Made final so the click listener can capture it; the clicked position is used as an
			// index into this same list that the adapter received.
			final List<BeanRili> list = monthDatas.get(i);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Only in-month cells have bgB set and carry a date string, so taps on filler
					// cells from neighbouring months do nothing. The 1 is the same mode value
					// getMoney passes.
					if (list.get(position).isBgB()) {
						loadDataByDay(1, list.get(position).getDateString());
					}
				}
			});
			viewList.add(riliView);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Page p maps to month getMonth() - 1 + p. Past 12 it wraps into next year: in
				// November, page 5 gives 15, so March of next year. In January, page 0 gives 0,
				// which the second branch turns into December of the previous year.
				if (RiqiUtils.getMonth() - 1 + position > 12) {

					year = RiqiUtils.getyear() + 1;
					month = RiqiUtils.getMonth() - 1 + position - 12;
				} else if (position == 0 && RiqiUtils.getMonth() == 1) {
					year = RiqiUtils.getyear() - 1;
					month = 12;
				} else {
					year = RiqiUtils.getyear();
					month = RiqiUtils.getMonth() - 1 + position;

				}

				// Shown as year年month月, without padding.
				tvDate.setText(year + "年" + month + "月");
				// The summary reloads on every page change, and the previous month's day list goes.
				getMoney("?date=" + year + "-" + month + "-1");
				biaoLayout.removeAllViews();
				biaoLayout.setVisibility(View.GONE);
				layoutNone.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// RiliVetPager calls this each time it instantiates a page, including neighbouring pages
		// the pager creates ahead of time, so the day list is cleared then too.
		riliVetPager = new RiliVetPager(viewList, RiliActivity.this,
				new PageInterface() {

					@Override
					public void onPageInterface(int currentItem) {
						biaoLayout.removeAllViews();
						biaoLayout.setVisibility(View.GONE);
						layoutNone.setVisibility(View.VISIBLE);
					}
				});
		viewPager.setAdapter(riliVetPager);
		// Page 1 is the current month, because page 0 is the previous one.
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Requests the items due on one day. date is year-month-day without zero padding, as built in
	 * RiqiUtils.getDataRilis. oldOrNew is passed unchanged to sendComplexFormOldOrNew.
	 */
	public void loadDataByDay(int oldOrNew, String date) {

		// The path is relative and built from stPhone, unlike getMoney, which builds a full URL
		// with QntUtils.getURL. Old rows stay on screen until the reply arrives, since they are
		// removed in onResponse.
		Myapplication.okhttpManger.sendComplexFormOldOrNew(oldOrNew,
				RiliActivity.this, false, String.format(
						"asset/%s/hkrlajax", stPhone).concat(
						"?date=" + date), null,
				new OkhttpManger.Funck4() {

					@Override
					public void onResponse(JSONObject responseObject) {

						JSONArray jsonArray;
						try {
							try {
								jsonArray = responseObject
										.getJSONArray("content");
								// Each reply replaces the whole list, so repeated taps do not
								// stack rows.
								biaoLayout.removeAllViews();
								// An empty content array shows the placeholder instead of the
								// list.
								if (jsonArray.length() == 0) {
									layoutNone.setVisibility(View.VISIBLE);
									biaoLayout.setVisibility(View.GONE);
								} else {
									layoutNone.setVisibility(View.GONE);
									biaoLayout.setVisibility(View.VISIBLE);

									// Every key is read with getString, which throws when a key is
									// missing; the catch below then ends the loop and keeps the
									// rows added before the failing element.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);

										// The profit value becomes yuqiMoney, which is both shown
										// in the row and passed to the detail screen.
										String yuqiMoney = jsonObject
												.getString("profit");
										String chanPinId = jsonObject
												.getString("id");
										String product_name = jsonObject
												.getString("product_name");
										String invest_time = jsonObject
												.getString("invest_time");
										String end_time = jsonObject
												.getString("end_time");
										String interest_time = jsonObject
												.getString("interest_time");
										String invest_money = jsonObject
												.getString("invest_money");
										String pro_fit = jsonObject
												.getString("pro_fit");
										String order_id = jsonObject
												.getString("order_id");
										String rate = jsonObject
												.getString("rate");
										String rate_increase = jsonObject
												.getString("rate_increase");
										String link = jsonObject
												.getString("link");
										String repay_type = jsonObject
												.getString("repay_type");
										String hongbao = jsonObject
												.getString("hongbao");
										String isnew = jsonObject
												.getString("isnew");
										String invest_status = jsonObject
												.getString("invest_status");
										String is_xinshoubiao = jsonObject
												.getString("is_xinshoubiao");

										// Arguments follow the signature order, where
										// invest_status comes before invest_money.
										getlayoutBiao(yuqiMoney, chanPinId,
												product_name, invest_time,
												end_time, interest_time,
												invest_status, invest_money,
												pro_fit, order_id, rate,
												rate_increase, link,
												repay_type, hongbao,
												is_xinshoubiao);

									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} finally {
						}
					}
				});

	}

	/**
	 * Inflates one row for a due item and shows the product name, the invested amount and
	 * yuqiMoney, each amount with the 元 suffix. Tapping the row opens InvestmentDetailActivity
	 * with the item's fields as string extras. Rows are only appended to biaoLayout, so callers
	 * clear it first.
	 */
	@SuppressLint("InflateParams")
	private void getlayoutBiao(final String yuqiMoney, final String chanPinId,
			final String product_name, final String invest_time,
			final String end_time, final String interest_time,
			final String invest_status, final String invest_money, String pro_fit,
			final String order_id, final String rate,
			final String rate_increase, final String link,
			final String repay_type, final String hongbao,
			final String is_xinshoubiao) {
		// With a null root, the attributes on the row's root element are not applied; addView
		// below gives it biaoLayout's default layout params.
		View biao = LayoutInflater.from(RiliActivity.this).inflate(
				R.layout.huikuan_biao, null);
		TextView huikuan_name = (TextView) biao.findViewById(R.id.huikuan_name);
		TextView huikuan_money = (TextView) biao
				.findViewById(R.id.huikuan_money);
		TextView huikuan_shouyi = (TextView) biao
				.findViewById(R.id.huikuan_shouyi);
		LinearLayout ll = (LinearLayout) biao
				.findViewById(R.id.huikuan_biao_layout);
		// The listener captures the final parameters, so each row opens its own item.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(RiliActivity.this,
						InvestmentDetailActivity.class);
				intent.putExtra("chanPinId", chanPinId);
				intent.putExtra("product_name", product_name);
				intent.putExtra("invest_time", invest_time);
				intent.putExtra("end_time", end_time);
				intent.putExtra("interest_time", interest_time);
				intent.putExtra("invest_status", invest_status);
				intent.putExtra("invest_money", invest_money);
				intent.putExtra("order_id", order_id);
				intent.putExtra("yuqiMoney", yuqiMoney);
				intent.putExtra("rate", rate);
				intent.putExtra("rate_increase", rate_increase);
				intent.putExtra("link", link);
				intent.putExtra("repay_type", repay_type);
				intent.putExtra("hongbao", hongbao);
				intent.putExtra("is_xinshoubiao", is_xinshoubiao);

				startActivity(intent);

			}
		});

		huikuan_name.setText(product_name);
		huikuan_money.setText(invest_money + "元");
		huikuan_shouyi.setText(yuqiMoney + "元");
		biaoLayout.addView(biao);

	}

	/**
	 * Loads the summary for one month. query is the query part, "?date=year-month-1".
	 */
	private void getMoney(String query) {

		// Uses the application context and mode 1, as loadDataByDay does. The phone number is read
		// from shared data again, not taken from stPhone.
		Myapplication.okhttpManger.sendComplexFormOldOrNew(
				1, RiliActivity.this.getApplicationContext(),
				false,
				QntUtils.getURL("product/%s/hkrl",
						BoluoUtils.getShareOneData(RiliActivity.this, "phone"))
						+ query, null, new OkhttpManger.Funck4() {

					@Override
					public void onResponse(JSONObject responseObject) {

						JSONArray jsonArray;
						try {
							// content holds the month summary in element 0. If that element or any
							// of its four keys is missing, JSONException is caught below and the
							// summary texts keep their earlier values.
							jsonArray = responseObject.getJSONArray("content");
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String custom_money = jsonObject
									.getString("custom_money");
							String custom_profit = jsonObject
									.getString("custom_profit");
							String custom_return = jsonObject
									.getString("custom_return");
							String custom_times = jsonObject
									.getString("custom_times");

							// The values are shown as the raw strings from the reply, without
							// formatting.
							tvCurrentMonthDueInMoney.setText(custom_return);
							tvdueInEarnings.setText(custom_profit);
							tvReturnedMoney.setText(custom_money);
							tvReturnedStrokeCount.setText(custom_times);

							JSONArray jsonArray2 = jsonArray.getJSONObject(1)
									.getJSONArray("riqi");
							List<Integer> list = new ArrayList<Integer>();
							for (int i = 0; i < jsonArray2.length(); i++) {
								int riqi = QntUtils
										.getInt(jsonArray2.getJSONObject(i)
												.getString("day"));
								list.add(riqi);
							}
							int riliLenght = jsonArray2.length();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
