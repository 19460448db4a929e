/*
 * Checks the launch path. After 2 s WelcomeActivity picks the guide, the gesture unlock or the
 * main screen, from the isProgramFirstIn flag, the saved phone and the gestures table. It also
 * checks GuideActivity's pages and start button, and MainActivity's tabs, where the my tab waits
 * for a login result. Last come the update dialog built from umeng's online parameters and a
 * broadcast that asks for a login. Each test sets its state in SharedPreferences, the database or
 * the backend before it builds the screen.
 */
package com.mitalin.boluolicai;

import static com.mitalin.boluolicai.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.mitalin.boluolicai.login.GesturesPasswordVerificationActivity;
import com.mitalin.boluolicai.login.LoginActivity;
import com.mitalin.boluolicai.my.MyActivity;
import com.umeng.update.UmengUpdateAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash routing, the guide, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Intent splashTarget() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Nothing may start during setup; the choice is made only when the 2000 ms delay runs out.
		assertEquals(null, next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	private void notFirstRun(String phone, String gesturePhone) {
		// commit() writes at once, so the splash built next reads the values.
		app.getSharedPreferences("isProgramFirstIn", 0).edit().putBoolean("isFirstIn", false).commit();
		app.getSharedPreferences("userinfo", 0).edit().putString("phone", phone).commit();
		// Saves gesture "1236" for gesturePhone; the unlock screen is expected only when that
		// phone is the saved one.
		Screens.saveGesture(gesturePhone, "1236");
	}

	@Test
	public void firstRunShowsTheGuideOnce() {
		assertEquals(GuideActivity.class.getName(), splashTarget().getComponent().getClassName());
		// Defaulting to true means a flag left unset fails the check; it must be saved as false.
		assertFalse(app.getSharedPreferences("isProgramFirstIn", 0).getBoolean("isFirstIn", true));
	}

	@Test
	public void gestureSavedForTheSavedPhoneOpensGestureUnlock() {
		notFirstRun("13900000001", "13900000001");
		assertEquals(GesturesPasswordVerificationActivity.class.getName(), splashTarget().getComponent().getClassName());
	}

	@Test
	public void noGestureForTheSavedPhoneOpensMain() {
		notFirstRun("13900000001", "13900000002");
		assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
	}

	@Test
	public void guidePagesSwipeAndStartOpensMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vpGuide);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.llGuideDots);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// getCreatedFromResId tells which drawable each dot shows: the last page's dot has
		// boluo_guide_ture and the first has boluo_guide_false.
		assertEquals(R.drawable.boluo_guide_ture, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.boluo_guide_false, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		guide.findViewById(R.id.guridButton).performClick();
		next(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void myTabAsksForLoginUntilALoginResult() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals("touzi", tabs.getCurrentTabTag());
		main.findViewById(R.id.btnMainMy).performClick();
		// Without a login, tapping my starts LoginActivity for a result with request code 0 and
		// leaves the touzi tab checked.
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("touzi", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.btnMainTouzi)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.btnMainMy)).isChecked());

		// A RESULT_OK carrying a memberId lets the next tap switch to the my tab, whose content
		// intent opens MyActivity.
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("memberId", "10001"));
		main.findViewById(R.id.btnMainMy).performClick();
		assertEquals("my", tabs.getCurrentTabTag());
		assertEquals(MyActivity.class.getName(),
				shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}

	/**
	 * Starts the main screen twice, as a user does (the first start fetches umeng's online parameters, the second
	 * reads them), after the backend settings given (what, field, value, ...); returns the second.
	 */
	private MainActivity secondStart(String... settings) {
		Screens.seed();
		// The settings come in triples: ("umeng:newest", "version", "1.0") becomes
		// Backend.set("umeng:newest", "version", "1.0"). A count that is not a multiple of three
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < settings.length; i += 3) {
			Backend.set(settings[i], settings[i + 1], settings[i + 2]);
		}
		// a fresh process: no update listener from an earlier test's main screen
		UmengUpdateAgent.setUpdateListener(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The first start's requests must be finished before the second start, or the second could
		// read the parameters before they arrive.
		Screens.allAnswered();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.allAnswered();
		return main;
	}

	@Test
	public void secondStartOffersTheNewerVersionAndLaterClosesTheApp() {
		MainActivity main = secondStart();
		// With the backend's reset settings, the second start offers version 1.1; its negative
		// button closes the app.
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题，优化投资体验。", shadowOf(update).getMessage().toString());
		assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void noNewerVersionSaysItIsTheLatest() {
		secondStart("umeng:newest", "version", "1.0");
		assertEquals("当前为最新版本", Screens.toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aModeThatNamesOtherVersionsShowsNoDialog() {
		// The mode lists only other versions, so no update dialog shows.
		secondStart("umeng:online_config", "upgrade_mode", "v0.9;v1.2");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void productDetailBroadcastOpensLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Bundle bundle = new Bundle();
		bundle.putString("chanpinDetailsCode", "1");
		main.sendBroadcast(new Intent("CHANPIN_DETAILS_CODE").putExtra("bundle", bundle));
		// The broadcast reaches its receiver on the main looper, so the looper is idled before the
		// login request is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);
	}
}
