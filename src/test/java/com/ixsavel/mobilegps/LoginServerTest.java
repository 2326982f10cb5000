/*
 * Robolectric tests of login against the local test server, which is started before each test. A
 * correct account must store the user, save the remember and auto-login choices, and open the home
 * screen. A wrong password must show the server's message and keep no user. Saved choices must log
 * in on launch without any click. Each test waits for its outcome with TestServer.until rather
 * than asserting right after the click.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixsavel.base.BaseSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginServerTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
	}

	/**
	 * Fills both fields directly, so only their contents matter to the login code.
	 */
	private static void type(LoginActivity login, String user, String pwd) {
		((EditText) login.findViewById(R.id.tb_userName)).setText(user);
		((EditText) login.findViewById(R.id.tb_pwd)).setText(pwd);
	}

	@Test
	public void rightLoginStoresTheUserAndOpensTheHome() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "demo", "123456");
		// Clicked once each so that both stored choices end up true, as asserted below.
		login.findViewById(R.id.ll_rember).performClick();
		login.findViewById(R.id.ll_auto).performClick();
		login.findViewById(R.id.btn_login).performClick();
		// Waits until the screen is finishing, the sign here that login succeeded and moved on.
		TestServer.until(() -> login.isFinishing());

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(OEMMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("鲁B12345", login.getApp().getUserInfo().getLicensePlate());
		BaseSharedPreferences bsf = new BaseSharedPreferences(login);
		assertTrue(bsf.getBoolean("isAutoLogin", false));
		assertTrue(bsf.getBoolean("isRemberPwd", false));
		assertEquals("demo", bsf.getString("userName", ""));
		assertEquals("123456", bsf.getString("pwd", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "demo", "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// Any toast ends the wait; the assertion below then checks that it is the server's
		// message.
		TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// No user info may be kept after a refused login.
		assertNull(login.getApp().getUserInfo());
	}

	@Test
	public void rememberedChoicesLogInByThemselves() throws Exception {
		// Preferences are written before the activity is built, so its setup already sees them;
		// with no click at all the screen must log in and finish.
		BaseSharedPreferences bsf = new BaseSharedPreferences(RuntimeEnvironment.getApplication());
		bsf.saveBoolean("isRemberPwd", true);
		bsf.saveBoolean("isAutoLogin", true);
		bsf.saveString("userName", "demo");
		bsf.saveString("pwd", "123456");

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestServer.until(() -> login.isFinishing());
		assertEquals(OEMMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
