/*
 * Exercises OrderPayUtil.payWx against StandInServer inside a TestActivity. A valid order shows a
 * progress dialog, gets a "wx"-prefixed prepay id and a 32-character sign from the server, and
 * passes them to WXAPIFactory. The listener hears "A100:false" only after the activity resumes. An
 * empty order number and a stopped server each end in a toast and exactly one false result.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;

import android.app.ProgressDialog;

import com.belsavan.handrepair.activity.TestActivity;
import com.belsavan.handrepair.dao.OrderPayUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private ActivityController<TestActivity> controller;
	private final List<String> results = new ArrayList<String>();
	private OrderPayUtil pay;

	@Before
	public void open() throws Exception {
		server();
		// lastRequest is static, so it is cleared before each test; otherwise a request left from
		// an earlier test would satisfy the wait or break assertNull.
		WXAPIFactory.lastRequest = null;
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		pay = new OrderPayUtil(controller.get(), new OrderPayUtil.PayListener() {
			public void payResult(String orderIds, boolean result) {
				results.add(orderIds + ":" + result);
			}

			public void onServerEnd() {
			}

			public void onPayStart() {
			}
		});
	}

	@Test
	public void aPaymentReachesTheClientAndComesBackUnpaid() throws Exception {
		pay.payWx("A100", "0.01");
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertTrue(idleUntil(() -> WXAPIFactory.lastRequest != null));
		assertTrue(WXAPIFactory.lastRequest.prepayId.matches("wx[0-9a-f]{32}"));
		assertEquals(32, WXAPIFactory.lastRequest.sign.length());
		assertTrue(results.isEmpty());
		// Pausing and resuming mimics coming back from the payment client, and only then does the
		// listener receive a result: false, since nothing was paid.
		controller.pause().resume();
		assertTrue(idleUntil(() -> results.size() == 1));
		assertEquals("A100:false", results.get(0));
	}

	@Test
	public void anEmptyOrderIsRefusedByTheServer() throws Exception {
		pay.payWx("", "0.01");
		assertTrue(toasted("返回错误：订单号不能为空"));
		assertEquals("[:false]", results.toString());
		assertNull(WXAPIFactory.lastRequest);
	}

	@Test
	public void withTheServerStoppedTheRequestFails() throws Exception {
		StandInServer.stop();
		pay.payWx("A100", "0.01");
		assertTrue(toasted("服务器请求错误"));
		assertEquals("[A100:false]", results.toString());
	}
}
