/*
 * Checks HomeActivity's city label. With StandInServer running, a tap opens a popup listing the
 * five provinces the server returns, and the picked one appears on the label. With the server
 * stopped, the same tap toasts a failure instead.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsavan.handrepair.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	@Test
	public void cityLabelListsTheServersProvincesAndShowsThePickedOne() throws Exception {
		server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView city = home.findViewById(R.id.stv_home_city);
		city.performClick();
		PopupWindow window = popup();
		ListView list = (ListView) ((android.view.ViewGroup) window.getContentView()).getChildAt(0);
		assertEquals(5, list.getAdapter().getCount());
		// Positions are zero-based, so 2 picks the third of the five rows.
		list.performItemClick(null, 2, 2);
		assertEquals("广东", city.getText().toString());
	}

	@Test
	public void theSameTapWithTheServerStoppedToastsTheFailure() throws Exception {
		StandInServer.stop();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.stv_home_city).performClick();
		assertTrue(toasted("亲,服务器数据获取失败"));
	}
}
