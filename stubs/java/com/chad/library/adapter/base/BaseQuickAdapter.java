// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a RecyclerView adapter over a list
// (kept by reference) whose rows are inflated from one layout and bound by convert(holder, item). Rows, in
// order: the header views (all in one vertical block, when any), then either the items or, when there are
// none and an empty view is set, the empty view, then a load-more footer while a load-more listener is set
// and there are items. The footer asks the listener for more when it comes into view (not while the rows do
// not fill the list, after disableLoadMoreIfNotFullPage()); it then reads "loading" until
// loadMoreComplete() (ready to ask again), loadMoreEnd() (no more; it reads so) or loadMoreFail() (a tap
// asks again). The item click listener gets the position in the list of items (headers not counted).
// Holders are made as BaseViewHolder: K must be BaseViewHolder.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_EMPTY = 2;
	private static final int TYPE_FOOTER = 3;

	private static final int LOAD_READY = 0;
	private static final int LOAD_LOADING = 1;
	private static final int LOAD_FAIL = 2;
	private static final int LOAD_END = 3;

	protected Context mContext;
	protected List<T> mData;
	private final int layoutResId;

	private LinearLayout headerLayout;
	private View emptyView;
	private OnItemClickListener onItemClickListener;
	private RequestLoadMoreListener loadMoreListener;
	private RecyclerView loadMoreRecyclerView;
	private int loadStatus = LOAD_READY;
	private boolean onlyIfFullPage;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		this.layoutResId = layoutResId;
		this.mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(K helper, T item);

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		loadStatus = LOAD_READY;
		notifyDataSetChanged();
	}

	public void addData(Collection<? extends T> newData) {
		// Every row is redrawn through notifyDataSetChanged here, while the library notifies only
		// the range of rows that was inserted.
		mData.addAll(newData);
		notifyDataSetChanged();
	}

	public void addHeaderView(View header) {
		if (headerLayout == null) {
			headerLayout = new LinearLayout(header.getContext());
			headerLayout.setOrientation(LinearLayout.VERTICAL);
		}
		headerLayout.addView(header);
		notifyDataSetChanged();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		notifyDataSetChanged();
	}

	public View getEmptyView() {
		return emptyView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
		this.loadMoreListener = listener;
		this.loadMoreRecyclerView = recyclerView;
		notifyDataSetChanged();
	}

	public void disableLoadMoreIfNotFullPage() {
		onlyIfFullPage = true;
	}

	public void loadMoreComplete() {
		setLoadStatus(LOAD_READY);
	}

	public void loadMoreEnd() {
		setLoadStatus(LOAD_END);
	}

	public void loadMoreFail() {
		setLoadStatus(LOAD_FAIL);
	}

	private void setLoadStatus(int status) {
		loadStatus = status;
		if (hasFooter()) {
			notifyItemChanged(getItemCount() - 1);
		}
	}

	private int headerCount() {
		return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
	}

	private boolean showsEmpty() {
		return mData.isEmpty() && emptyView != null;
	}

	private boolean hasFooter() {
		return loadMoreListener != null && !mData.isEmpty();
	}

	@Override
	public int getItemCount() {
		// Headers stay above the empty view in this stub, while the library shows the empty view
		// alone unless setHeaderAndEmpty(true) is called.
		if (showsEmpty()) {
			return headerCount() + 1;
		}
		return headerCount() + mData.size() + (hasFooter() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (position < headerCount()) {
			return TYPE_HEADER;
		}
		if (showsEmpty()) {
			return TYPE_EMPTY;
		}
		return position - headerCount() < mData.size() ? TYPE_ITEM : TYPE_FOOTER;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mContext = recyclerView.getContext();
	}

	@Override
	@SuppressWarnings("unchecked")
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		if (viewType == TYPE_ITEM) {
			final BaseViewHolder holder = new BaseViewHolder(
					LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getAdapterPosition() - headerCount();
					if (onItemClickListener != null && position >= 0 && position < mData.size()) {
						onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
					}
				}
			});
			return (K) holder;
		}
		if (viewType == TYPE_FOOTER) {
			TextView footer = new TextView(mContext);
			footer.setGravity(Gravity.CENTER);
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			footer.setPadding(pad, pad, pad, pad);
			footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadStatus == LOAD_FAIL) {
						requestMore();
					}
				}
			});
			return (K) new BaseViewHolder(footer);
		}
		// header block or empty view: a holder frame the view is moved into when bound
		FrameLayout frame = new FrameLayout(mContext);
		frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return (K) new BaseViewHolder(frame);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		int type = holder.getItemViewType();
		if (type == TYPE_ITEM) {
			convert(holder, mData.get(position - headerCount()));
		} else if (type == TYPE_HEADER) {
			moveInto((FrameLayout) holder.itemView, headerLayout);
		} else if (type == TYPE_EMPTY) {
			moveInto((FrameLayout) holder.itemView, emptyView);
		} else {
			TextView footer = (TextView) holder.itemView;
			if (loadStatus == LOAD_END) {
				footer.setText("没有更多数据了");
			} else if (loadStatus == LOAD_FAIL) {
				footer.setText("加载失败，点击重试");
			} else if (loadStatus == LOAD_LOADING) {
				footer.setText("正在加载...");
			} else {
				footer.setText("");
				loadMoreRecyclerView.post(new Runnable() {
					@Override
					public void run() {
						if (loadStatus == LOAD_READY && hasFooter() && !(onlyIfFullPage && !fillsList())) {
							requestMore();
						}
					}
				});
			}
		}
	}

	private boolean fillsList() {
		return loadMoreRecyclerView.canScrollVertically(1) || loadMoreRecyclerView.canScrollVertically(-1);
	}

	private void requestMore() {
		setLoadStatus(LOAD_LOADING);
		loadMoreListener.onLoadMoreRequested();
	}

	private static void moveInto(FrameLayout frame, View view) {
		if (view.getParent() == frame) {
			return;
		}
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		frame.removeAllViews();
		if (view.getLayoutParams() == null) {
			frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			frame.addView(view);
		}
	}
}
