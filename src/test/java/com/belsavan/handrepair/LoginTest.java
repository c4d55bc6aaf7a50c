/*
 * Drives the login screen against StandInServer with a Beijing position. An empty phone field
 * refuses the SMS code request. A filled one hides the request button and shows a countdown, and
 * the test types in the code the server recorded for that phone. Login is enabled only while the
 * agreement box is checked. A good login stores a 32-character token and the phone, starts
 * LocationService and opens BannerHtmlActivity with the token at the end of its URL. A wrong code
 * is refused, and the statement link opens an article whose back button closes it.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belsavan.handrepair.activity.BannerHtmlActivity;
import com.belsavan.handrepair.activity.LoginActivity;
import com.belsavan.handrepair.activity.Statement_activity;
import com.belsavan.handrepair.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * open() builds a fresh screen before each test, after starting the server and setting a
	 * position.
	 */
	private LoginActivity login;

	@Before
	public void open() throws Exception {
		server();
		position(116.397, 39.909, "北京市", "东城区");
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private View view(int id) {
		return login.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void smsCodeThenLoginSavesTheUserSetsTheAliasAndOpensThePage() throws Exception {
		view(R.id.sib_login_validate).performClick();
		assertTrue(toasted("手机号不能为空！"));

		((EditText) view(R.id.set_login_phone)).setText("13800000000");
		view(R.id.sib_login_validate).performClick();
		// The code request is answered off the main thread, so idleUntil keeps running the main
		// looper until the reply has hidden the button and put the countdown text in place.
		assertTrue(idleUntil(() -> View.GONE == view(R.id.sib_login_validate).getVisibility()));
		assertTrue(idleUntil(() -> "59秒后重新发送".equals(text(R.id.stv_login_validate))));
		assertEquals("", text(R.id.set_login_validate));// the code comes by SMS only
		((EditText) view(R.id.set_login_validate)).setText(StandInServer.sentCode("13800000000"));

		((CheckBox) view(R.id.cb_login_agree)).setChecked(false);
		// With the agreement unchecked the login button is disabled, so it is checked again before
		// the click below.
		assertFalse(login.findViewById(R.id.sib_login).isEnabled());
		((CheckBox) view(R.id.cb_login_agree)).setChecked(true);

		login.findViewById(R.id.sib_login).performClick();
		assertTrue(idleUntil(login::isFinishing));
		assertTrue(ShadowToast.showedToast("设置的别名为13800000000"));
		String token = MyApp.myApp.sp.getString("token", "");
		// The token is generated by the server, so only its length is checked here, and its value
		// is reused in the URL check.
		assertEquals(32, token.length());
		assertEquals("13800000000", MyApp.myApp.sp.getString("mPhone", ""));
		// getNextStartedService and getNextStartedActivity each take the next recorded intent off
		// Robolectric's list, so each is asserted once.
		assertEquals(LocationService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
		Intent page = shadowOf(login).getNextStartedActivity();
		assertEquals(BannerHtmlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("token=" + token));
	}

	@Test
	public void aChangedCodeIsRefused() throws Exception {
		((EditText) view(R.id.set_login_phone)).setText("13900000000");
		view(R.id.sib_login_validate).performClick();
		assertTrue(idleUntil(() -> View.GONE == view(R.id.sib_login_validate).getVisibility()));
		((EditText) view(R.id.set_login_validate)).setText(StandInServer.sentCode("13900000000") + "1");
		login.findViewById(R.id.sib_login).performClick();
		assertTrue(toasted("手机号或者验证码不正确！"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void statementLinkOpensTheArticleAndBackCloses() throws Exception {
		view(R.id.stv_statment).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		Statement_activity statement = Robolectric.buildActivity(Statement_activity.class, next).setup().get();
		WebView web = statement.findViewById(R.id.wv_statement);
		// The WebView loads its URL after setup, so the test polls the shadow's last loaded URL
		// instead of reading it once.
		assertTrue(idleUntil(() -> "http://www.repair-app.example/pages/statement.html".equals(shadowOf(web).getLastLoadedUrl())));
		statement.findViewById(R.id.ib_left).performClick();
		assertTrue(statement.isFinishing());
		// ib_left is the back button on both screens, and each click finishes only the activity
		// that owns it.
		login.findViewById(R.id.ib_left).performClick();
		assertTrue(login.isFinishing());
	}
}
