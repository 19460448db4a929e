/*
 * Shows a 回款日历 screen as a ViewPager of 13 month grids, starting one month before the current
 * month, together with a summary of the shown month and a list of entries for a tapped day.
 * findViews binds the views and reads the stored phone; getData, which needs those fields, then
 * builds the month lists, the pages and the listeners. Turning to a page recomputes its year and
 * month, asks getMoney for that month's totals and clears the day list. Tapping a day whose isBgB
 * is true calls loadDataByDay, whose entries become rows through getlayoutBiao, each opening
 * InvestmentDetailActivity.
 */
package com.melledex.boluolcs.returnrili;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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

public class OldRiliActivity extends BaseActivity {

	//Viewpager容器
	private List<View> viewList;
	//全部的日期对象
	private List<List<BeanRili>> monthDatas;
	//头部的日历按钮
	private TextView tvDate;
	//展示月份数据的ViewPager
	private ViewPager viewPager;
	//年月
	private int month, year;
	//VIewPager的适配器
	private RiliVetPager riliVetPager;
	//表单
	private LinearLayout layoutNone;
	/**
	 * Holds the rows for the tapped day's entries; it is emptied whenever the page changes or a
	 * new day's answer arrives, and layoutNone is shown in its place when there are none.
	 */
	private LinearLayout biaoLayout;
	/**
	 * Summary labels for the shown month, filled by getMoney from content[0].
	 */
	protected TextView tvCurrentMonthDueInMoney, tvdueInEarnings,
			tvReturnedMoney, tvReturnedStrokeCount;
	/**
	 * Read once in findViews; getData and loadDataByDay build their request paths from it.
	 */
	private String stPhone;
	private TitleView titleView;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_rili);
		StautsView statusView = (StautsView) findViewById(R.id.stautsView);
		// On KitKat and later the status bar is made translucent and the StautsView is shown; on
		// older versions that view keeps its layout visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusView.setVisibility(View.VISIBLE);
		}

		titleView = (TitleView) findViewById(R.id.titleView_rili);
		titleView.setAppTitle("回款日历");
		titleView.initViewsVisible(true, true, true, true);
		titleView.setRightTitle("新账户");

		titleView.setOnRightButtonClickListener(new TitleView.OnRightButtonClickListener() {

			@Override
			public void OnRightButtonClick(View view) {
				// Opens RiliActivity and finishes this one, so this screen leaves the back stack.
				startActivity(new Intent(OldRiliActivity.this, RiliActivity.class));
				finish();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.rili_Viewpager);
		biaoLayout = (LinearLayout) findViewById(R.id.rili_layout_biao);
		tvDate = (TextView) findViewById(R.id.rili_date); //日期
		tvCurrentMonthDueInMoney = (TextView) findViewById(R.id.riqi_money_daishou);
		tvdueInEarnings = (TextView) findViewById(R.id.riqi_money_duein);
		tvReturnedMoney = (TextView) findViewById(R.id.riqi_money_return);
		tvReturnedStrokeCount = (TextView) findViewById(R.id.riqi_money_stroken);
		layoutNone = (LinearLayout) findViewById(R.id.rili_none_layout);

		// Both lists must exist before getData runs, since it appends to them.
		viewList = new ArrayList<View>();
		monthDatas = new ArrayList<List<BeanRili>>();

		// If no phone is stored, String.format later writes the null as the text "null" into
		// request paths.
		stPhone = BoluoUtils.getShareData(OldRiliActivity.this).get("phone");
	}

	@SuppressLint("InflateParams")
	@Override
	protected void getData() {

		// Loads the summary for the current month, which is the month page 1 shows and the page
		// setCurrentItem selects at the end.
		getMoney("?date=" + RiqiUtils.getyear() + "-" + RiqiUtils.getMonth() + "-1");

		//按当前月份获取上月起共14个月的数据
		List<BeanRili> riliList;
		// Every case adds 14 month lists starting with the previous month. For month m from 2 to
		// 12 it adds months m-1 to 12 of this year plus months 1 to m of next year; for example, m
		// = 5 gives April to December (9) plus January to May (5). For January it adds last
		// December, this year's 12 months and next January.
		switch (RiqiUtils.getMonth()) {
			case 1:
				riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() - 1, 12,
						stPhone);
				monthDatas.add(riliList);

				for (int i = 0; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}

				riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1, 1,
						stPhone);
				monthDatas.add(riliList);
				break;
			case 2:

				for (int i = 0; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}

				for (int i = 0; i < 2; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 3:

				for (int i = 1; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}

				for (int i = 0; i < 3; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 4:

				for (int i = 2; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 4; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 5:
				for (int i = 3; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 5; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 6:
				for (int i = 4; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 6; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 7:
				for (int i = 5; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 7; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 8:
				for (int i = 6; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 8; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 9:
				for (int i = 7; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 9; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 10:
				for (int i = 8; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 10; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 11:
				for (int i = 9; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 11; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;
			case 12:
				for (int i = 10; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear(), i + 1,
							stPhone);
					monthDatas.add(riliList);
				}
				for (int i = 0; i < 12; i++) {
					riliList = RiqiUtils.getDataRilis(OldRiliActivity.this, RiqiUtils.getyear() + 1,
							i + 1, stPhone);
					monthDatas.add(riliList);
				}
				break;

		}

		//将数据加载到viewpager中
		for (int i = 0; i < 13; i++) {
			// Builds one page for each month list at indexes 0 to 12, so page i shows
			// monthDatas.get(i) and page 1 is the current month.
			View view = LayoutInflater.from(OldRiliActivity.this).inflate(R.layout.rili_month, null);
			GridView gridView = (GridView) view.findViewById(R.id.rili_GridView);
			gridView.setAdapter(new OldGridAdapter(OldRiliActivity.this, monthDatas.get(i),
					R.layout.rili_item_day));
			// Captured per page so the click handler reads the same list the page's adapter shows;
			// the clicked position indexes it directly.
			final List<BeanRili> list = monthDatas.get(i);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only days whose isBgB is true fetch the day's entries, always with first
					// argument 0; taps on other cells do nothing.
					if (list.get(position).isBgB()) {
						loadDataByDay(0, list.get(position).getDateString());
					}
				}
			});
			viewList.add(view);
		}

		//设置监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Page p stands for month current-1+p and wraps past 12 into next year: current
				// month 11 and page 3 give 13, so year+1, month 1. Page 0 in January would give
				// month 0, so it becomes December of last year.
				if (RiqiUtils.getMonth() - 1 + position > 12) {
					year = RiqiUtils.getyear() + 1;
					month = RiqiUtils.getMonth() - 1 + position - 12;
				} else {
					if (position == 0 && RiqiUtils.getMonth() == 1) {
						year = RiqiUtils.getyear() - 1;
						month = 12;
					} else {
						year = RiqiUtils.getyear();
						month = RiqiUtils.getMonth() - 1 + position;
					}
				}

				// Shown as year年month月 without padding, so month 3 appears as "3月".
				tvDate.setText(year + "年" + month + "月");

				// The summary follows the page, while the previous page's day list is cleared and
				// replaced by layoutNone until another day is tapped.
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

		// The callback ignores pageNumber and does the same clearing as onPageSelected whenever
		// RiliVetPager invokes it.
		riliVetPager = new RiliVetPager(viewList, OldRiliActivity.this, new PageInterface() {

			@Override
			public void onPageInterface(int pageNumber) {
				//隐藏掉表单，显示出表单中没有内容的布局
				biaoLayout.removeAllViews();

				biaoLayout.setVisibility(View.GONE);
				layoutNone.setVisibility(View.VISIBLE);
			}
		});
		viewPager.setAdapter(riliVetPager);
		// Opens on page 1, the current month, with the previous month one swipe back.
		viewPager.setCurrentItem(1);
	}

	//表单数据请求
	public void loadDataByDay(int oldOrNew, String date) {
		// oldOrNew is passed straight through as the first request argument. date is a date string
		// appended after "?date=".
		Myapplication.okhttpManger.sendComplexFormOldOrNew(oldOrNew, OldRiliActivity.this, false,
				String.format("asset/%s/hkrlajax", stPhone).concat("?date=" + date), null,
				new OkhttpManger.Funck4() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// Expects content to be an array of entries for the requested day.
							JSONArray jsonArray = jsonObject.getJSONArray("content");
							// Old rows are removed before new ones are built, so answers for
							// successive days do not pile up in biaoLayout.
							biaoLayout.removeAllViews();

							if (jsonArray.length() == 0) {
								// An empty array gives the same state a page change leaves: the
								// form is hidden and layoutNone is shown.
								layoutNone.setVisibility(View.VISIBLE);
								biaoLayout.setVisibility(View.GONE);
							} else {
								layoutNone.setVisibility(View.GONE);
								biaoLayout.setVisibility(View.VISIBLE);

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);

									// getString throws for any missing key; the catch logs it and
									// the loop stops, so rows already added for earlier entries
									// stay while later entries are dropped.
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
									object.getString("isnew");
									String invest_status = object.getString("invest_status");
									String isXinshoubiao = object.getString("is_xinshoubiao");

									// Adds one row per entry, in the order of the content array.
									getlayoutBiao(profit, id, product_name, invest_time, end_time,
											interest_time, invest_status, invest_money, pro_fit, order_id,
											rate, rate_increase, link, repay_type, hongbao, isXinshoubiao);

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	//获取单个表单的布局信息
	@SuppressLint("InflateParams")
	private void getlayoutBiao(final String profit, final String id, final String product_name,
			final String invest_time, final String end_time, final String interest_time,
			final String invest_status, final String invest_money, String pro_fit, final String order_id,
			final String rate, final String rate_increase, final String link, final String repay_type,
			final String hongbao, final String is_xinshoubiao) {
		// Inflated without a parent, so the row's layout params come from addView below rather
		// than from the XML root.
		View view = LayoutInflater.from(OldRiliActivity.this).inflate(R.layout.huikuan_biao,
				null);
		TextView tvName = (TextView) view.findViewById(R.id.huikuan_name);
		TextView tvMoney = (TextView) view.findViewById(R.id.huikuan_money);
		TextView tvShouYi = (TextView) view.findViewById(R.id.huikuan_shouyi);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.huikuan_biao_layout);

		// A tap opens InvestmentDetailActivity with the entry's fields as extras; id travels as
		// "chanPinId" and profit as "yuqiMoney", and the other keys match the field names.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OldRiliActivity.this, InvestmentDetailActivity.class);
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
				intent.putExtra("is_xinshoubiao", is_xinshoubiao);
				startActivity(intent);
			}
		});

		tvName.setText(product_name);
		// Both amounts are shown as received, with 元 appended and no formatting.
		tvMoney.setText(invest_money + "元");
		tvShouYi.setText(profit + "元");
		// Rows are only appended here, so callers must clear biaoLayout first, as loadDataByDay
		// does.
		biaoLayout.addView(view);

	}

	//详情内容
	private void getMoney(String query) {

		// query must begin with "?date=" because it is appended directly after the path. The phone
		// is read fresh from shared data here, not taken from stPhone.
		Myapplication.okhttpManger.sendComplexFormOldOrNew(0, getApplicationContext(), false,
				//本月回款日历信息
				QntUtils.getURL("product/%s/hkrl", BoluoUtils.getShareOneData(this, "phone")) + query,
				null, new OkhttpManger.Funck4() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// content[0] must hold the four month totals; an empty array or a
							// missing key throws JSONException, which is logged and leaves the
							// labels as they were.
							JSONArray jsonArray = jsonObject.getJSONArray("content");
							JSONObject object = jsonArray.getJSONObject(0);
							String custom_money = object.getString("custom_money");
							String custom_profit = object.getString("custom_profit");
							String custom_return = object.getString("custom_return");
							String custom_times = object.getString("custom_times");
							// custom_return goes to the due-in money label, custom_money to the
							// returned money, custom_profit to the due-in earnings and
							// custom_times to the returned count.
							tvCurrentMonthDueInMoney.setText(custom_return);
							tvdueInEarnings.setText(custom_profit);
							tvReturnedMoney.setText(custom_money);
							tvReturnedStrokeCount.setText(custom_times);

							//组成数据
							JSONArray jsonArray2 = jsonArray.getJSONObject(1).getJSONArray("riqi");
							List<Integer> list = new ArrayList<Integer>();
							for (int i = 0; i < jsonArray2.length(); i++) {
								list.add(QntUtils.getInt(jsonArray2.getJSONObject(i).getString("day")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
}
