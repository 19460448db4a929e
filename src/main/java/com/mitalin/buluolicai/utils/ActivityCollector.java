/*
 * Holds registered activities in one static list; adding one twice stores it twice, and
 * removeActivity drops one copy.
 */
package com.mitalin.buluolicai.utils;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * Keeps the open screens so that logging out can close them all at once.
 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		// Loops over a copy, so the list may change during the loop without breaking it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
