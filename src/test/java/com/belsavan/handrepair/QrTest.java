/*
 * Tests the QR scanner by feeding its camera synthetic NV21 preview frames through Robolectric's
 * camera shadow. Opened from TestActivity's button for a result, the scanner ignores a blank
 * frame. On a frame carrying a code it finishes with RESULT_OK and releases the camera, and
 * TestActivity then toasts the decoded text. Pressing back instead cancels the scan and also
 * releases the camera.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.belsavan.handrepair.activity.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QrTest {

	/** An NV21 preview frame of the camera's preview size, white, with the code of text (if any) on it. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 has one luminance byte per pixel followed by half as many chroma bytes, hence
		// width*height*3/2. Filling it with 255 makes the luminance plane white.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
					Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						// Only luminance bytes are darkened, with the 300x300 code offset 100
						// pixels right and 60 down. Module (0,0) lands at index 60*width+100, so
						// the preview size must be at least 400 by 360.
						nv21[(y + 60) * size.width + x + 100] = 0;
					}
				}
			}
		}
		return nv21;
	}

	@Test
	public void theFirstCodeInThePreviewGoesBackToTheTestScreen() throws Exception {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		test.findViewById(R.id.bt_get).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(test).getNextStartedActivityForResult();
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, asked.intent).setup().get();
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(scanner.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(camera, "报修单 HR-0815"));
		assertTrue(scanner.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(test).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		assertTrue(toasted("报修单 HR-0815"));
	}

	@Test
	public void backCancelsAndFreesTheCamera() throws Exception {
		ActivityController<MipcaActivityCapture> scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
		Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
		scanner.get().onBackPressed();
		scanner.pause().stop().destroy();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner.get()).getResultCode());
		assertTrue(shadowOf(camera).isReleased());
	}
}
