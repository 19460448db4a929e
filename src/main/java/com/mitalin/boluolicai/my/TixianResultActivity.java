/*
 * Shows the amount of a completed withdrawal, taken from the "money" intent extra, and closes when
 * the back control is tapped. On KitKat and later it makes the status bar translucent and reveals
 * statusBarview to fill the space beneath it.
 */
package com.mitalin.boluolicai.my;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;

/**
 * @function :用于提现成功后的信息的提示
 */

public class TixianResultActivity extends FragmentActivity {
	private String KaihuBank,stringPcode,stringCityCode;
	private TextView txtMoneyTixian;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_tixian_result);
		// Fills statusBarview and binds close to top_back3. It must run after setContentView so
		// that the views exist.
		ViewUtils.inject(this);
		txtMoneyTixian=(TextView)findViewById(R.id.RssyTiXiantMoney);
		// If the intent has no "money" extra, setText receives null and the TextView shows empty
		// text.
		txtMoneyTixian.setText(getIntent().getStringExtra("money"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
	}
	@OnClick(R.id.top_back3)
	public void close(View v){
		finish();
	}
}
