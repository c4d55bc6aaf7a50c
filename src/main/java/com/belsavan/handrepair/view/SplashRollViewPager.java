/*
 * Guide pager built from drawable resource ids, one ImageView per id, shown through
 * ViewListAdapter. After startRoll, the runnable moves forward one page every 3000 ms and stops
 * reposting itself at the last page. The "next" button is shown only while the last page is
 * selected, both after building and on every page change. Tapping a page reports its index to the
 * callback, and detaching removes any pending roll.
 */
package com.belsavan.handrepair.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页/新手指导页: 每3秒翻到下一页, 到最后一页停下; "下一步"按钮只在最后一页显示
 */
public class SplashRollViewPager extends ViewPager {

	public interface onPageClick {
		void onclick(int position);
	}

	private static final long INTERVAL = 3000;
	private final ImageButton next;
	private final onPageClick click;
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			// With three pages, the roll from page 2 fails this check and does not repost, which
			// ends the chain. Only another startRoll resumes it.
			if (getCurrentItem() < pages.size() - 1) {
				setCurrentItem(getCurrentItem() + 1);
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	/** dots: 指导页不显示圆点, 传 null 即可 */
	public SplashRollViewPager(Context context, List<View> dots, ImageButton next, onPageClick click) {
		super(context);
		this.next = next;
		this.click = click;
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNext(position);
			}
		});
	}

	private void showNext(int position) {
		if (next != null) {
			// With no pages the last index is -1, so no position matches and the button stays
			// GONE.
			next.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
		}
	}

	/** 每个图片资源一页 */
	public void initImgUrlList(List<Integer> imgs) {
		pages.clear();
		for (int i = 0; i < imgs.size(); i++) {
			final int position = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(imgs.get(i));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onclick(position);
					}
				}
			});
			pages.add(image);
		}
		setAdapter(new ViewListAdapter(pages));
		// Sets the button for the page shown right after building, instead of waiting for a page
		// change. With a single page the button is visible at once.
		showNext(getCurrentItem());
	}

	public void startRoll() {
		// Removing first ensures only one roll chain is ever pending.
		handler.removeCallbacks(roll);
		handler.postDelayed(roll, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Prevents a pending roll from running after the view has left the window.
		handler.removeCallbacks(roll);
		super.onDetachedFromWindow();
	}
}
