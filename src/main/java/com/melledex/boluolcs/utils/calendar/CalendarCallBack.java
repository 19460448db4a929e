/*
 * Callback interface that reports a chosen year, month and day, or a bare call.
 */
package com.melledex.boluolcs.utils.calendar;

public interface CalendarCallBack {
	void onDate(int year, int month, int day);

	void onCall();
}
