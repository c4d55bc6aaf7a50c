/*
 * Vertical LinearLayout with the loading header above the content view. A negative top padding
 * equal to the header height hides the header. onInterceptTouchEvent takes the gesture when the
 * finger moves down past the touch slop while the content is at its top and no refresh is running.
 * An upward move past the slop starts loading the next page when pull loading is enabled and the
 * bottom is reached. onTouchEvent scrolls the header into view by half the finger travel and sets
 * its state. Releasing past the header height starts a refresh and calls the listener. The owner
 * must call onPullDownRefreshComplete or onPullUpRefreshComplete when a load ends.
 */
package com.belsavan.handrepair.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.belsavan.handrepair.view.pullrefreshview.ILoadingLayout.State;

/**
 * 下拉刷新, 上拉加载的基类: 头部藏在顶部之上, 下拉时用scrollTo露出来
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;// 头部移动距离 = 手指距离 / FRICTION

	protected final HeaderLoadingLayout header;
	protected final FooterLoadingLayout footer;
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean pullLoadEnabled, scrollLoadEnabled, hasMoreData = true, pulling;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new HeaderLoadingLayout(context);
		footer = new FooterLoadingLayout(context);
		// Called while this base constructor is still running, so a subclass must do its own setup
		// of the view after super returns.
		refreshableView = createRefreshableView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, header.getContentSize()));
		// Height 0 with weight 1 lets the content fill whatever the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Moves the header above the visible area; scrollTo with negative y later brings it back
		// into view.
		setPadding(0, -header.getContentSize(), 0, 0);
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容在顶部, 可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 最后一行可见, 可以加载 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		// A footer that is loading keeps its state; onPullUpRefreshComplete applies hasMoreData
		// when the load ends.
		if (footer.getState() != State.REFRESHING) {
			footer.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		header.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		// Resets only a running refresh, so a call during a pull leaves the header alone.
		if (header.getState() == State.REFRESHING) {
			header.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		footer.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
	}

	/** 加载下一页, 正在加载或没有更多数据时不做 */
	protected void startLoading() {
		State s = footer.getState();
		// Skips the load when there is no listener, a page is already loading, there is no more
		// data, or a pull-down refresh is running. This keeps repeated scroll callbacks from
		// requesting the same page twice.
		if (listener != null && s != State.REFRESHING && s != State.NO_MORE_DATA
				&& header.getState() != State.REFRESHING) {
			footer.setState(State.REFRESHING);
			listener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each gesture starts fresh: the origin is recorded and pulling is cleared.
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
			float dy = ev.getY() - downY;
			// Decided at most once per gesture. Once true, returning true lets this layout take
			// the rest of the gesture from the child.
			pulling = dy > touchSlop && header.getState() != State.REFRESHING && isReadyForPullDown();
			// An upward swipe starts a load but is not intercepted, so the list keeps scrolling.
			if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
				startLoading();
			}
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN that reaches here was not consumed by the child. The start point is recorded,
			// and returning true keeps the following events coming here.
			onInterceptTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			// If the child did not take the gesture, moves come here directly, so the intercept
			// check is run again.
			if (pulling || onInterceptTouchEvent(ev)) {
				// Half the finger travel, never negative; for example a 300 px drag moves the
				// header 150 px.
				int offset = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
				scrollTo(0, -offset);
				header.onPull(offset / (float) header.getContentSize());
				// With a 60 px header, an offset of 150 gives RELEASE_TO_REFRESH and an offset of
				// 30 gives PULL_TO_REFRESH.
				header.setState(offset > header.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (header.getState() == State.RELEASE_TO_REFRESH) {
					header.setState(State.REFRESHING);
					// Leaves exactly the header height showing while the refresh runs.
					scrollTo(0, -header.getContentSize());
					if (listener != null) {
						listener.onPullDownToRefresh(this);
					}
				} else {
					// A release before the threshold resets the header and scrolls it back out of
					// sight.
					header.setState(State.RESET);
					scrollTo(0, 0);
				}
			}
			return true;
		default:
			return false;
		}
	}
}
