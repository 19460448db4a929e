/*
 * Draws nine circles from a string of digits, with no lines and no regard to order or repeats.
 */
package com.mitalin.boluolicai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The small 3 x 3 picture of a gesture: the points whose numbers (1 to 9) are in the path are
 * filled, the others are rings.
 */
public class GesturesPasswordHintView extends View {

	private String path = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GesturesPasswordHintView(Context context) {
		super(context);
	}

	public GesturesPasswordHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(String path) {
		// A null path is stored as empty, so all nine points draw as rings.
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 40 dp, but resolveSize honours a smaller or exact parent limit.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Worked sizes for a 120 px square: cell 40, radius about 13.3, stroke about 4.4.
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		float radius = cell / 3;
		paint.setStrokeWidth(radius / 3);
		paint.setColor(Color.parseColor("#3a8be8"));
		for (int i = 0; i < 9; i++) {
			// Point i sits in column i % 3 and row i / 3 and matches the digit i + 1, so "159"
			// fills the diagonal.
			boolean inPath = path.indexOf((char) ('1' + i)) >= 0;
			paint.setStyle(inPath ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle((i % 3) * cell + cell / 2, (i / 3) * cell + cell / 2, radius, paint);
		}
	}
}
