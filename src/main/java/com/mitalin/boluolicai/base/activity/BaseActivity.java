/*
 * Template for activities: onCreate runs fixed steps in order, and subclasses supply the two
 * hooks.
 */
package com.mitalin.boluolicai.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melledex.boluolcs.broderecaster.ConnectionChangeReceiver;
import com.mitalin.buluolicai.utils.ActivityCollector;

/**
 * Base for plain activities, the same template as BaseFragmentActivity: findViews (which calls
 * setContentView) and then getData.
 */
public abstract class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the hooks run, so it is already in place during the
		// first data load.
		ConnectionChangeReceiver.registerReceiver(this);
		findViews();
		// getData runs after findViews, so loading data can use the views findViews looked up.
		getData();
		// The activity is added only after both hooks return and is removed in onDestroy.
		ActivityCollector.addActivity(this);
	}

	protected abstract void findViews();

	protected abstract void getData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
