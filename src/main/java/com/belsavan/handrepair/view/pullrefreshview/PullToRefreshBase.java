package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

// SKELETON: to be written
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
	public PullToRefreshBase(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setPullLoadEnabled(boolean b) {}
	public void setScrollLoadEnabled(boolean b) {}
	public void setOnRefreshListener(OnRefreshListener<T> l) {}
	public abstract T getRefreshableView();
	public void onPullDownRefreshComplete() {}
	public void onPullUpRefreshComplete() {}
	public void setLastUpdatedLabel(CharSequence label) {}
}
