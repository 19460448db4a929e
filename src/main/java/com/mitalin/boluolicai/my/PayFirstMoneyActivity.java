/*
 * Lets the user enter or step a recharge amount, prefilled from the "buyMoney" extra, and passes
 * it to AuthActivity. The add and subtract buttons change the field in steps of 100 through
 * QntUtils.getInt and getString. An empty field is reset to "1" by either button. Confirm sends
 * the field text unchanged as the "money" extra and closes this screen. On KitKat and later, the
 * status bar is made translucent and a placeholder view is shown in its place.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.activity.AuthActivity;

import java.util.Map;

/**
 * 
 * @方法功能 boluo理财我的模块，充值的界面
 */
public class PayFirstMoneyActivity extends Activity {
	@ViewInject(R.id.statusBarview)
	private View statusBarview;// 沉浸式状态栏
	@ViewInject(R.id.editview)
	private EditText editTextShuzi;
	private int code2;
	private Map<String, String> all;
	private HttpUtils httpUtils;
	private String buyMoney;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_pay_money);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// 此控制透明状态栏
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 延伸布局盖住状态栏
			statusBarview.setVisibility(View.VISIBLE);
		}
		httpUtils = new HttpUtils();
		sharedPreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		all = (Map<String, String>) sharedPreferences.getAll();
		// May be null when the caller omits the extra; the field then starts with no amount.
		buyMoney = getIntent().getStringExtra("buyMoney");
		editTextShuzi.setText(buyMoney);
	}

	/**
	 * 充值参数
	 */
	@OnClick(R.id.btnPayOfMoney_confirm)
	public void confirm(View v) {
		// Only an empty field is rejected; any other text, numeric or not, is passed on as typed.
		if (editTextShuzi.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入要充值的金额",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, AuthActivity.class);
			intent.putExtra("money", editTextShuzi.getText().toString());
			startActivity(intent);
			// Finishing here removes this screen from the back stack, so leaving the
			// authentication screen does not return to it.
			finish();
		}
	}

	/**
	 * 减少数值
	 */
	@OnClick(R.id.btnadd_delete)
	public void subtract(View v) {
		if (!TextUtils.isEmpty(editTextShuzi.getText().toString())) {
			// Example: 250 becomes 150; 100 becomes 0; 50 is refused with a toast and left
			// unchanged.
			int shuzi1 = QntUtils.getInt(editTextShuzi.getText().toString());
			if (shuzi1 >= 100) {
				editTextShuzi.setText(QntUtils.getString(shuzi1 - 100));
			} else {
				Toast.makeText(this, "您好，少于100", Toast.LENGTH_SHORT).show();
			}
		} else {
			editTextShuzi.setText(1 + "");
		}

	}

	/**
	 * 添加数值
	 */
	@OnClick(R.id.btnadd_add)
	public void add(View v) {
		if (!TextUtils.isEmpty(editTextShuzi.getText().toString())) {
			int shuzi2 = QntUtils.getInt(editTextShuzi.getText().toString());
			// The limit is checked on the sum, so the field stays within 200000, e.g. 199900
			// becomes 200000 and 200000 is refused.
			if (shuzi2 + 100 <= 200000) {
				editTextShuzi.setText(QntUtils.getString(shuzi2 + 100));
			} else {
				Toast.makeText(this, "您好！超过200000", Toast.LENGTH_SHORT).show();
			}
		} else {
			editTextShuzi.setText(1 + "");
		}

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
