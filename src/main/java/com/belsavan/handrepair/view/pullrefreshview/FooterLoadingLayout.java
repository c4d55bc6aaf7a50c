/*
 * Fixed 48 dp footer whose text shows loading or no more data, and the pull-up hint in every other
 * state.
 */
package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;

/**
 * 上拉加载的底部
 */
public class FooterLoadingLayout extends LoadingLayout {

	public FooterLoadingLayout(Context context) {
		super(context, 48);
	}

	@Override
	protected CharSequence hint(State state) {
		return state == State.REFRESHING ? "正在加载..."
				: state == State.NO_MORE_DATA ? "没有更多数据了" : "上拉加载更多";
	}
}
