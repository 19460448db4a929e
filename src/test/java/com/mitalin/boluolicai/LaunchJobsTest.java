package com.mitalin.boluolicai;

import static com.mitalin.boluolicai.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.mitalin.boluolicai.login.GesturesPasswordVerificationActivity;
import com.mitalin.boluolicai.login.LoginActivity;
import com.mitalin.boluolicai.my.MyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Splash routing, the guide, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Intent splashTarget() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(null, next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	private void notFirstRun(String phone, String gesturePhone) {
		app.getSharedPreferences("isProgramFirstIn", 0).edit().putBoolean("isFirstIn", false).commit();
		app.getSharedPreferences("userinfo", 0).edit().putString("phone", phone).commit();
		Screens.saveGesture(gesturePhone, "1236");
	}

	@Test
	public void firstRunShowsTheGuideOnce() {
		assertEquals(GuideActivity.class.getName(), splashTarget().getComponent().getClassName());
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
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("touzi", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.btnMainTouzi)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.btnMainMy)).isChecked());

		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("memberId", "10001"));
		main.findViewById(R.id.btnMainMy).performClick();
		assertEquals("my", tabs.getCurrentTabTag());
		assertEquals(MyActivity.class.getName(),
				shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void productDetailBroadcastOpensLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Bundle bundle = new Bundle();
		bundle.putString("chanpinDetailsCode", "1");
		main.sendBroadcast(new Intent("CHANPIN_DETAILS_CODE").putExtra("bundle", bundle));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(0, login.requestCode);
	}
}
