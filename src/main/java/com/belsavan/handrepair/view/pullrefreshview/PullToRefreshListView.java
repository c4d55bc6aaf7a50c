/*
 * Pull-to-refresh container whose content is a ListView. It also loads the next page whenever the
 * last data row is visible, both while scrolling and when scrolling stops. With scroll loading
 * enabled, the shared footer becomes a non-selectable list footer, so list counts include it.
 */
package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新, 滚到底部自动加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Done after super, because the ListView is created inside the base constructor.
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	public void setScrollLoadEnabled(boolean enabled) {
		super.setScrollLoadEnabled(enabled);
		ListView lv = getRefreshableView();
		// Adds the footer only when the list has no footer views, so repeated enabling does not
		// add it twice.
		if (enabled && lv.getFooterViewsCount() == 0) {
			lv.addFooterView(footer, null, false);
		} else if (!enabled) {
			lv.removeFooterView(footer);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = getRefreshableView();
		View first = lv.getChildAt(0);
		// An empty list counts as being at the top; otherwise row 0 must be first and its top must
		// be at or below the top padding.
		return first == null || lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = getRefreshableView();
		// For 10 data rows plus one footer, getCount is 11, so last is 9. At least one data row
		// past the headers must exist.
		int last = lv.getCount() - lv.getFooterViewsCount() - 1;// 最后一行数据
		return last >= lv.getHeaderViewsCount() && lv.getLastVisiblePosition() >= last;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Rechecks when scrolling stops, so reaching the end without further scroll callbacks
			// still starts a load.
			onScroll(view, 0, 0, 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isScrollLoadEnabled() && isReadyForPullUp()) {
			startLoading();
		}
	}
}
