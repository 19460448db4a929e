/*
 * Creates the nine point images and the drawing layer, sizes itself as a square from the available
 * width and places each point centred in its third of each row and column. It passes the verify
 * flag, password and callback straight to the drawing layer and forwards clearDrawlineState to it.
 */
package com.mitalin.boluolicai.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitalin.boluolicai.R;

/**
 * The nine-point gesture pad: a square of 3 x 3 points with the drawing layer over them.
 */
public class GesturesPasswordViewGroup extends ViewGroup {

	private List<ImageView> points = new ArrayList<ImageView>();
	private GesturesPasswordDrawView drawView;

	/**
	 * @param verify true to check the drawn code against password, false to hand it to the
	 *            callback's onGestureCodeInput
	 */
	public GesturesPasswordViewGroup(Context context, boolean verify, String password,
			GesturesPasswordDrawView.GestureCallBack callBack) {
		super(context);
		for (int i = 0; i < 9; i++) {
			ImageView point = new ImageView(context);
			point.setImageResource(R.drawable.gesture_node_normal);
			point.setScaleType(ImageView.ScaleType.FIT_CENTER);
			points.add(point);
			addView(point);
		}
		// Added after the points, so it draws over them and receives touches before them.
		drawView = new GesturesPasswordDrawView(context, points, verify, password, callBack);
		addView(drawView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		// Integer steps, e.g. width 1080: 1080 / 3 = 360, then 360 * 3 / 5 = 216 px per point,
		// three fifths of a cell.
		int pointSize = width / 3 * 3 / 5;
		for (ImageView point : points) {
			point.measure(MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY));
		}
		drawView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		// The height spec is ignored: the pad is always as tall as it is wide.
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = (r - l) / 3;
		for (int i = 0; i < points.size(); i++) {
			ImageView point = points.get(i);
			int size = point.getMeasuredWidth();
			// Centring in the cell: with cell 360 and size 216 the point starts 72 px into its
			// cell.
			int left = (i % 3) * cell + (cell - size) / 2;
			int top = (i / 3) * cell + (cell - size) / 2;
			point.layout(left, top, left + size, top + size);
		}
		drawView.layout(0, 0, r - l, b - t);
	}

	/**
	 * Puts the pad into the given container.
	 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void clearDrawlineState(long delayTime) {
		drawView.clearDrawlineState(delayTime);
	}
}
