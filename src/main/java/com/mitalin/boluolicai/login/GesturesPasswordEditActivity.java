/*
 * Lets the signed-in user set a gesture unlock code by drawing it twice, and saves it in the local
 * gestures table keyed by phone. onCreate reads the phone from the userinfo preferences and opens
 * a writable database before it builds the drawing view. The view's callback drives a two-step
 * state in which mIsFirstInput decides whether a drawing is kept as the first attempt or compared
 * with it. The reset label returns the screen to the first step. On a match the row is updated or
 * inserted, and control goes back to MainActivity.
 */
package com.mitalin.boluolicai.login;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.view.GesturesPasswordDrawView;
import com.mitalin.boluolicai.view.GesturesPasswordHintView;
import com.mitalin.boluolicai.view.GesturesPasswordViewGroup;
import com.mitalin.buluolicai.utils.DBHelper;

public class GesturesPasswordEditActivity extends FragmentActivity {
	@ViewInject(R.id.text_tip)
	private TextView mTextTip;
	@ViewInject(R.id.gesture_container)
	private FrameLayout mGestureContainer;
	private GesturesPasswordViewGroup mGestureContentView;
	@ViewInject(R.id.text_reset)
	private TextView mTextReset;
	/**
	 * Holds the first valid drawing. It is read only when a later drawing arrives, and the next
	 * first drawing after a reset overwrites it.
	 */
	private String mFirstPassword = null;
	@ViewInject(R.id.lock_indicator)
	private GesturesPasswordHintView mLockIndicator;
	/**
	 * True until a valid drawing has been accepted as the first step; the reset click sets it back
	 * to true.
	 */
	private boolean mIsFirstInput = true;

	private DBHelper helper;
	private SQLiteDatabase writeDb;
	/**
	 * Key for the gestures row, read from the userinfo preferences; it is null when no phone was
	 * saved there.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_gesturespassword_edit);
		ViewUtils.inject(this);

		helper = new DBHelper(this);
		writeDb = helper.getWritableDatabase();

		// getUserInFo must run before setUpViews, because the save step inside the callback uses
		// phone.
		getUserInFo();
		setUpViews();
		setUpListeners();
	}

	private void getUserInFo() {
		SharedPreferences share = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		phone = share.getString("phone", null);

	}

	private void setUpViews() {
		// The reset label can't be tapped until a first drawing has been taken.
		mTextReset.setClickable(false);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

		// Built with false and an empty code, while the verification screen passes true and the
		// stored code; drawings reach this screen through onGestureCodeInput.
		mGestureContentView = new GesturesPasswordViewGroup(this, false, "",
				new GesturesPasswordDrawView.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {
						// A code shorter than four characters is rejected without changing the
						// step, so a failed first try stays a first try.
						if (!isInputPassValidate(inputCode)) {
							mTextTip.setText(Html
									.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
							mGestureContentView.clearDrawlineState(0L);
						} else {
							if (mIsFirstInput) {
								mFirstPassword = inputCode;
								// Shows the first drawing on the hint view so the user can repeat
								// it.
								updateCodeList(inputCode);
								mGestureContentView.clearDrawlineState(0L);
								mTextReset.setClickable(true);
								mTextReset.setText("重新设置手势密码");
							} else {
								// Example: a first drawing of "1235" followed by "1235" saves the
								// code, while a second drawing of "1236" shows the mismatch tip
								// and keeps "1235" for another try.
								if (inputCode.equals(mFirstPassword)) {
									Toast.makeText(
											GesturesPasswordEditActivity.this,
											"设置成功", Toast.LENGTH_SHORT).show();
									mGestureContentView.clearDrawlineState(0L);

									ContentValues values = new ContentValues();
									String where = "user_name = ?";
									String whereArgs[] = { phone };
									values.put("user_name", phone);
									values.put("password", mFirstPassword);
									// Looks up an existing row first so that each user keeps one
									// gesture row: it is updated if found and inserted if not.
									String sql = "select * from gestures where user_name = ?";
									Cursor cursor = writeDb.rawQuery(sql,
											new String[] { phone });

									if (cursor.moveToNext()) {
										writeDb.update("gestures", values,
												where, whereArgs);
									} else {
										writeDb.insert("gestures", null, values);
									}
									cursor.close();
									// Back to the MainActivity below (login or security
									// screen started this), reopened logged in, not a second one.
									startActivity(new Intent(
											GesturesPasswordEditActivity.this,
											MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
									GesturesPasswordEditActivity.this.finish();
								} else {
									mTextTip.setText(Html
											.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
									Animation shakeAnimation = AnimationUtils
											.loadAnimation(
													GesturesPasswordEditActivity.this,
													R.anim.shake);
									mTextTip.startAnimation(shakeAnimation);
									// Waits 1300 ms before clearing so that the wrong drawing
									// stays visible while the tip shakes.
									mGestureContentView
											.clearDrawlineState(1300L);
								}
							}
							// Runs after every valid input, so after a mismatch the next drawing
							// is still compared with mFirstPassword.
							mIsFirstInput = false;
						}

					}

					@Override
					public void checkedSuccess() {

					}

					@Override
					public void checkedFail() {

					}
				});

		mGestureContentView.setParentView(mGestureContainer);
		// Starts with an empty hint view.
		updateCodeList("");
	}

	private void setUpListeners() {
		mTextReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the first step and empties the hint; the next valid drawing replaces
				// mFirstPassword.
				mIsFirstInput = true;
				updateCodeList("");
				mTextTip.setText("重新绘制解锁图案");
			}
		});
	}

	private void updateCodeList(String inputCode) {

		mLockIndicator.setPath(inputCode);
	}

	/**
	 * Returns false for null or empty input and for any code under four characters; the length
	 * counts characters of the code string.
	 */
	private boolean isInputPassValidate(String inputPassword) {
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}

		return true;
	}

}
