package com.belsavan.handrepair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared by the tests: the server stand-in, and waiting for replies that post to the main looper. */
public final class TestSupport {

	public static void server() throws Exception {
		StandInServer.start();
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
