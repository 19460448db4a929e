/*
 * Menu screen whose two rows open the about page and the user agreement. ViewUtils.inject wires
 * the @OnClick methods, and each started activity stacks on top of this one.
 */
package com.mitalin.boluolicai.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;

/**
 * 帮助设置: leads to the about page and the user agreement.
 */
public class SettingsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_settings);
		ViewUtils.inject(this);
	}

	// 关于我们
	@OnClick(R.id.llSettings_guanyu)
	public void guanyu(View v) {
		startActivity(new Intent(this, SettingsGuanyuActivity.class));
	}

	// 用户协议
	@OnClick(R.id.llSettings_xieyi)
	public void xieyi(View v) {
		startActivity(new Intent(this, SettingsXieyiActivity.class));
	}

	/**
	 * Hands the tapped view to BackActivity.backState.
	 */
	public void back(View v) {
		BackActivity.backState(v);
	}
}
