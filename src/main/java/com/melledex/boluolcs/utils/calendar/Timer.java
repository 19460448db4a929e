/*
 * Returns one field of the current local date or time as a number, chosen by a key string such as
 * "year", "month" or "minute".
 */
package com.melledex.boluolcs.utils.calendar;

import android.text.TextUtils;

import java.util.Calendar;

public class Timer {
    public static int getDate(String timer) {
        Calendar cal = Calendar.getInstance();
        int date = cal.get(Calendar.YEAR);
        if (TextUtils.equals(timer, "year")) {
            date = cal.get(Calendar.YEAR);
        } else if (TextUtils.equals(timer, "month")) {
            // Calendar months count from 0, so March is 2 and is returned as 3.
            date = cal.get(Calendar.MONTH) + 1;
        } else if (TextUtils.equals(timer, "day")) {
            date = cal.get(Calendar.DATE);
        } else if (TextUtils.equals(timer, "way")) {
            // The "way" key gives the day of the week, where Sunday is 1 and Saturday is 7.
            date = cal.get(Calendar.DAY_OF_WEEK);
        } else if (TextUtils.equals(timer, "hour")) {
            date = cal.get(Calendar.HOUR_OF_DAY);
        } else if (TextUtils.equals(timer, "minute")) {
            date = cal.get(Calendar.MINUTE);
        } else {
            // Any other key, null included, returns 0.
            date = 0;
        }

        return date;

    }
}
