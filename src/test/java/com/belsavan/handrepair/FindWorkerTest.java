/*
 * Robolectric tests for FindWorkerActivity's worker list, run against server() with a stored
 * coordinate. They cover the first page of 10, scroll paging to 20 and then 23 with the footer
 * text, sort and province pickers, pull-to-refresh, the login gate, and recreation. The helpers
 * reach into the PullToRefreshListView to read its inner ListView, its header TextView and its
 * footer row.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belsavan.handrepair.activity.FindWorkerActivity;
import com.belsavan.handrepair.activity.PersonalActivity;
import com.belsavan.handrepair.domain.Worker.WorkerInfo;
import com.belsavan.handrepair.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindWorkerTest {

	private ActivityController<FindWorkerActivity> controller;
	private FindWorkerActivity activity;

	@Before
	public void open() throws Exception {
		server();
		// Stored before launch so the first request already has a location.
		MyApp.myApp.sp.edit().putString("coordinate", "116.40,39.90").commit();
		controller = Robolectric.buildActivity(FindWorkerActivity.class).setup();
		activity = controller.get();
		assertTrue(loaded(10));
	}

	@Test
	public void turningTheScreenRestoresTheListAndDropsTheRemovedFragmentsReply() throws Exception {
		activity = controller.recreate().get();
		Thread.sleep(500);// both fragments' replies are back
		// After recreation the list must still hold exactly 10 rows; the first instance's reply
		// must not add more.
		assertTrue(loaded(10));
	}

	@Test
	public void showsNearestFirstAndScrollingLoadsPagesUntilNoMoreData() throws Exception {
		View row = list().getAdapter().getView(0, null, list());
		String shown = "";
		for (int id : new int[] { R.id.stv_worker_name, R.id.stv_worker_address, R.id.stv_worker_type, R.id.stv_worker_wage,
				R.id.stv_worker_score, R.id.stv_worker_distance, R.id.stv_worker_count }) {
			shown += ((TextView) row.findViewById(id)).getText() + " ";
		}
		// Checks the text of every field in the first row, joined by spaces.
		assertEquals("郭师傅 北京 水电维修 工龄: 16年 5分 距此2.74公里 接单233次 ", shown);
		assertEquals(5, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0);
		// The first page must be in non-decreasing distance order.
		for (int i = 1; i < 10; i++) {
			assertTrue(Double.parseDouble(worker(i).getDistance()) >= Double.parseDouble(worker(i - 1).getDistance()));
		}
		scrollToEnd();
		assertTrue(loaded(20));
		assertEquals("上拉加载更多", footer());
		scrollToEnd();
		// The last page brings only 3 more, so the footer switches to no more data.
		assertTrue(loaded(23));
		assertEquals("没有更多数据了", footer());
		scrollToEnd();
		// A further scroll must not load again, because startLoading skips the NO_MORE_DATA state.
		assertEquals("没有更多数据了", footer());// 不再加载
	}

	@Test
	public void sortingByOrdersTakenDescendingReloadsInThatOrder() throws Exception {
		pick(R.id.stv_sort_type, 1);
		pick(R.id.stv_sort, 1);
		assertEquals("接单次数", ((TextView) activity.findViewById(R.id.stv_sort_type)).getText().toString());
		assertEquals("降序", ((TextView) activity.findViewById(R.id.stv_sort)).getText().toString());
		List<String> counts = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			counts.add(worker(i).getCount());
		}
		assertEquals(Arrays.asList("299", "298", "282", "280", "274", "254", "236", "233", "229", "214"), counts);
	}

	@Test
	public void theTitlesLeftButtonPicksAProvince() throws Exception {
		pick(R.id.bt_left, 3);
		assertEquals("浙江", ((TextView) activity.findViewById(R.id.bt_left)).getText().toString());
	}

	@Test
	public void pullingDownAtTheTopReloadsTheFirstPage() throws Exception {
		scrollToEnd();
		assertTrue(loaded(20));
		// The list is scrolled down, so isReadyForPullDown fails and the header never moves.
		pull(300);// 不在顶部: 不刷新
		assertTrue(header().startsWith("下拉可以刷新"));
		list().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A 60 px drag moves the header only 30 px, short of its height, so it springs back.
		pull(60);// 太短: 弹回
		assertTrue(header().startsWith("下拉可以刷新"));
		assertEquals(0, ptr().getScrollY());
		pull(300);
		// A 300 px drag moves the header 150 px, past its height, so releasing starts a refresh.
		assertTrue(header().startsWith("正在加载..."));
		assertTrue(loaded(10));
		// Once the reload finishes, the header carries a last-updated line.
		assertTrue(header().startsWith("下拉可以刷新\n最后更新: "));
		assertEquals(0, ptr().getScrollY());
	}

	@Test
	public void tappingAWorkerOrTheMapWithoutLoginAsksToLogIn() throws Exception {
		Runnable[] taps = { () -> list().performItemClick(null, 0, 0), () -> activity.findViewById(R.id.stv_map).performClick() };
		for (int i = 0; i < taps.length; i++) {
			taps[i].run();
			// Each tap must add exactly one toast.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals("您还没有登录!", ShadowToast.getTextOfLatestToast());
			assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private PullToRefreshListView ptr() {
		return activity.findViewById(R.id.lv_worker_sort);
	}

	private ListView list() {
		return ptr().getRefreshableView();
	}

	private WorkerInfo worker(int i) {
		return (WorkerInfo) list().getAdapter().getItem(i);
	}

	private String header() {
		// The header is child 0 of the pull-to-refresh layout, above the list.
		return ((TextView) ptr().getChildAt(0)).getText().toString();
	}

	private String footer() {
		// With scroll loading on, the last adapter position is the footer view.
		return ((TextView) list().getAdapter().getView(list().getCount() - 1, null, list())).getText().toString();
	}

	/** 等到列表有n个师傅 */
	private boolean loaded(int n) throws InterruptedException {
		// Counts data rows only, leaving out the footer.
		return idleUntil(() -> list().getAdapter() != null && list().getCount() - list().getFooterViewsCount() == n);
	}

	private void scrollToEnd() {
		// count − 2 is the last worker, because the footer is last; idling delivers the scroll
		// callbacks that start loading.
		list().setSelection(list().getCount() - 2);// 最后一个师傅
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int id, int item) throws Exception {
		activity.findViewById(id).performClick();
		((ListView) ((ViewGroup) popup().getContentView()).getChildAt(0)).performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
		// Every pick reloads the first page of 10.
		assertTrue(loaded(10));
	}

	private void pull(float dy) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// DOWN at y = 10, a move halfway that passes the touch slop and lets the layout take the
		// gesture, a move to the full distance that sets the header offset to dy/2, then UP there.
		float[] ys = { 10, 10 + dy / 2, 10 + dy, 10 + dy };
		for (int i = 0; i < 4; i++) {
			ptr().dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, ys[i], 0));
		}
	}
}
