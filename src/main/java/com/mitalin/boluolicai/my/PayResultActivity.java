/*
 * Shows the result of a payment, displaying the amount from the "money" extra. On KitKat and
 * later, the status bar is made translucent and the injected placeholder view is made visible.
 * Confirm just finishes the screen, and back delegates to BackActivity.backState.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;

/**
 * 
 * @方法功能 boluo理财我的模块
 */
public class PayResultActivity extends Activity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;// 沉浸式状态栏

	private TextView txtMoney;
	private String textMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_pay_result);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// 此控制透明状态栏
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 延伸布局盖住状态栏
			statusBarview.setVisibility(View.VISIBLE);
		}

		// Looked up by id rather than injected, then filled with the extra received from the
		// previous screen.
		txtMoney = (TextView) findViewById(R.id.RssyltMoney);
		textMoney = getIntent().getStringExtra("money");
		txtMoney.setText(textMoney);
	}

	@OnClick(R.id.BtnResult_confirm)
	public void confirm(View v) {
		// Closing this screen returns to whatever activity started it.
		finish();
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void back(View v) {
		// 通过工具类方法获取
		BackActivity.backState(v);
	}
}
