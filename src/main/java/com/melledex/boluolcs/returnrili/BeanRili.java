/*
 * Plain value of one calendar cell: the day's numbers, two display flags and a prebuilt date key,
 * each with a getter and setter.
 */
package com.melledex.boluolcs.returnrili;

/**
 * One cell of a month grid (RiqiUtils.getDataRilis): bgB marks a day of the month itself, pointB a
 * day whose repayments are looked up, dateString is "year-month-day" unpadded.
 */
public class BeanRili {

	private int day;
	private int year;
	private int month;
	private boolean bgB;
	private boolean pointB;
	/**
	 * Has no zero padding, so single-digit parts stay one character. It only matches keys built
	 * the same way.
	 */
	private String dateString;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public boolean isBgB() {
		return bgB;
	}

	public void setBgB(boolean bgB) {
		this.bgB = bgB;
	}

	/**
	 * getPointB and isBgB use different prefixes, and reflective mappers derive property names
	 * from them, so renaming either changes that name.
	 */
	public boolean getPointB() {
		return pointB;
	}

	public void setPointB(boolean pointB) {
		this.pointB = pointB;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}
}
