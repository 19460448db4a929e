/*
 * Keeps the drawn path as point indices and redraws from it: touches add indices and swap point
 * images, onDraw joins the point centres, and a release turns the path into digits for the
 * callback. The nine ImageViews are laid out by the enclosing pad in this view's coordinates, so
 * their bounds compare directly with finger positions.
 */
package com.mitalin.boluolicai.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mitalin.boluolicai.R;

/**
 * The layer over the nine points that follows the finger. Each point the finger reaches joins the
 * path once, and a line joins them in order. On release the code is the points' numbers 1 to 9 in
 * the order drawn, e.g. "1235". In verify mode the code is checked against the stored password
 * (checkedSuccess or checkedFail); otherwise it is handed to onGestureCodeInput. The pad then
 * waits for clearDrawlineState.
 */
public class GesturesPasswordDrawView extends View {

	public interface GestureCallBack {
		void onGestureCodeInput(String inputCode);

		void checkedSuccess();

		void checkedFail();
	}

	private List<ImageView> points;
	private boolean verify;
	private String password;
	private GestureCallBack callBack;

	/**
	 * Indices into points in the order reached, each at most once, e.g. [0, 4, 8] for a diagonal.
	 */
	private List<Integer> path = new ArrayList<Integer>();
	private float fingerX;
	private float fingerY;
	private boolean drawing;
	/** Set from a release until clearDrawlineState has reset the pad; touches are ignored meanwhile. */
	private boolean waiting;
	private boolean wrong;
	private Paint paint;

	public GesturesPasswordDrawView(Context context, List<ImageView> points, boolean verify,
			String password, GestureCallBack callBack) {
		super(context);
		this.points = points;
		this.verify = verify;
		this.password = password;
		this.callBack = callBack;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the event without tracking it, so a new gesture cannot start over a result
		// still being shown.
		if (waiting) {
			return true;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawing = true;
			addPointUnderFinger();
			break;
		case MotionEvent.ACTION_MOVE:
			addPointUnderFinger();
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A release that reached no point reports nothing and leaves the pad ready for another
			// try.
			if (!path.isEmpty()) {
				waiting = true;
				String code = getCode();
				if (verify) {
					// A null password can never equal the code, so it always leads to checkedFail.
					if (code.equals(password)) {
						callBack.checkedSuccess();
					} else {
						callBack.checkedFail();
					}
				} else {
					callBack.onGestureCodeInput(code);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Tests every point against the current finger position only, so a point the finger skips over
	 * between two move events is not added.
	 */
	private void addPointUnderFinger() {
		for (int i = 0; i < points.size(); i++) {
			ImageView point = points.get(i);
			if (!path.contains(i) && fingerX >= point.getLeft() && fingerX <= point.getRight()
					&& fingerY >= point.getTop() && fingerY <= point.getBottom()) {
				path.add(i);
				point.setImageResource(R.drawable.gesture_node_pressed);
			}
		}
	}

	private String getCode() {
		StringBuilder code = new StringBuilder();
		for (int i : path) {
			// Index to digit: [0, 4, 8] gives "159"; with nine points each number is one digit.
			code.append(i + 1);
		}
		return code.toString();
	}

	/**
	 * Clears the drawn path after the delay, showing it as wrong meanwhile; 0 clears at once.
	 */
	public void clearDrawlineState(long delayTime) {
		// With a delay, the path shows in the wrong style until reset runs; waiting stays set the
		// whole time, so touches are still ignored.
		if (delayTime > 0) {
			wrong = true;
			for (int i : path) {
				points.get(i).setImageResource(R.drawable.gesture_node_wrong);
			}
			invalidate();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					reset();
				}
			}, delayTime);
		} else {
			reset();
		}
	}

	/**
	 * Returns the pad to idle: clears waiting, so touches are accepted again, and restores every
	 * point's normal image.
	 */
	private void reset() {
		path.clear();
		drawing = false;
		wrong = false;
		waiting = false;
		for (ImageView point : points) {
			point.setImageResource(R.drawable.gesture_node_normal);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(wrong ? Color.parseColor("#c70c1e") : Color.parseColor("#3a8be8"));
		// Starts at 1 so each segment joins a point to the one reached before it; a single-point
		// path draws no segment.
		for (int i = 1; i < path.size(); i++) {
			ImageView from = points.get(path.get(i - 1));
			ImageView to = points.get(path.get(i));
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
		}
		if (drawing && !path.isEmpty()) {
			ImageView last = points.get(path.get(path.size() - 1));
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}

	private static float centerX(View v) {
		return (v.getLeft() + v.getRight()) / 2f;
	}

	private static float centerY(View v) {
		return (v.getTop() + v.getBottom()) / 2f;
	}
}
