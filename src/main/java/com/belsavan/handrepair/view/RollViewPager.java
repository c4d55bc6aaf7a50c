/*
 * Auto-rolling banner pager. initImgUrlList makes one ImageView per image URL and shows them
 * through ViewListAdapter. After startRoll, a main-looper Handler moves to the next page every
 * 3000 ms and wraps from the last page to the first. The page listener sets the focused dot to
 * match the selected page. Tapping a page opens BannerHtmlActivity with the URL at the same index,
 * then notifies the onPageClick callback. Pages should be built before rolling starts, and
 * detaching the view stops the rolling.
 */
package com.belsavan.handrepair.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.activity.BannerHtmlActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: 每3秒翻一页, 最后一页之后回到第一页; 圆点跟随当前页; 点击打开该轮播图的链接
 */
public class RollViewPager extends ViewPager {

	public interface onPageClick {
		void onclick(int position);
	}

	private static final long INTERVAL = 3000;
	private final List<View> dots;
	private final List<String> urls;
	private final onPageClick click;
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			// With three pages, page 2 goes to (2+1)%3 = 0. With zero or one page nothing moves,
			// but the runnable still reposts itself.
			if (pages.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % pages.size());
			}
			// Reposts itself every time, so rolling continues until removeCallbacks is called.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public RollViewPager(Context context, List<View> dots, List<String> urls, onPageClick click) {
		super(context);
		this.dots = dots;
		this.urls = urls;
		this.click = click;
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dots are matched to pages by index, and only the dot whose index equals the new
				// position gets the focus drawable. A null dot list is skipped.
				for (int i = 0; dots != null && i < dots.size(); i++) {
					dots.get(i).setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_normal);
				}
			}
		});
	}

	/** 每张图一页, 图片由 Universal Image Loader 加载 */
	public void initImgUrlList(List<String> imgs) {
		// Clearing first makes a repeat call replace the pages instead of adding to them.
		pages.clear();
		for (int i = 0; i < imgs.size(); i++) {
			final int position = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(position);
				}
			});
			ImageLoader.getInstance().displayImage(imgs.get(i), image);
			pages.add(image);
		}
		setAdapter(new ViewListAdapter(pages));
	}

	// 打开被点击的轮播图的链接
	private void open(int position) {
		// If urls is null or shorter than the image list, no page is opened, but the click
		// callback still runs.
		if (urls != null && position < urls.size()) {
			Intent intent = new Intent(getContext(), BannerHtmlActivity.class);
			intent.putExtra("url", urls.get(position));
			getContext().startActivity(intent);
		}
		if (click != null) {
			click.onclick(position);
		}
	}

	public void startRoll() {
		// Removing any pending post first keeps repeated calls from starting a second chain, which
		// would roll twice as often.
		handler.removeCallbacks(roll);
		handler.postDelayed(roll, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable once the pager leaves the window.
		handler.removeCallbacks(roll);
		super.onDetachedFromWindow();
	}
}
