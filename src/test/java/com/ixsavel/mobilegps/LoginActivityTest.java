/*
 * Robolectric tests of the login screen that need no server. One checks that the launcher intent
 * opens this screen with the application's area list already loaded. The other checks that empty
 * fields are refused before any request starts.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixsavel.pojo.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void launcherOpensLoginAfterGISAppLoadedTheProvinces() {
		// Asks the package manager for the launcher intent, so the manifest's launcher entry is
		// what gets checked, not a class chosen here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixsavel.mobilegps");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		GISApp app = (GISApp) login.getApplication();
		// The first area must be 山东 with children, 青岛 first among them, and at least 34 areas must
		// be loaded overall.
		Area shandong = app.getListArea().get(0);
		assertEquals("山东", shandong.getName());
		assertTrue(shandong.isOwernChild());
		assertEquals("青岛", shandong.getList().get(0).getName());
		assertTrue(app.getListArea().size() >= 34);
	}

	@Test
	public void emptyAccountOrPasswordIsRefusedBeforeAnythingIsPosted() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// First click with both fields empty: only the account message is expected, because the
		// account is checked first.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.tb_userName)).setText("demo");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		// LoginPost shows its progress dialog before it posts: neither click got that far
		assertNull(ShadowDialog.getLatestDialog());
		// No other screen was started either.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
