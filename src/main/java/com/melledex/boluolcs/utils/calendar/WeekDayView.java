/*
 * Draws the seven weekday labels in one row, each centred in an equal column, Sunday first.
 */
package com.melledex.boluolcs.utils.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The week header above MonthDateView, Sunday first.
 */
public class WeekDayView extends View {

	private static final String[] WEEK_STRINGS = { "日", "一", "二", "三", "四", "五", "六" };

	private Paint mPaint;
	private int mRowSize;

	public WeekDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The row is 30dp tall, and onMeasure fixes that height regardless of the parent's height
		// spec.
		mRowSize = (int) (30 * getResources().getDisplayMetrics().density);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#999999"));
		mPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mRowSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The float width spreads the leftover pixels over all seven columns instead of leaving
		// them at the right edge.
		float columnSize = getWidth() / (float) WEEK_STRINGS.length;
		// The baseline is computed once for all labels, and subtracting half of ascent plus
		// descent centres the text vertically in the row.
		float y = mRowSize / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
		for (int i = 0; i < WEEK_STRINGS.length; i++) {
			canvas.drawText(WEEK_STRINGS[i], columnSize * i + columnSize / 2, y, mPaint);
		}
	}
}
