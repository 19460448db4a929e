/*
 * Base for the app's FragmentActivity screens. onCreate registers ConnectionChangeReceiver, calls
 * findViews then getData, and adds the activity to ActivityCollector, which onDestroy undoes.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused EditText, and
 * onResume requests portrait unless landscape was requested.
 */
package com.mitalin.boluolicai.base.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melledex.boluolcs.broderecaster.ConnectionChangeReceiver;
import com.mitalin.buluolicai.utils.ActivityCollector;

public abstract class BaseFragmentActivity extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//广播初始化
		ConnectionChangeReceiver.registerReceiver(this);
		// findViews runs before getData, so a subclass can use the views it looked up while
		// loading data.
		findViews();
		getData();
		ActivityCollector.addActivity(this);
	}

	protected abstract void findViews();
	protected abstract void getData();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		ActivityCollector.removeActivity(this);
	}

	// 获取InputMethodManager，隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only a press starts the keyboard check, and the event is still passed to super so the
		// touched view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions skip the check and go to the window first, then to onTouchEvent if no view
		// consumed them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * True only for a focused EditText touched outside its window bounds; at left 10, top 100,
	 * size 200 by 50, a tap at y 160 is past bottom 150, so true; edges count as outside because
	 * the tests are strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	};
}
