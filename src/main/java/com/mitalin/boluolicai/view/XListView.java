/*
 * Turns vertical drags at the list's edges into padding: pulling down at the top grows the top
 * padding, pulling up at the end grows the bottom padding, and the list does not scroll meanwhile.
 * A release restores the original padding and reports a refresh or a load if the pull passed the
 * limit. There is no refreshing state, so onRefresh fires as the list springs back, while a load
 * stays busy until stopLoadMore or setPullLoadEnable(false).
 */
package com.mitalin.boluolicai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalin.boluolicai.R;

/**
 * A ListView that calls onRefresh when pulled down past its top, and onLoadMore when pulled up
 * past its end or when its footer is tapped. The footer shows only while loading more is enabled.
 * Nothing is added above the rows, so an item's position is its index in the adapter's data.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or disabling; while true no further load starts
	 * and pulling up is ignored.
	 */
	private boolean mLoading;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;

	private float mLastY = -1;
	/** How far the list is pulled down at its top, and up at its end, in pixels. */
	private int mPullDown;
	private int mPullUp;
	private int mPullLimit;
	/**
	 * Padding as first set, restored after every pull; padding set later through setPadding is
	 * overwritten on release.
	 */
	private int mPaddingTop;
	private int mPaddingBottom;
	private Paint mHintPaint;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
		mPullLimit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHintPaint.setColor(Color.GRAY);
		mHintPaint.setTextAlign(Paint.Align.CENTER);
		mHintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));

		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden until setPullLoadEnable(true); the footer itself stays in the list, so it always
		// counts in getCount.
		mFooterContent.setVisibility(View.GONE);
		// Not selectable: a tap on the footer never reaches the list's item click listener.
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Shows or hides the "load more" footer; while hidden, pulling up loads nothing.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mLoading = false;
		}
		showFooterState();
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a load started by the footer: the footer shows its hint again.
	 */
	public void stopLoadMore() {
		// The listener must call this when its load ends; until then startLoadMore returns early.
		mLoading = false;
		showFooterState();
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		showFooterState();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void showFooterState() {
		mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mLoading ? View.GONE : View.VISIBLE);
		mFooterHint.setText(mPullUp > mPullLimit ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private boolean atTop() {
		// An empty list counts as at its top; otherwise the first row must show from its first
		// pixel below the top padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= mPaddingTop);
	}

	private boolean atEnd() {
		// getCount includes the footer, so with 10 rows the end is reached once position 10, the
		// footer, is at least partly visible.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Halved as resistance: a finger move of 40 px pulls the list 20 px.
			int dy = (int) ((ev.getRawY() - mLastY) / 2);
			mLastY = ev.getRawY();
			// Once a pull has begun, every move adjusts it, upward ones too, until it drops back
			// to 0; returning true keeps the list from scrolling meanwhile.
			if (mPullDown > 0 || (dy > 0 && atTop())) {
				mPullDown = Math.max(0, mPullDown + dy);
				setPadding(getPaddingLeft(), mPaddingTop + mPullDown, getPaddingRight(), getPaddingBottom());
				return true;
			}
			if (mEnablePullLoad && !mLoading && (mPullUp > 0 || (dy < 0 && atEnd()))) {
				// dy is negative for an upward move, so subtracting it grows the pull: dy -15 adds
				// 15 px.
				mPullUp = Math.max(0, mPullUp - dy);
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mPaddingBottom + mPullUp);
				showFooterState();
				setSelection(getCount() - 1);
				return true;
			}
			break;
		default:
			mLastY = -1;
			boolean refresh = mPullDown > mPullLimit;
			boolean loadMore = mPullUp > mPullLimit;
			if (mPullDown > 0 || mPullUp > 0) {
				mPullDown = 0;
				mPullUp = 0;
				setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
				showFooterState();
				// The list itself saw no move, so it must not take the release for a row tap.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// Callbacks run after the padding is restored; a load goes through startLoadMore,
				// so it is skipped when disabled or already loading.
				if (refresh && mListener != null) {
					mListener.onRefresh();
				}
				if (loadMore) {
					startLoadMore();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// While pulled down, the space opened above the rows says whether letting go refreshes.
		if (mPullDown > 0) {
			String hint = getResources().getString(mPullDown > mPullLimit
					? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			// The baseline sits half a text size below the gap's middle: top padding 0, pull 100
			// and text 42 px give 71.
			canvas.drawText(hint, getWidth() / 2f, mPaddingTop + mPullDown / 2f + mHintPaint.getTextSize() / 2f, mHintPaint);
		}
	}
}
