/*
 * Date helpers built on Calendar that read the current date and time and turn a year and month
 * into a calendar grid. getDataRilis combines the month length, the previous month's length and
 * the weekday of the first day into BeanRili cells. The cell count is a multiple of 7, and each
 * row starts on Sunday. Months are 1-based throughout, and conversion to Calendar's 0-based MONTH
 * happens inside.
 */
package com.melledex.boluolcs.returnrili;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RiqiUtils {
    /**
     * 获取当前的日期是哪一年
     */
    public static int getyear() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.YEAR);
    }
    /**
     * 获取当前的日期是哪一月
     */
    public static int getMonth() {
        Calendar ca = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to give 1 to 12.
        return ca.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前的日期是哪一日
     */
    public static int getDay() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前时间（小时）
     */
    public static int getHour() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前时间（分钟）
     */
    public static int getMinute() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.MINUTE);
    }

    /**
     * 获取当前时间（SS）
     */
    public static int getSecond() {
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.SECOND);
    }

    /**
     * 获取星期 1-->星期日 2-->星期一 依次类推
     */
    @SuppressLint("SimpleDateFormat")
	public static int getWeek(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cd = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current date, so today's weekday is
            // returned.
            cd.setTime(formatter.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cd.get(Calendar.DAY_OF_WEEK);// 获取星期几
    }

    /**
     * 获取指定年月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month - 1);
        // Day 1 is set before any field is read, so a current day such as 31 cannot spill into the
        // next month. Rolling back one day then wraps inside the same month to its last day;
        // February of a leap year gives 29.
        ca.set(Calendar.DATE, 1);
        ca.roll(Calendar.DATE, -1);
        return ca.get(Calendar.DATE);
    }

    /**
     * 获得指定年月的天数（传入上月）
     */
    public static int getUpDaysByYearMonth(int year, int month) {
        // Same calculation as getDaysByYearMonth; getDataRilis passes the previous month here,
        // using getUpYear and getUpRiqi.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR,year);
        ca.set(Calendar.MONTH,month-1);
        ca.set(Calendar.DATE, 1);
        ca.roll(Calendar.DATE, -1);
        return ca.get(Calendar.DATE);
    }

    /**
     * 获得指定年月的天数（传入下月）
     */
    public static int getDownDaysByYearMonth(int year, int month) {
        // Same calculation again, for a next month given by the caller.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month-1);
        ca.set(Calendar.DATE, 1);
        ca.roll(Calendar.DATE, -1);
        return ca.get(Calendar.DATE);
    }

    /**
     * 获得一个月的日期
     */
    public static List<BeanRili> getDataRilis(Context context,int year, int month,String phone) {
        List<BeanRili> list = new ArrayList<BeanRili>();

        // 获取本月共有多少天
        int dayOfThisMonth = getDaysByYearMonth(year, month);

        // 获得上个月共有多少天
        int upDaysByYearMonth = getUpDaysByYearMonth(getUpYear(year, month),
                getUpRiqi(month));

        // 获得本月第一天是星期几
        int weekNUmDay = getWeek(year + "-" + month + "-1");
        // 从哪儿开始向数
        int leftNumber = weekNUmDay - 2;

        // leftNumber is one less than the number of leading cells. A Wednesday start has
        // DAY_OF_WEEK 4, so leftNumber is 2, and after a 30-day month the cells are 28, 29 and 30.
        // A Sunday start gives -1 and no leading cells.
        for (int i = leftNumber; i >= 0; i--) {
            // Filler cells carry this grid's year and month, not the previous month's, and have no
            // date string.
            BeanRili rili = new BeanRili();
            rili.setBgB(false);
            rili.setDay(upDaysByYearMonth - i);
            list.add(rili);
            rili.setYear(year);
            rili.setMonth(month);
            rili.setPointB(false);

        }
        // 设置本月的天数
        for (int i = 1; i <  dayOfThisMonth+1 ; i++) {
            // Only these cells get bgB, pointB and a date string such as year-3-7, without
            // padding.
            BeanRili rili = new BeanRili();
            rili.setPointB(true);
            rili.setDay(i);
            rili.setBgB(true);
            rili.setYear(year);
            rili.setMonth(month);
            rili.setDateString(year+"-"+month+"-"+i);
            list.add(rili);

        }

        // 设置下月第几天// 如何显示下月的天数
        int lastRowCells = (weekNUmDay - 1 + dayOfThisMonth) % 7;
        // lastRowCells is the number of cells used in the last row, which is then filled to 7. For
        // example, a Wednesday start with 31 days gives (3 + 31) % 7 = 6, so one trailing cell and
        // 35 cells in all.
        if (lastRowCells != 0) {
            for (int i = 1; i <= 7 - lastRowCells; i++) {
                // Trailing filler cells count up from 1, like the next month's first days.
                BeanRili rili = new BeanRili();
                rili.setDay(i);
                rili.setBgB(false);
                rili.setPointB(false);
                rili.setYear(year);
                rili.setMonth(month);
                list.add(rili);
            }
        }

        return list;
    }
    /**
     * 获取当前月的下个月
     */
    public static int getDownRiqi(int month) {

        // 12 wraps to 1; the year is left to the caller.
        month++;
        if (month == 13) {
            month = 1;
        }
        return month;
    }

    /**
     * 获取当前月的上个月
     */
    public static int getUpRiqi(int month) {
        // 1 wraps to 12.
        month--;
        if (month == 0) {
            month = 12;
        }
        return month;
    }

    /**
     * 获取当前月的上个月的年份
     */
    public static int getUpYear(int year, int month) {
        // Only January moves the year back by one.
        month--;
        if (month == 0) {
            return year - 1;
        } else {
            return year;
        }

    }
}
