/*
 * Loading text view with a fixed dp height. setState stores the state and shows the text that the
 * subclass's hint returns for it. getContentSize reports the height in pixels, which the
 * pull-to-refresh container uses for layout and thresholds.
 */
package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.belsavan.handrepair.utils.CommonUtil;

/**
 * 头部/底部加载布局: 一个TextView, 文字随状态变化
 */
abstract class LoadingLayout extends TextView implements ILoadingLayout {

	private State state = State.NONE;
	private final int size;

	LoadingLayout(Context context, int dp) {
		super(context);
		// Kept in pixels because callers compare it with scroll offsets and layout sizes.
		size = CommonUtil.dip2px(context, dp);
		setHeight(size);
		setGravity(Gravity.CENTER);
		// Runs hint from the constructor before subclass fields are assigned.
		// HeaderLoadingLayout's label is still null then, so the first text has no label line.
		setState(State.RESET);
	}

	/** 该状态下显示的文字 */
	protected abstract CharSequence hint(State state);

	@Override
	public int getContentSize() {
		return size;
	}

	@Override
	public void setState(State state) {
		this.state = state;
		setText(hint(state));
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// 无动画
	}
}
