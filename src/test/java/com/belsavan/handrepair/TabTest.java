/*
 * Tests the tab bar. Each of four tab screens must show its own icon as selected and, except Home,
 * the home icon as normal, and HomeActivity's icons must start the matching screens. Without a
 * login, CenterActivity and OrderActivity toast and send the user to PersonalActivity, whose grid
 * labels and login link are checked. TabbarLayout is also driven alone with three tabs, and
 * UserInfoUtils.dial must show a titled dialog whose positive button starts a call.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belsavan.handrepair.activity.CenterActivity;
import com.belsavan.handrepair.activity.FindWorkerActivity;
import com.belsavan.handrepair.activity.HomeActivity;
import com.belsavan.handrepair.activity.LoginActivity;
import com.belsavan.handrepair.activity.OrderActivity;
import com.belsavan.handrepair.activity.PersonalActivity;
import com.belsavan.handrepair.utils.UserInfoUtils;
import com.belsavan.handrepair.view.TabbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabTest {

	/**
	 * Returns the drawable resource a view's background was created from, so selected and normal
	 * icons can be told apart by id.
	 */
	private static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachTabHighlightsItsIconAndJumpsToTheOthers() throws Exception {
		server();
		// Each row holds the screen class, the icon view's id, and the drawable that icon must
		// show while that screen is open.
		Object[][] tabs = { { HomeActivity.class, R.id.imgHome, R.drawable.home_selected },
				{ FindWorkerActivity.class, R.id.imgFind, R.drawable.find_selected },
				{ OrderActivity.class, R.id.imgOrder, R.drawable.order_selected },
				{ PersonalActivity.class, R.id.imgPersonal, R.drawable.personal_selected } };
		for (Object[] tab : tabs) {
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) tab[0]).setup().get();
			assertEquals(tab[0].toString(), (int) tab[2], background(a, (Integer) tab[1]));
			if (tab[0] != HomeActivity.class) {
				assertEquals(R.drawable.home_normal, background(a, R.id.imgHome));
			}
		}
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// icons and screens are parallel arrays: clicking icons[i] must start screens[i]. next()
		// removes each started intent, so every click is checked on its own.
		int[] icons = { R.id.imgFind, R.id.imgCentra, R.id.imgOrder, R.id.imgPersonal };
		Class<?>[] screens = { FindWorkerActivity.class, CenterActivity.class, OrderActivity.class, PersonalActivity.class };
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			assertEquals(screens[i].getName(), next(home));
		}
	}

	@Test
	public void centerAndOrderAskForLoginAndPersonalLeadsToIt() throws Exception {
		// No login is performed in this test before these screens are built.
		for (Class<? extends Activity> c : new Class[] { CenterActivity.class, OrderActivity.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			assertTrue(toasted("您还没有登录!"));
			assertEquals(PersonalActivity.class.getName(), next(a));
		}
		Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		GridView grid = personal.findViewById(R.id.gv_personal);
		String[] names = { "我的钱包", "评价管理", "更多" };
		for (int i = 0; i < names.length; i++) {
			// getView builds each cell straight from the adapter, so the labels are checked
			// without laying out the grid.
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.stv_login_item)).getText().toString());
		}
		personal.findViewById(R.id.stv_personal_login).performClick();
		assertEquals(LoginActivity.class.getName(), next(personal));
	}

	@Test
	public void tabbarSelectsTheTappedTabAndTellsTheListener() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TabbarLayout bar = new TabbarLayout(host);
		// The one-element array lets the lambda record the tapped position; -1 would mean the
		// listener never ran.
		int[] listened = { -1 };
		bar.init(new int[] { R.drawable.home_normal, R.drawable.find_normal, R.drawable.order_normal },
				new int[] { R.drawable.home_selected, R.drawable.find_selected, R.drawable.order_selected },
				new String[] { "首页", "找师傅", "订单" }, (position, v) -> listened[0] = position,
				android.R.color.black, android.R.color.holo_blue_dark);
		assertEquals(R.drawable.home_selected, icon(bar, 0));
		bar.getChildAt(2).performClick();
		assertEquals(2, listened[0]);
		assertEquals(R.drawable.order_selected, icon(bar, 2));
		assertEquals(R.drawable.home_normal, icon(bar, 0));
	}

	private static int icon(TabbarLayout bar, int i) {
		return shadowOf(((android.widget.ImageView) bar.getChildAt(i).findViewById(R.id.iv_tab_item)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void dialShowsNameAndPhoneAndCalls() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfoUtils.dial(host, "13800000000", "王师傅");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("王师傅    13800000000", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is idled so anything the click posted has run before the started intent is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}
}
