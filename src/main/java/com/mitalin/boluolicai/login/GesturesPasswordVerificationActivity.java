/*
 * Checks a drawn gesture against the code stored for the current phone, and lets the user leave by
 * switching account or by resetting the gesture. onCreate opens the database and reads the phone
 * from the userinfo preferences before setUpViews loads the stored code and hands it to the
 * drawing view. The view reports the outcome through checkedSuccess or checkedFail. Both dialog
 * actions clear every userinfo key and open MainActivity with the gesturesCode extra set to "1";
 * only the forget action also deletes the gesture row.
 */
package com.mitalin.boluolicai.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.view.GesturesPasswordCustomDialog;
import com.mitalin.boluolicai.view.GesturesPasswordDrawView;
import com.mitalin.boluolicai.view.GesturesPasswordViewGroup;
import com.mitalin.buluolicai.utils.DBHelper;

public class GesturesPasswordVerificationActivity extends FragmentActivity {

	@ViewInject(R.id.text_tip)
	private TextView mTextTip;
	@ViewInject(R.id.gesture_container)
	private FrameLayout mGestureContainer;
	private GesturesPasswordViewGroup mGestureContentView;
	@ViewInject(R.id.text_forget_gesture)
	private TextView mTextForget;
	@ViewInject(R.id.text_phone_number)
	private TextView mTextPhoneNumber;

	private DBHelper helper;
	private SQLiteDatabase readDb;
	private String phone;
	private Cursor cursor;
	/**
	 * Stays null when no row exists for the phone, and that null is then passed to the drawing
	 * view.
	 */
	private String gesturesPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_gesturespassword_verification);
		ViewUtils.inject(this);
		helper = new DBHelper(this);
		readDb = helper.getReadableDatabase();
		// phone must be loaded before setUpViews, which shows it and queries with it.
		getUserInFo();
		setUpViews();
	}

	private void getUserInFo() {
		SharedPreferences share = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		phone = share.getString("phone", null);

	}

	private void setUpViews() {
		mTextPhoneNumber.setText(phone);
		String sql = "select * from gestures where user_name= ?";
		cursor = readDb.rawQuery(sql, new String[] { phone });

		// Only the first matching row is read.
		if (cursor.moveToNext()) {
			gesturesPassword = cursor.getString(cursor
					.getColumnIndex("password"));
		}
		// Passes true and the stored code; the result of the comparison arrives through
		// checkedSuccess or checkedFail, so onGestureCodeInput is left empty here.
		mGestureContentView = new GesturesPasswordViewGroup(this, true,
				gesturesPassword, new GesturesPasswordDrawView.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {
					}

					@Override
					public void checkedSuccess() {
						mGestureContentView.clearDrawlineState(0L);
						Toast.makeText(GesturesPasswordVerificationActivity.this,
								"密码正确", Toast.LENGTH_SHORT).show();
						// Finishes after starting MainActivity so that back does not return to
						// this screen.
						startActivity(new Intent(GesturesPasswordVerificationActivity.this,
								MainActivity.class));
						GesturesPasswordVerificationActivity.this.finish();
					}

					@Override
					public void checkedFail() {
						// The 1300 ms delay keeps the wrong drawing on screen while the tip
						// shakes.
						mGestureContentView.clearDrawlineState(1300L);
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText(Html
								.fromHtml("<font color='#c70c1e'>密码错误</font>"));
						Animation shakeAnimation = AnimationUtils.loadAnimation(
								GesturesPasswordVerificationActivity.this,
								R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
					}
				});
		mGestureContentView.setParentView(mGestureContainer);
	}

	@OnClick(R.id.text_other_account)
	public void otherAccount(View v) {
		GesturesPasswordCustomDialog.Builder builder = new GesturesPasswordCustomDialog.Builder(
				this);
		builder.setTitle("提示");
		builder.setMessage("切换账号会注销已登录账号,是否继续");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences share = getSharedPreferences(
								"userinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = share.edit();
						// clear() removes every key in userinfo, including the phone, memberId and
						// apiToken written by LoginActivity.
						editor.clear();
						editor.commit();
						Intent intent = new Intent(
								GesturesPasswordVerificationActivity.this,
								MainActivity.class);
						intent.putExtra("gesturesCode", "1");
						startActivity(intent);
						GesturesPasswordVerificationActivity.this.finish();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@OnClick(R.id.text_forget_gesture)
	public void forgetGesture(View v) {
		GesturesPasswordCustomDialog.Builder builder = new GesturesPasswordCustomDialog.Builder(
				this);
		builder.setTitle("提示");
		builder.setMessage("忘记手势密码,需重新设置");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences share = getSharedPreferences(
								"userinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = share.edit();
						editor.clear();
						editor.commit();

						// Runs after the preferences are cleared but uses the phone field loaded
						// in onCreate, so the row for the shown number is the one deleted.
						String sql = "delete from gestures where user_name = ?";
						readDb.execSQL(sql, new Object[] { phone });

						Intent intent = new Intent(GesturesPasswordVerificationActivity.this,
								MainActivity.class);
						intent.putExtra("gesturesCode", "1");
						startActivity(intent);
						GesturesPasswordVerificationActivity.this.finish();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
