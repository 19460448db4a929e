/*
 * Shows the outcome of a purchase from extras in the starting intent, and on confirm closes the
 * purchase screens beneath it. onCreate fills the amount, term, product name and rate views from
 * the buyMoney, time_limit, product_name and rate extras. btnresultOK finishes the detail and buy
 * activities through their static instance references, then finishes itself.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;

public class ChanpindetailsBuyResultActivity extends FragmentActivity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@ViewInject(R.id.tvbuyResult_buyMoney)
	private TextView tvbuyResult_buyMoney;
	@ViewInject(R.id.tvresult_time_limit)
	private TextView tvresult_time_limit;
	@ViewInject(R.id.tvresult_rate)
	private TextView tvresult_rate;
	@ViewInject(R.id.tvresult_product_name)
	private TextView tvresult_product_name;
	private String rate;
	private double drate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_chanpindetails_buy_result);
		ViewUtils.inject(this);
		// Same translucent-status handling as the other screens in this package: statusBarview is
		// shown only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		getUserInFo();
	}

	/**
	 * 返回产品列表界面
	 */
	@OnClick(R.id.btnresultOK)
	public void btnresultOK(View v) {
		// A null reference is skipped; finishing both screens means the user lands on whatever
		// activity sits below them.
		if (ChanpindetailsActivity.instance != null)
			ChanpindetailsActivity.instance.finish();
		if (ChanpindetailsBuyActivity.instance != null)
			ChanpindetailsBuyActivity.instance.finish();
		finish();
	}

	/**
	 * 参数 获取
	 */
	private void getUserInFo() {
		// The amount and term get the 元 and 天 suffixes appended to the raw extra text.
		tvbuyResult_buyMoney.setText(getIntent()
				.getStringExtra("buyMoney").toString() + "元");
		tvresult_time_limit.setText(getIntent()
				.getStringExtra("time_limit").toString() + "天");
		tvresult_product_name.setText(getIntent()
				.getStringExtra("product_name").toString());
		rate = getIntent().getStringExtra("rate");
		// rate arrives as a fraction string and is shown as a percent rounded to two places, e.g.
		// "0.5" becomes 50.0% and "0.07" 7.0%.
		drate = Double.valueOf(rate);
		// Another worked case: "0.0725" gives 725 after rounding, which becomes 7.25%.
		tvresult_rate.setText(Math.round(drate * 10000) / 100.0 + "%");
	}


	/**
	 * 返回键
	 */
	public void fanhui(View view) {
		new Thread() {
			public void run() {
				try {
					// The BACK press is injected from a new thread because sendKeyDownUpSync
					// blocks until the event is handled and is rejected on the main thread.
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
