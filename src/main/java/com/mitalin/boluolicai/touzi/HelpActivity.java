/*
 * Shows a menu of help topics, each opening a fixed page of the mobile site in WebViewActivity.
 * Every click handler builds the same kind of intent and differs only in the URL passed under the
 * webUrl extra. The screen keeps no state beyond the injected status-bar view.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;

public class HelpActivity extends FragmentActivity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_help);
		ViewUtils.inject(this);
		// The status-bar placeholder is shown only where the translucent status flag is applied,
		// on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 了解平台
	 */
	@OnClick(R.id.tvliaojie)
	public void liaojie(View v) {
		// Each topic starts a new WebViewActivity on top of this one, so backing out of the page
		// returns to the menu.
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl", "https://m.finance-app.example/home/help/help_about");
		startActivity(intent);
	}

	/**
	 * 注册/登录
	 */
	@OnClick(R.id.tvzhuce)
	public void zhuce(View v) {
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl", "https://m.finance-app.example/home/help/help_login");
		startActivity(intent);
	}

	/**
	 * 投资产品
	 */
	@OnClick(R.id.tvtouzi)
	public void touzi(View v) {
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl",
				"https://m.finance-app.example/home/help/help_touzi");
		startActivity(intent);
	}

	/**
	 * 充值提现
	 */
	@OnClick(R.id.tvchongzhi)
	public void chongzhi(View v) {
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl",
				"https://m.finance-app.example/home/help/help_chongzhi");
		startActivity(intent);
	}

	/**
	 * 账户安全
	 */
	@OnClick(R.id.tvzhanghu)
	public void zhanghu(View v) {
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl", "https://m.finance-app.example/home/help/help_safe");
		startActivity(intent);
	}

	/**
	 * 费用收取
	 */
	@OnClick(R.id.tvshoufei)
	public void shoufei(View v) {
		// Unlike the other topics, this path has no help_ prefix.
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl", "https://m.finance-app.example/home/help/shoufei");
		startActivity(intent);
	}
	/**
	 * 返回
	 */
	public void fanhui(View view) {
		// The BACK press is sent from a new thread because sendKeyDownUpSync blocks until the
		// event is handled and cannot be called on the main thread.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
