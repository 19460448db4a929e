/*
 * Shows a splash screen and, 2000 ms later, opens GuideActivity on first launch, or otherwise
 * GesturesPasswordVerificationActivity when a gesture password is stored for the saved phone, and
 * MainActivity when none is. onCreate opens the database and runs getUserInFo before initShared,
 * so gesturesPassword is already set when the delayed runnable reads it. The first-launch flag
 * lives in the isProgramFirstIn preferences.
 */
package com.mitalin.boluolicai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.mitalin.boluolicai.login.GesturesPasswordVerificationActivity;
import com.mitalin.buluolicai.utils.DBHelper;

public class WelcomeActivity extends FragmentActivity {
	private String phone;
	private String gesturesPassword;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean isFirstIn;
	private Cursor cursor;
	private DBHelper helper;
	private SQLiteDatabase readDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_main_welcome);
		// 设置沉浸式状态
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		helper = new DBHelper(this);
		// getUserInFo queries this database, so it must be opened first.
		readDb = helper.getReadableDatabase();
		getUserInFo();
		initShared();
	}

	// 获取用户名和手势密码
	private void getUserInFo() {
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		phone = sp.getString("phone", null);
		// With no stored phone the query is skipped and gesturesPassword stays null, which routes
		// to MainActivity.
		if (phone != null) {
			String[] phones = { phone };
			String sql = "select * from gestures where user_name= ?";
			cursor = readDb.rawQuery(sql, phones);
			// Only the first row for the user name is read; no row leaves gesturesPassword null.
			if (cursor.moveToNext()) {
				gesturesPassword = cursor.getString(cursor
						.getColumnIndex("password"));
			}
			cursor.close();
		}
	}

	// 判断是不是首次登录，如果是，第一次进入程序则进入引导页面
	private void initShared() {
		// 创建偏好设置
		preferences = getApplicationContext().getSharedPreferences(
				"isProgramFirstIn", Context.MODE_PRIVATE);
		// The default of true makes a fresh install, with no stored key, count as a first launch.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		editor = preferences.edit();
		if (isFirstIn) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The flag is cleared only when this runnable runs, just before the guide
					// starts, so the guide appears once.
					editor.putBoolean("isFirstIn", false);
					editor.commit();
					startActivity(new Intent(WelcomeActivity.this,
							GuideActivity.class));
					finish();
				}
			}, 2000);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Each branch calls finish so the splash screen is not left on the back stack.
					if (gesturesPassword != null) {
						startActivity(new Intent(WelcomeActivity.this,
								GesturesPasswordVerificationActivity.class));
						finish();
					} else {
						startActivity(new Intent(WelcomeActivity.this,
								MainActivity.class));
						finish();
					}
				}
			}, 2000);
		}
	}
}
