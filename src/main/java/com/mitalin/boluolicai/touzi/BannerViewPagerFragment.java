/*
 * Hosts a banner ViewPager that can loop and advance on its own. onCreateView creates the pager
 * and the handler, so setData and setWheel must be called after it. setData fills the page list,
 * wires each click back to the BannerData it stands for, and picks the start page. currentPosition
 * is updated on each page selection. It is shared by the edge jump that keeps looping seamless and
 * by the auto-advance runnable, which steps one page every time milliseconds.
 */
package com.mitalin.boluolicai.touzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.bean.BannerData;
import com.mitalin.buluolicai.utils.BannerViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：循环时图片按 [最后一张, 第一张 … 最后一张, 第一张] 排列，两端各是一张用于衔接的副本
 */
public class BannerViewPagerFragment extends Fragment {

	private ViewPager viewPager;
	/**
	 * Holds its own copy of the caller's views, because setData clears and refills it; infos, by
	 * contrast, keeps the caller's list itself.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<BannerData> infos;
	private ImageCycleViewListener mImageCycleViewListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Delay between auto-advance steps; a new value from setTime applies from the next post on.
	 */
	private int time = 5000;
	private int currentPosition = 0;
	private BannerViewPagerHandler handler;

	/**
	 * 图片点击的回调
	 */
	public interface ImageCycleViewListener {
		void onImageClick(BannerData info, int position, View imageView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.touzi_banner_viewPager);
		handler = new BannerViewPagerHandler(getActivity());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 停在两端的副本上时，无动画跳到它对应的真实页
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && imageViews.size() > 2) {
					// With banners A, B and C the pages are [C, A, B, C, A]: resting on page 0
					// jumps to page 3, and resting on page 4 jumps to page 1.
					if (currentPosition == 0) {
						viewPager.setCurrentItem(imageViews.size() - 2, false);
					} else if (currentPosition == imageViews.size() - 1) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		return view;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setData(List<ImageView> views, List<BannerData> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		for (int i = 0; i < imageViews.size(); i++) {
			final int index = i;
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are ignored until both a listener and a non-empty infos list are set.
					if (mImageCycleViewListener != null && infos.size() > 0) {
						// Shifts past the leading copy: with 3 banners, index 0 maps to 2, index 1
						// to 0 and index 4 to 0. Without cycling, the index is used as is.
						int position = isCycle ? (index - 1 + infos.size()) % infos.size() : index;
						mImageCycleViewListener.onImageClick(infos.get(position), position, v);
					}
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = imageViews.get(position);
				// Nothing is detached before adding, so each page needs its own ImageView object.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Cycle mode starts on page 1, the first real banner. setCycle has to be called before
		// setData for this start page to apply.
		currentPosition = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing the pending step first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	// 自动轮播的任务
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Stops rescheduling once wheel is off, the fragment has no activity, or there are
			// fewer than two pages.
			if (isWheel && getActivity() != null && imageViews.size() > 1) {
				// The modulo wraps the last page back to 0; in cycle mode, the edge jump normally
				// moves off the last page before that happens.
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending step so it cannot run after the fragment is gone.
		handler.removeCallbacks(runnable);
	}
}
