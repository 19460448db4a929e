/*
 * Seeds the Backend state, launches the splash, and then follows the app screen by screen. Each
 * next screen comes from the Intent that Screens.next reads off the previous activity. open builds
 * that activity under Robolectric and runs the main looper. show prints it under a running step
 * number. The order of calls matters, because every screen's Intent is only queued once the screen
 * before it has been driven: the looper advanced, pages flipped or a button clicked.
 */
package com.mitalin.boluolicai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test; kept out of the test run): starts the backend stand-in, then the app from
 * its launcher screen under Robolectric with the real manifest, and prints each screen it reaches
 * with its visible texts: the splash, the guide pages, the main screen with the invest tab's data,
 * and the login screen that the "my" tab opens for a visitor.
 * Run: mvn -B -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Running number for show; it is pre-incremented, so the splash is printed as step 1.
	 */
	private int step;

	@Test
	public void start() {
		Screens.seed();
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show("splash", splash, Screens.texts(splash));
		// Advances the main looper's clock by 2 s, so any work the splash posts with a delay of up
		// to that long has run before Screens.next reads the Intent it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		Activity guide = open(Screens.next(splash));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vpGuide);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		// Walks every guide page; the looper is idled after each setCurrentItem so the pager's
		// pending fragment work is done before that page's view is read for its texts.
		for (int i = 0; i < pages.getCount(); i++) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			show("guide page " + (i + 1), guide, Screens.texts(pages.getItem(i).getView()));
		}
		// The click on the last guide control is what queues the main screen's Intent that
		// Screens.next picks up below.
		guide.findViewById(R.id.guridButton).performClick();

		// Robolectric's TabHost keeps each tab's intent without running it: the current tab's
		// activity is started here, as the TabHost does on a device.
		Activity main = open(Screens.next(guide));
		TabHost.TabSpec tab = shadowOf(((TabActivity) main).getTabHost()).getCurrentTabSpec();
		final Activity invest = open(shadowOf(tab).getContentAsIntent());
		// The invest tab fills its product lists from the Backend asynchronously; the wait ends
		// once at least two ListViews under its decor view have rows.
		Screens.waitFor(() -> lists(invest.getWindow().getDecorView()) >= 2);
		// The invest activity's texts come first, then the hosting main screen's own, so the
		// printed line reads from tab content to tab bar.
		List<String> texts = new ArrayList<>(Screens.texts(invest));
		texts.addAll(Screens.texts(main));
		show("main screen, tab \"" + tab.getTag() + "\" = " + invest.getClass().getName(), main, texts);

		main.findViewById(R.id.btnMainMy).performClick();
		Activity login = open(Screens.next(main));
		show("tab \"my\" without a login", login, Screens.texts(login));
	}

	/**
	 * Resolves the activity class from the Intent's component name and builds it with that same
	 * Intent, so its extras reach it; setup drives it through create, start and resume, and the
	 * idle lets work it posts during those run. An Intent without a component fails here with a
	 * NullPointerException; an unknown class fails as an AssertionError.
	 */
	private static Activity open(Intent intent) {
		try {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void show(String what, Activity activity, List<String> texts) {
		// Prints e.g. "== 1. splash: <class name>", then the screen's texts on one indented line
		// joined by " | ".
		System.out.println("== " + (++step) + ". " + what + ": " + activity.getClass().getName());
		System.out.println("   " + String.join(" | ", texts));
	}

	/** How many lists under v have rows (the invest tab's product lists fill from the backend). */
	private static int lists(View v) {
		// Counts a view as 1 only if it is a ListView with an adapter holding at least one row. It
		// then adds the counts of all children, which includes a ListView's own rows. Example: a
		// decor view holding one filled and one empty ListView yields 1.
		int n = v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0
				? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += lists(((ViewGroup) v).getChildAt(i));
			}
		}
		return n;
	}
}
