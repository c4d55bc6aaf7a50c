package com.belsavan.handrepair.view.pullrefreshview;

/**
 * 上拉下拉库界面接口
 */
public interface ILoadingLayout {

	/**
	 * NONE is the value before any state is set. LOADING is deprecated, so new code uses
	 * REFRESHING for an active refresh.
	 */
	enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is in a state which means reset UI.
		 */
		RESET,

		/**
		 * When the UI is in state which means we are pulling to refresh.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in state which means releasing will refresh.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in state which means we are refreshing.
		 */
		REFRESHING,

		/**
		 * Obsolete
		 */
		@Deprecated
		LOADING,

		/**
		 * When the UI is in the state which means there is no more data and
		 * show no more layout
		 */
		NO_MORE_DATA
	}

	/**
	 * 布局大小
	 */
	public int getContentSize();

	/**
	 * 布局状态设置
	 */
	public void setState(State state);

	/**
	 * 获取布局状态
	 */
	public State getState();

	/**
	 * 拉动时布局偏移
	 */
	public void onPull(float scaleOfLayout);

}
