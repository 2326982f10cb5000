/*
 * Covers the password change screen and the online update flow against the local test server.
 * Before each test the server runs on demo.json and the demo user, at version 1.0, is logged in.
 * Tests that need other server data write a temporary JSON file and restart the server on it, then
 * restore demo.json in a finally block so later tests see the default. The helpers click a
 * control, then poll with TestServer.until, which idles the main looper until a toast, a dialog or
 * a started activity appears. installs checks where a download ends up.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.UpdateBusiness;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndUpdateTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
		OEMMainActivityTest.logIn();
	}

	private static void submit(final UpdatePWDActivity screen, String old, String pwd, String again) throws Exception {
		// The toast record is cleared first, so the wait at 155 ends on this submission's toast
		// and not on an earlier one.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.tb_oldPwd)).setText(old);
		((EditText) screen.findViewById(R.id.tb_newPwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.tb_secondNewPwd)).setText(again);
		screen.findViewById(R.id.btn_submit).performClick();
		TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/**
	 * Builds a fresh login screen and returns "logged in" if it finishes; otherwise it returns the
	 * toast text, such as the wrong-password message.
	 */
	private static String login(String pwd) throws Exception {
		ShadowToast.reset();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.tb_userName)).setText("demo");
		((EditText) login.findViewById(R.id.tb_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		// Waits for either outcome, because a failed login shows a toast and leaves the screen
		// open.
		TestServer.until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing() ? "logged in" : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theChangedPasswordIsTheOneThatLogsIn() throws Exception {
		File data = File.createTempFile("demo", ".json");
		// A file name other than demo.json makes TestServer.start restart the server on it, so the
		// password change happens in a separate server run; the finally block switches back to
		// demo.json.
		Files.copy(Paths.get("stubs/server/demo.json"), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		TestServer.start(data.getPath());
		try {
			UpdatePWDActivity screen = Robolectric.buildActivity(UpdatePWDActivity.class).setup().get();
			// The three rejected cases come first, in this order: empty old password, two new
			// entries that differ, and a wrong old password.
			submit(screen, "", "654321", "654321");
			assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
			submit(screen, "123456", "654321", "654320");
			assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
			submit(screen, "000000", "654321", "654321");
			assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
			BaseSharedPreferences bsf = new BaseSharedPreferences(screen);
			// Remember-password is turned on before the successful change, so 186 can check that
			// the saved password became the new one.
			bsf.saveBoolean("isRemberPwd", true);
			submit(screen, "123456", "654321", "654321");
			assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
			assertEquals("654321", bsf.getString("pwd", ""));

			// After the change, the old password is refused and the new one logs in.
			assertEquals("用户名或密码错误", login("123456"));
			assertEquals("logged in", login("654321"));
		} finally {
			TestServer.start();
		}
	}

	/**
	 * Returns the latest alert dialog, or null when the check ended only in a toast.
	 */
	private static AlertDialog checkForUpdate() throws Exception {
		OEMMainActivity home = Robolectric.buildActivity(OEMMainActivity.class).setup().get();
		home.findViewById(R.id.ll_onlineUpdate).performClick();
		TestServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theSameVersionIsTheNewest() throws Exception {
		File data = File.createTempFile("same", ".json");
		// The server's Version 1.0 equals the user's Current_Version from logIn, so the answer is
		// a toast and no dialog.
		Files.write(data.toPath(), ("{users:[],gps:[],messages:[],weather:[],oil:[],"
				+ "version:{Version:'1.0',UpdateDesc:'',MustUpdate:false,File:'x.apk'}}").getBytes("UTF-8"));
		TestServer.start(data.getPath());
		try {
			assertNull(checkForUpdate());
			assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
		} finally {
			TestServer.start();
		}
	}

	@Test
	public void everyTapOnOnlineUpdateShowsTheNewerVersion() throws Exception {
		checkForUpdate();
		// Clearing the latest dialog means a non-null result at 221 can only come from the second
		// tap.
		ShadowAlertDialog.reset();
		assertTrue(checkForUpdate() != null);
	}

	@Test
	public void anUnreachableServerIsSaidAndThePromptCanBeDismissed() throws Exception {
		// With the server stopped the request cannot connect, and the only result is the network
		// toast.
		TestServer.stop();
		try {
			assertNull(checkForUpdate());
			assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		} finally {
			TestServer.start();
		}
		// With the server back, UpdateBusiness is driven directly: updateVersionPost with
		// setHand(true) brings up the prompt, and setUpdateDialog must leave it not showing.
		UpdateBusiness update = new UpdateBusiness(Robolectric.buildActivity(OEMMainActivity.class).setup().get());
		update.setHand(true);
		update.updateVersionPost();
		TestServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		update.setUpdateDialog();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aNewerVersionDownloadsToTheSdCardAndAsksToInstall() throws Exception {
		// Mounted storage lets the download go ahead to the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog tip = checkForUpdate();
		assertEquals("发现新版本 :V1.1，是否立即更新？", ((TextView) tip.findViewById(R.id.tv_version)).getText().toString());
		Spanned desc = (Spanned) ((TextView) tip.findViewById(R.id.tv_content)).getText();
		ClickableSpan[] links = desc.getSpans(0, desc.length(), ClickableSpan.class);
		// The description holds a clickable span; its covered text and the toast its click shows
		// are the same string.
		assertEquals("查看详情", desc.subSequence(desc.getSpanStart(links[0]), desc.getSpanEnd(links[0])).toString());
		links[0].onClick(tip.findViewById(R.id.tv_content));
		assertEquals("查看详情", ShadowToast.getTextOfLatestToast());

		tip.findViewById(R.id.btn_yes).performClick();
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// Yes opens a second dialog, the one holding the progress bar pb_down.
		assertTrue(progress != tip && progress.findViewById(R.id.pb_down) != null);
		installs();
	}

	@Test
	public void aDownloadLeftPartwayGoesOnFromWhereItStopped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] part = Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/server/MobileGPS-1.1.apk")), 20);
		// Leaves the first 20 bytes at the target file name; installs then requires the whole file
		// to equal the package, so only the missing bytes may be appended after the 20.
		Files.write(new File(Environment.getExternalStorageDirectory(), "RunoGPS-1.1.apk").toPath(), part);
		checkForUpdate().findViewById(R.id.btn_yes).performClick();
		installs();
	}

	@Test
	public void aServerThatIgnoresTheRangeSendsTheWholePackageAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final byte[] apk = Files.readAllBytes(Paths.get("stubs/server/MobileGPS-1.1.apk"));
		Files.write(new File(Environment.getExternalStorageDirectory(), "RunoGPS-1.1.apk").toPath(), Arrays.copyOf(apk, 20));
		// Port 0 takes a free port. The handler sends the full package with status 200 whatever
		// Range header arrives, so with the 20-byte file present, appending would give 20 extra
		// bytes and fail installs; the download must start over.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		plain.start();
		try {
			// popUpdateInfo is given the URL and version directly, so no version check runs.
			new UpdateBusiness(Robolectric.buildActivity(OEMMainActivity.class).setup().get())
					.popUpdateInfo("http://127.0.0.1:" + plain.getAddress().getPort() + "/MobileGPS-1.1.apk", "1.1");
			installs();
		} finally {
			plain.stop(0);
		}
	}

	/** The package is on the SD card, equal to the server's, and its install is asked for. */
	private static void installs() throws Exception {
		// peek leaves the intent queued while the wait polls; 292 then takes it.
		TestServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "RunoGPS-1.1.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match the server's package byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/MobileGPS-1.1.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void withoutAnSdCardNothingIsDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		checkForUpdate().findViewById(R.id.btn_yes).performClick();
		TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载失败，请检查手机内存或者SD卡空间是否不足！", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the prompt, without pb_down, so no progress dialog was
		// opened.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pb_down) == null);
	}

	@Test
	public void theStartAsksOnceADayWhileTheVersionsDiffer() throws Exception {
		// Sets the logged-in user's Current_Version to 1.1 before the home screen is built; the
		// prompt at 313 appears with no tap.
		OEMMainActivityTest.logIn().setCurrent_Version("1.1");
		Robolectric.buildActivity(OEMMainActivity.class).setup();
		TestServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

		// asked again, the answer would show its dialog once more
		new BaseSharedPreferences(RuntimeEnvironment.getApplication()).saveBoolean("isFirst", true);
		Robolectric.buildActivity(OEMMainActivity.class).setup();
		// The sleep and the single idle pass of until(() -> true) give a second prompt time to
		// appear; the same dialog afterwards shows that none did.
		Thread.sleep(500);
		TestServer.until(() -> true);
		assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
	}
}
