/*
 * Draws one month as a fixed six-by-seven grid and turns a tap back into a day of that month. The
 * shown month and selected day live in mSelYear, mSelMonth and mSelDay. onDraw and onTouchEvent
 * both place days using getFirstWeekOffset, so the day drawn in a cell is the day a tap on that
 * cell selects. onZhongClick switches months, setDaysHasThingList marks days, and DateClick is
 * called only after the selection has changed.
 */
package com.melledex.boluolcs.utils.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

/**
 * Month grid of the repayment calendar (FragmentDome pages): six rows of seven days, Sunday first
 * as in WeekDayView. Days of setDaysHasThingList get a dot; a tapped day becomes the selected day
 * and DateClick is called. Months are 0-based, as in Calendar.
 */
public class MonthDateView extends View {

	private static final int NUM_COLUMNS = 7;
	/**
	 * Six rows always suffice: the largest offset is 6 and the longest month has 31 days, so the
	 * last day sits in cell 36 of 42.
	 */
	private static final int NUM_ROWS = 6;

	private Paint mPaint;
	private int mDayColor = Color.parseColor("#333333");
	private int mSelectDayColor = Color.parseColor("#333333");
	private int mSelectBGColor = Color.TRANSPARENT;
	private int mPointColor = Color.parseColor("#f25a29");
	private int mRowSize;
	private float mDaySize;
	private int mSelYear;
	private int mSelMonth;
	private int mSelDay;
	private List<Integer> daysHasThingList;
	private DateClick dateClick;

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Row height is 44dp in pixels, and onMeasure makes the view exactly six rows tall
		// whatever height the parent asks for.
		mRowSize = (int) (44 * density);
		// Text size follows scaledDensity, so the user's font scale changes the numbers but not
		// the row height.
		mDaySize = 14 * getResources().getDisplayMetrics().scaledDensity;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Until onZhongClick is called, the grid shows the current month with today selected.
		Calendar calendar = Calendar.getInstance();
		mSelYear = calendar.get(Calendar.YEAR);
		mSelMonth = calendar.get(Calendar.MONTH);
		mSelDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				mRowSize * NUM_ROWS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int columnSize = getWidth() / NUM_COLUMNS;
		// The offset is the number of empty cells before the 1st, and day d lands in cell offset +
		// d - 1. With offset 3, day 10 goes to cell 12, which is row 1, column 5.
		int offset = getFirstWeekOffset();
		int days = getMonthDays(mSelYear, mSelMonth);
		mPaint.setTextSize(mDaySize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int day = 1; day <= days; day++) {
			int index = offset + day - 1;
			float x = (index % NUM_COLUMNS) * columnSize + columnSize / 2f;
			float y = (index / NUM_COLUMNS) * mRowSize + mRowSize / 2f;
			if (day == mSelDay) {
				mPaint.setColor(mSelectBGColor);
				// The radius is 40% of the smaller cell side. With the default transparent colour,
				// the selected day differs only by mSelectDayColor until setmSelectBGColor is
				// called.
				canvas.drawCircle(x, y, Math.min(columnSize, mRowSize) * 0.4f, mPaint);
			}
			mPaint.setColor(day == mSelDay ? mSelectDayColor : mDayColor);
			// Subtracting half of ascent plus descent shifts the baseline so the glyphs are
			// centred vertically on y instead of sitting on it.
			canvas.drawText(String.valueOf(day), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
			if (daysHasThingList != null && daysHasThingList.contains(day)) {
				mPaint.setColor(mPointColor);
				// The marker dot sits 0.32 of a row below the cell centre, under the number.
				canvas.drawCircle(x, y + mRowSize * 0.32f, mRowSize * 0.06f, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming ACTION_DOWN is what lets the view receive the following ACTION_UP, and the day
		// is chosen on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		int columnSize = getWidth() / NUM_COLUMNS;
		// columnSize is 0 before layout or when the width is under 7 pixels, and the division
		// below would throw.
		if (event.getAction() == MotionEvent.ACTION_UP && columnSize > 0) {
			// Clamping puts taps in the leftover pixels at the right edge into the last column,
			// for widths that are not a multiple of 7.
			int column = Math.min((int) event.getX() / columnSize, NUM_COLUMNS - 1);
			int row = (int) event.getY() / mRowSize;
			// This inverts the drawing formula: with offset 3, a tap in row 1, column 5 gives 7 +
			// 5 - 3 + 1 = 10. Cells before the 1st or after the last day fall outside the range
			// check and are ignored.
			int day = row * NUM_COLUMNS + column - getFirstWeekOffset() + 1;
			if (day >= 1 && day <= getMonthDays(mSelYear, mSelMonth)) {
				mSelDay = day;
				invalidate();
				// performClick runs before the DateClick callback, and mSelDay is already updated,
				// so the callback reads the new day through the getters.
				performClick();
				if (dateClick != null) {
					dateClick.onClickOnDate();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Shows the given month (0-based); the selected day keeps its number where the month has it. */
	public void onZhongClick(int year, int month) {
		mSelYear = year;
		mSelMonth = month;
		// Clamping keeps the day inside the new month: 31 chosen in January becomes 28 when a
		// 28-day February is shown.
		mSelDay = Math.min(mSelDay, getMonthDays(year, month));
		invalidate();
	}

	private int getFirstWeekOffset() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the year, month and day set next decide
		// the result.
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, 1);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). This gives 0 for a month starting on
		// Sunday and 6 for one starting on Saturday, matching the Sunday-first columns.
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		// getActualMaximum gives the real length of that month, 28 to 31, so a leap-year February
		// gives 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		// The list is kept by reference and read on every draw, where each day number is boxed to
		// compare with its Integer entries.
		this.daysHasThingList = daysHasThingList;
		invalidate();
	}

	public void setmSelectBGColor(int mSelectBGColor) {
		// Neither colour setter invalidates, so a new colour shows on the next redraw.
		this.mSelectBGColor = mSelectBGColor;
	}

	public void setmSelectDayColor(int mSelectDayColor) {
		this.mSelectDayColor = mSelectDayColor;
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	/** Called after a day of the month is tapped; the getmSel* getters give the day. */
	public interface DateClick {
		void onClickOnDate();
	}
}
