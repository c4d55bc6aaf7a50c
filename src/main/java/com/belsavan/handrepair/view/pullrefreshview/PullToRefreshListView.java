package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// SKELETON: to be written
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private ListView lv;
	public PullToRefreshListView(Context context, AttributeSet attrs) { super(context, attrs); lv = new ListView(context); addView(lv); }
	public ListView getRefreshableView() { return lv; }
	public void setHasMoreData(boolean b) {}
}
