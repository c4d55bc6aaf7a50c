/*
 * Covers the splash screen, with a Guangzhou position set before every test. On a first run it
 * shows four guide pages and stores the position. It turns a page every three seconds, then shows
 * a next button on the last page that leads to HomeActivity. With a saved token it shows a single
 * page and, after three seconds, either opens the server's user page with that token or, for a
 * token the server doesn't know, toasts the server's reason and stays.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belsavan.handrepair.activity.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void locate() {
		position(113.26, 23.13, "广东省", "天河区");
	}

	private static ViewPager pager(SplashActivity splash) {
		return (ViewPager) ((ViewGroup) splash.findViewById(R.id.sll_viewpager)).getChildAt(0);
	}

	@Test
	public void firstRunRollsThroughFourGuidesToNextWhichLeadsHome() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = pager(splash);
		View next = splash.findViewById(R.id.sib_next);
		assertEquals(4, pager.getAdapter().getCount());
		assertNotEquals(View.VISIBLE, next.getVisibility());
		assertEquals("113.26,23.13", MyApp.myApp.sp.getString("coordinate", ""));
		assertEquals("天河区", MyApp.myApp.sp.getString("area", ""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));// 3 s a page, then it stays
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Posts a form-encoded body straight to StandInServer's API; setDoOutput makes the connection
	 * send it, and the JSON reply is parsed into an object.
	 */
	private static JsonObject api(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.repairapp.example/api.php?action=" + action).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/**
	 * The token is stored before the activity is built so the splash finds it on start. The
	 * two-second bound shows the three-second stay is not spent blocking the main thread, and a
	 * single page shows the returning-user path was taken.
	 */
	private static SplashActivity returning(String token) throws Exception {
		MyApp.myApp.sp.edit().putString("token", token).commit();
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();// the position arrives and the check is due
		assertTrue(System.currentTimeMillis() - start < 2000);// the main thread never sleeps
		assertEquals(1, pager(splash).getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));// the splash stays 3 s
		return splash;
	}

	@Test
	public void returningUserGoesOnToTheServersPage() throws Exception {
		server();
		api("getcode", "phone=13800000001");
		// A valid token is obtained by requesting a code and then logging in with the code the
		// server recorded, so the splash's token check succeeds.
		String token = api("login", "phone=13800000001&code=" + StandInServer.sentCode("13800000001")).getAsJsonObject("data").get("token").getAsString();
		SplashActivity splash = returning(token);
		assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(BannerHtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.repair-app.example/pages/user.html?token=" + token, page.getStringExtra("url"));
	}

	@Test
	public void unknownTokenStaysWithTheServersReason() throws Exception {
		server();
		SplashActivity splash = returning("0123456789abcdef");
		assertTrue(toasted("登录已失效,请重新登录"));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
