/*
 * Checks login, registration, password recovery and the gesture lock screens against the Backend.
 * Results are read back from three places: the "userinfo" preferences, the gestures table through
 * DBHelper, and the next Intent each activity starts. login types credentials and presses the
 * button through Screens.answer. gestureSetup and unlock prepare the preferences and saved gesture
 * each lock screen reads. confirm accepts the dialog behind a link and returns the Intent that
 * follows.
 */
package com.mitalin.boluolicai.login;

import static com.mitalin.boluolicai.Screens.answer;
import static com.mitalin.boluolicai.Screens.draw;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.saveGesture;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.DBHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login, register, forgotten password and the gesture lock, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * Explicit Intents and the database helper are both built from the application context.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is MODE_PRIVATE; this is the preferences file the login writes the profile to and the
	 * lock screens read the phone from.
	 */
	private final SharedPreferences userinfo = app.getSharedPreferences("userinfo", 0);

	@Before
	public void setUp() {
		seed();
	}

	/**
	 * Builds a fresh login screen each time. Callers then read the toast, saved preferences or
	 * started Intent that the reply left behind.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etLogin_phone, phone);
		type(login, R.id.etLogin_password, password);
		answer(login.findViewById(R.id.btnLogin_login));
		return login;
	}

	/**
	 * Returns the password stored for the phone in the gestures table, or null when there is no
	 * row, as after a forgotten gesture.
	 */
	private String savedGesture(String phone) {
		Cursor c = new DBHelper(app).getReadableDatabase().rawQuery("select password from gestures where user_name = ?",
				new String[] { phone });
		return c.moveToNext() ? c.getString(0) : null;
	}

	@Test
	public void firstLoginSavesTheProfileAndOpensGestureSetup() {
		LoginActivity login = login(Backend.PHONE, Backend.PASSWORD);
		assertEquals("登录成功", toast());
		// A successful login stores memberId, apiToken, phone, name and pay_bind from the
		// Backend's reply.
		assertEquals("10001", userinfo.getString("memberId", null));
		assertEquals(Backend.API_TOKEN, userinfo.getString("apiToken", null));
		assertEquals(Backend.PHONE, userinfo.getString("phone", null));
		assertEquals("张三", userinfo.getString("name", null));
		assertEquals("1", userinfo.getString("pay_bind", null));
		// With no gesture saved for the phone, login goes on to gesture setup and closes itself.
		next(login, GesturesPasswordEditActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginWithASavedGestureReturnsTheMemberId() {
		// With a gesture already saved, login instead returns RESULT_OK with the memberId to its
		// caller and starts nothing.
		saveGesture(Backend.PHONE, "1236");
		LoginActivity login = login(Backend.PHONE, Backend.PASSWORD);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("10001", shadowOf(login).getResultIntent().getStringExtra("memberId"));
		assertNull(next(login));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		// A rejected login shows the server's message, stores no profile, keeps the screen open
		// and hides the progress bar again.
		LoginActivity login = login(Backend.PHONE, "wrong999");
		assertEquals("密码错误", toast());
		assertNull(userinfo.getString("memberId", null));
		assertFalse(login.isFinishing());
		assertEquals(View.GONE, login.findViewById(R.id.probarLogin).getVisibility());
	}

	@Test
	public void registerANewPhoneThenLogIn() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		first.findViewById(R.id.btnLogin_register).performClick();
		next(first, RegisterActivity.class);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.etRegister_phone, Backend.PHONE);
		// An already registered phone gets the server's refusal, and no code is recorded for it.
		assertEquals("该手机号已注册", answer(register.findViewById(R.id.btnRegister_getCode)));
		assertNull(Backend.lastCode(Backend.PHONE));

		String phone = "13900000077";
		type(register, R.id.etRegister_phone, phone);
		register.findViewById(R.id.btnRegister_getCode).performClick();
		// Waits until the Backend has recorded a code for the new phone and the confirmation toast
		// is shown. The code is then read back from the Backend and typed in.
		waitFor(() -> Backend.lastCode(phone) != null && "验证码已发送".equals(toast()));
		type(register, R.id.etRegister_code, Backend.lastCode(phone));
		type(register, R.id.etRegister_password, "new12345");
		register.findViewById(R.id.btnRegister_ok).performClick();
		waitFor(register::isFinishing);

		// The new account must be usable right away; the saved phone shows the login went through.
		login(phone, "new12345");
		assertEquals(phone, userinfo.getString("phone", null));
	}

	@Test
	public void forgottenPasswordIsReplacedAfterACode() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		first.findViewById(R.id.btnLogin_forgetpassword).performClick();
		next(first, Zhaomima1Activity.class);
		Zhaomima1Activity step1 = Robolectric.buildActivity(Zhaomima1Activity.class).setup().get();
		type(step1, R.id.etZhaomima1_phone, Backend.PHONE);
		step1.findViewById(R.id.btnZhaomima1_getCode).performClick();
		waitFor(() -> Backend.lastCode(Backend.PHONE) != null);
		type(step1, R.id.etZhaomima1_code, Backend.lastCode(Backend.PHONE));
		step1.findViewById(R.id.btnZhaomima1_next).performClick();
		waitFor(step1::isFinishing);
		// Step 1 finishes and hands the phone to step 2 as an extra; step 2 is built from that
		// same Intent.
		Intent toStep2 = next(step1);
		assertEquals(Backend.PHONE, toStep2.getStringExtra("phone"));

		Zhaomima2Activity step2 = Robolectric.buildActivity(Zhaomima2Activity.class, toStep2).setup().get();
		type(step2, R.id.etZhaomima2_password, "fresh123");
		type(step2, R.id.etZhaomima2_passwordok, "fresh123");
		type(step2, R.id.etZhaomima2_idCard, "330102199001011234");
		step2.findViewById(R.id.btnZhaomima2_mimaok).performClick();
		waitFor(step2::isFinishing);

		// After the reset, the old password is refused and the new one accepted.
		login(Backend.PHONE, Backend.PASSWORD);
		assertEquals("密码错误", toast());
		login(Backend.PHONE, "fresh123");
		assertEquals("登录成功", toast());
	}

	private GesturesPasswordEditActivity gestureSetup() {
		// Gesture setup saves the drawing under the phone taken from preferences, so the phone
		// must be stored first.
		userinfo.edit().putString("phone", Backend.PHONE).commit();
		return Robolectric.buildActivity(GesturesPasswordEditActivity.class).setup().get();
	}

	@Test
	public void gestureIsDrawnTwiceAndSavedForThePhone() {
		GesturesPasswordEditActivity edit = gestureSetup();
		// Points are numbered 1 to 9, and the saved gesture is their numbers joined in drawing
		// order. Three points are refused, and 1, 2, 3, 6 becomes the first drawing. A different
		// second drawing is refused. After the 1.5 s idle lets the tip reset, a matching drawing
		// is saved as "1236".
		draw(edit, 1, 2, 3);
		assertEquals("最少链接4个点, 请重新输入", text(edit, R.id.text_tip));
		draw(edit, 1, 2, 3, 6);
		assertEquals("重新设置手势密码", text(edit, R.id.text_reset));
		draw(edit, 1, 2, 3, 5);
		assertEquals("与上一次绘制不一致，请重新绘制", text(edit, R.id.text_tip));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		draw(edit, 1, 2, 3, 6);
		assertEquals("设置成功", toast());
		assertEquals("1236", savedGesture(Backend.PHONE));
		Intent main = next(edit, MainActivity.class);
		// The main screen is started with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void resetStartsTheGestureOver() {
		GesturesPasswordEditActivity edit = gestureSetup();
		draw(edit, 1, 2, 3, 6);
		// Reset drops the first drawing, so 1, 4, 7, 8 drawn twice becomes the saved "1478".
		edit.findViewById(R.id.text_reset).performClick();
		assertEquals("重新绘制解锁图案", text(edit, R.id.text_tip));
		draw(edit, 1, 4, 7, 8);
		draw(edit, 1, 4, 7, 8);
		assertEquals("1478", savedGesture(Backend.PHONE));
	}

	private GesturesPasswordVerificationActivity unlock() {
		// The lock screen reads the phone and memberId from preferences and checks drawings
		// against the gesture saved for that phone.
		userinfo.edit().putString("phone", Backend.PHONE).putString("memberId", "10001").commit();
		saveGesture(Backend.PHONE, "1236");
		return Robolectric.buildActivity(GesturesPasswordVerificationActivity.class).setup().get();
	}

	@Test
	public void rightGestureOpensMainAndAWrongOneSaysSo() {
		GesturesPasswordVerificationActivity verify = unlock();
		assertEquals(Backend.PHONE, text(verify, R.id.text_phone_number));
		// 1478 does not match the saved 1236: the tip reports the error and nothing starts. After
		// the 1.5 s idle, the right drawing opens the main screen and closes the lock.
		draw(verify, 1, 4, 7, 8);
		assertEquals("密码错误", text(verify, R.id.text_tip));
		assertNull(next(verify));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		draw(verify, 1, 2, 3, 6);
		assertEquals("密码正确", toast());
		next(verify, MainActivity.class);
		assertTrue(verify.isFinishing());
	}

	/**
	 * Clicks the link and accepts its dialog through the positiveButton of the latest dialog;
	 * returns the Intent started next, or null if none.
	 */
	private Intent confirm(Activity verify, int link) {
		verify.findViewById(link).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		return next(verify);
	}

	@Test
	public void otherAccountLogsOutAndLeadsToLogin() {
		GesturesPasswordVerificationActivity verify = unlock();
		Intent main = confirm(verify, R.id.text_other_account);
		// "Other account" clears every preference but keeps the saved gesture. The main screen it
		// opens carries gesturesCode "1" and, when built, starts the login screen for a result.
		assertTrue(userinfo.getAll().isEmpty());
		assertEquals("1236", savedGesture(Backend.PHONE));
		assertEquals("1", main.getStringExtra("gesturesCode"));
		MainActivity started = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(started).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void forgottenGestureIsDeletedAndLeadsToLogin() {
		GesturesPasswordVerificationActivity verify = unlock();
		Intent main = confirm(verify, R.id.text_forget_gesture);
		// "Forgotten gesture" also clears every preference, but deletes the saved gesture too
		// before opening the main screen with gesturesCode "1".
		assertTrue(userinfo.getAll().isEmpty());
		assertNull(savedGesture(Backend.PHONE));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("gesturesCode"));
	}
}
