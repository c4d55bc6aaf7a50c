/*
 * Robolectric tests for HomeActivity, run against server(). They cover the banner pager and its
 * three dots rolling from the last page back to the first. Tapping a banner must open
 * BannerHtmlActivity with that banner's url. Booking without login must send the user to
 * PersonalActivity. Back must need two presses within two seconds to exit.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belsavan.handrepair.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private HomeActivity home;
	private ViewPager pager;

	private void launch() throws Exception {
		server();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup holder = home.findViewById(R.id.ll_top_news_viewpager);
		// Waits until the banner pager has been placed in its holder.
		assertTrue(idleUntil(() -> holder.getChildCount() > 0));
		pager = (ViewPager) holder.getChildAt(0);
	}

	private int focusedDot() {
		ViewGroup dots = home.findViewById(R.id.dots_ll);
		assertEquals(3, dots.getChildCount());
		int focused = -1;
		for (int i = 0; i < 3; i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_focus) {
				// At most one dot may carry the focus drawable.
				assertEquals(-1, focused);
				focused = i;
			}
		}
		return focused;
	}

	@Test
	public void bannersRollRoundWithTheDotFollowing() throws Exception {
		launch();
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, focusedDot());
		pager.setCurrentItem(2);
		assertEquals(2, focusedDot());
		// Three seconds later the roll moves from page 2 to (2+1)%3 = 0, and dot 0 takes the
		// focus.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));// after the last comes the first
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, focusedDot());
	}

	@Test
	public void tappingABannerOpensItsPage() throws Exception {
		launch();
		pager.setCurrentItem(1);
		pager.getChildAt(1).performClick();// pages are added in order 0, 1, 2
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(BannerHtmlActivity.class.getName(), page.getComponent().getClassName());
		// The intent must carry the url of the second banner, the one at index 1.
		assertEquals("http://www.repairapp.example/pages/banner2.html", page.getStringExtra("url"));
	}

	@Test
	public void bookingWithoutLoginSendsToPersonal() throws Exception {
		launch();
		home.findViewById(R.id.srl_woyuyue).performClick();
		assertTrue(toasted("您还没有登录!"));
		assertEquals(PersonalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backClosesTheAppOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
		launch();
		home.onBackPressed();
		assertEquals("再次按下退出", ShadowToast.getTextOfLatestToast());
		MyApp.myApp.time -= 2500;// as if that press were 2.5 s ago (wall clock)
		home.onBackPressed();
		// A press 2.5 s after the previous one counts as a new first press.
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// A second press right after it closes the activity.
		assertTrue(home.isFinishing());
	}
}
