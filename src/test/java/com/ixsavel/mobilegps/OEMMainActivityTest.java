/*
 * Drives the OEM home screen under Robolectric. Before each test the local test server is started
 * on demo.json, the demo user is put into the application object, and a fresh home activity is
 * built. Each test clicks a view, then checks what was left behind: the intent Robolectric
 * recorded as the next started activity, the shared preferences, or the application state. logIn
 * is static and package-visible, so the other test classes set up the same user with it.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.pojo.UserInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OEMMainActivityTest {
	/**
	 * Rebuilt by open before every test, so no state carries over from one test to the next.
	 */
	private OEMMainActivity home;

	/** The demo user as the login stores it; its version is the app's, so no update check runs. */
	static UserInformation logIn() {
		// Gson's lenient reader accepts these unquoted keys and single-quoted values; each key
		// must match a UserInformation field name or it is dropped.
		UserInformation user = new Gson().fromJson("{UserID:'demo',UserName:'张师傅',SimID:'13800000001',"
				+ "ServerName:'GPS01',LicensePlate:'鲁B12345',EndTime:'2027-12-31',Current_Version:'1.0',"
				+ "OneKey_PhoneNo:'4008001234',Factory_PhoneNo:'4008005678'}", UserInformation.class);
		((GISApp) RuntimeEnvironment.getApplication()).setUserInfo(user);
		return user;
	}

	@Before
	public void open() throws Exception {
		// Returns at once when the server already runs on demo.json, so calling it before every
		// test is cheap.
		TestServer.start();
		// The user is set before the activity is built, so the screen's lifecycle runs with a user
		// present.
		logIn();
		home = Robolectric.buildActivity(OEMMainActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls in one test each
	 * see their own click; a click that starts nothing gives null and a NullPointerException here.
	 */
	private String clickOpens(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachItemOpensItsScreen() {
		assertEquals(CarLocationActivity.class.getName(), clickOpens(R.id.ll_carLocation));
		assertEquals(RealRouteActivity.class.getName(), clickOpens(R.id.ll_realRoute));
		assertEquals(HistoryPlayActivity.class.getName(), clickOpens(R.id.ll_historyPlay));
		assertEquals(NearSearchActivity.class.getName(), clickOpens(R.id.ll_nearSearch));
		assertEquals(UpdatePWDActivity.class.getName(), clickOpens(R.id.ll_resetPassword));
		assertEquals(MessageShareFragment.class.getName(), clickOpens(R.id.ll_info));
		assertEquals(BaseWebViewActivity.class.getName(), clickOpens(R.id.ll_abc));
	}

	@Test
	public void oneKeyHelpDialsTheUsersNumber() {
		home.findViewById(R.id.ll_oneKeyHelp).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is OneKey_PhoneNo from logIn, behind the tel: scheme.
		assertEquals("tel:4008001234", call.getDataString());
	}

	@Test
	public void exitForgetsTheUserAndTurnsAutoLoginOff() {
		BaseSharedPreferences bsf = new BaseSharedPreferences(home);
		// Set to true first, and read back with a default of true, so the check at 76 passes only
		// if exit writes false.
		bsf.saveBoolean("isAutoLogin", true);
		home.findViewById(R.id.ll_exit).performClick();

		assertFalse(bsf.getBoolean("isAutoLogin", true));
		assertNull(home.getApp().getUserInfo());
		assertTrue(home.isFinishing());
	}

	@Test
	public void webPageScreenLoadsItsUrlUnderItsTitle() throws Exception {
		Intent intent = new Intent(home, BaseWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("strUrl", "http://127.0.0.1:18080/SSOPortal/App/help.htm");
		bundle.putString("strInfo", "操作说明");
		intent.putExtras(bundle);
		final BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
		final WebView view = (WebView) web.findViewById(R.id.base_webView);
		// the loading thread hands the url to the WebView's own (main) thread
		Thread.sleep(1000);
		// Sleeping alone does not idle the main looper, so after a full second the WebView still
		// has no URL; the load waits on that looper.
		assertNull(shadowOf(view).getLastLoadedUrl());
		// until idles the main looper and rechecks up to 200 times, 50 ms apart.
		TestServer.until(() -> shadowOf(view).getLastLoadedUrl() != null);

		assertEquals("http://127.0.0.1:18080/SSOPortal/App/help.htm", shadowOf(view).getLastLoadedUrl());
		assertEquals("操作说明", ((TextView) web.findViewById(R.id.tv_middle)).getText().toString());
		// tv_left is the title bar's left control; clicking it finishes the web screen.
		web.findViewById(R.id.tv_left).performClick();
		assertTrue(web.isFinishing());
	}
}
