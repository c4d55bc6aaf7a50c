/*
 * Checks how the app uses the device position under Robolectric. A splash screen with no position
 * set in the test refuses its next button and toasts a retry message. LocationService writes each
 * fix it receives into MyApp's shared preferences as "longitude,latitude", together with the
 * geocoded province, city and area.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;

import com.belsavan.handrepair.activity.SplashActivity;
import com.belsavan.handrepair.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Test
	public void withNoPositionTheSplashsNextButtonAsksToTryAgain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.sib_next).performClick();
		assertTrue(toasted("坐标获取失败,请重新尝试!"));
		assertFalse(splash.isFinishing());
	}

	@Test
	public void locationServiceKeepsTheLatestPositionInThePrefs() throws Exception {
		position(116.397, 39.909, "北京市", "东城区");
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		assertTrue(idleUntil(() -> "116.397,39.909".equals(MyApp.myApp.sp.getString("coordinate", ""))));
		// The second fix reaches the service that is already running. The wait passes only once
		// the stored coordinate has changed, so the province, city and area read after it must
		// come from the Shanghai address.
		position(121.47, 31.23, "上海市", "黄浦区");
		assertTrue(idleUntil(() -> "121.47,31.23".equals(MyApp.myApp.sp.getString("coordinate", ""))));
		assertEquals("上海市", MyApp.myApp.sp.getString("province", ""));
		assertEquals("上海市", MyApp.myApp.sp.getString("city", ""));
		assertEquals("黄浦区", MyApp.myApp.sp.getString("area", ""));
	}
}
