/*
 * Fixed 60 dp header showing release, loading or pull hints. Once a label is set, it adds a "最后更新"
 * line with that label.
 */
package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;

/**
 * 下拉刷新的头部
 */
public class HeaderLoadingLayout extends LoadingLayout {

	private CharSequence label;

	public HeaderLoadingLayout(Context context) {
		super(context, 60);
	}

	@Override
	protected CharSequence hint(State state) {
		String text = state == State.RELEASE_TO_REFRESH ? "松开后刷新"
				: state == State.REFRESHING ? "正在加载..." : "下拉可以刷新";
		// With no label yet, only the state text is shown.
		return label == null ? text : text + "\n最后更新: " + label;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		this.label = label;
		// Re-applying the current state redraws the text at once with the new label.
		setState(getState());
	}
}
