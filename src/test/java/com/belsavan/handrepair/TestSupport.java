package com.belsavan.handrepair;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.baidu.location.LocationClient;

import standin.StandInServer;

/** Shared by the tests: the server stand-in, and waiting for replies that post to the main looper. */
public final class TestSupport {

	public static void server() throws Exception {
		StandInServer.start();
	}

	/** Gives the device a position (last known, and as an update) and its address. */
	public static void position(double lon, double lat, String city, String area) {
		Context app = RuntimeEnvironment.getApplication();
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(city);
		address.setLocality(city);
		address.setSubLocality(area);
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Arrays.asList(address));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(lon);
		here.setLatitude(lat);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(lm).simulateLocation(here);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Waits for a popup window and returns it. */
	public static PopupWindow popup() throws InterruptedException {
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for a toast with this text. */
	public static boolean toasted(String text) throws InterruptedException {
		return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
