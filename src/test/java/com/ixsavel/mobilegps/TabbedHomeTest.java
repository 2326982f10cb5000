/*
 * Exercises the tabbed part of the app: the FirstMainActivity menu page, MainActivity's pager
 * whose page is picked by the "type" extra, the weather and fuel-price page with its province and
 * city dialogs, the documents and find-me pages, and the chat screen. Before each test the local
 * test server runs on demo.json and the demo user is logged in. Fragments are reached through the
 * application's fragment list, not through the activity. Answers that arrive later are awaited
 * with TestServer.until. The chat tests also wait for the named worker threads to end, so that no
 * polling outlives a test.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavel.base.BaseHttpPost;
import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.ProvinceAreaDialog;
import com.ixsavel.pojo.ResponseFlag;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabbedHomeTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
		OEMMainActivityTest.logIn();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks, then takes and removes the next started intent; gives null if the click started
	 * nothing.
	 */
	private static Intent opened(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * The "type" extra selects the page shown first: 2 gives pager item 2 in the test at 447.
	 */
	private static MainActivity page(int type) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	/**
	 * Indexes the GISApp fragment list; the view is null if that fragment's view has not been
	 * created.
	 */
	private static View fragment(int index) {
		Fragment f = ((GISApp) RuntimeEnvironment.getApplication()).getListFragment().get(index);
		return f.getView();
	}

	@Test
	public void theHomeShowsTheUserAndOpensEachPage() {
		OEMMainActivity oem = Robolectric.buildActivity(OEMMainActivity.class).setup().get();
		Intent more = opened(oem, R.id.ll_menu);
		assertEquals(FirstMainActivity.class.getName(), more.getComponent().getClassName());
		FirstMainActivity home = Robolectric.buildActivity(FirstMainActivity.class, more).setup().get();
		View root = home.findViewById(R.id.rl_user);
		assertEquals("张师傅", text(root, R.id.tv_carOwern));
		// The label prefixes are fixed; the values come from the LicensePlate and EndTime set by
		// logIn.
		assertEquals("车牌/鲁B12345", text(root, R.id.tv_carNo));
		assertEquals("到期时间/2027-12-31", text(root, R.id.tv_overTime));

		Intent intent = opened(home, R.id.ll_oneLocation);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The default -1 makes a missing extra fail. The three menu items carry types 0, 1 and 2.
		assertEquals(0, intent.getIntExtra("type", -1));
		assertEquals(1, opened(home, R.id.ll_document).getIntExtra("type", -1));
		assertEquals(2, opened(home, R.id.ll_findMe).getIntExtra("type", -1));
		assertEquals(MessageShareFragment.class.getName(), opened(home, R.id.ll_messageShare).getComponent().getClassName());

		home.findViewById(R.id.ll_exit).performClick();
		assertNull(home.getApp().getUserInfo());
		assertFalse(new BaseSharedPreferences(home).getBoolean("isAutoLogin", true));
	}

	@Test
	public void thePagerShowsTheAskedPageAndMarksItsTab() {
		MainActivity main = page(2);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(2, pager.getCurrentItem());
		// Page 2 marks tab 3 with its own drawable and hides tab 4.
		assertEquals(R.drawable.main_bottom_normal_obd,
				shadowOf(main.findViewById(R.id.ll_tab_3).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, main.findViewById(R.id.ll_tab_4).getVisibility());

		// tab 1 selects item 0, and tab 3 goes back to the plain light background; tab 0 finishes
		// the activity instead of paging.
		main.findViewById(R.id.ll_tab_1).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.main_bottom_light,
				shadowOf(main.findViewById(R.id.ll_tab_3).getBackground()).getCreatedFromResId());
		main.findViewById(R.id.ll_tab_0).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void weatherAndPricesOfTheSavedCityReachTheirViews() throws Exception {
		new BaseSharedPreferences(RuntimeEnvironment.getApplication()).saveString("RunoCity", "济南");
		page(0);
		final View view = fragment(0);
		// Waits for the temperature and for tv_number903, the last price view, since both answers
		// arrive on their own.
		TestServer.until(() -> text(view, R.id.tv_temperature).length() > 0 && text(view, R.id.tv_number903).length() > 0);
		assertEquals("济南", text(view, R.id.tv_city));
		assertEquals("多云", text(view, R.id.tv_weather));
		// The price is spread over views: its leading digit and point in tv_number901, and its
		// remaining digits across tv_number902 and tv_number903, here "6" and "3" joined.
		assertEquals("7.", text(view, R.id.tv_number901));
		assertEquals("63", text(view, R.id.tv_number902) + text(view, R.id.tv_number903));
		assertEquals("8.", text(view, R.id.tv_number971));
	}

	/**
	 * Builds each row fresh from the adapter and matches its tv_name. Position and id are both i.
	 * A name that is not listed throws AssertionError.
	 */
	private static void chooseRow(ShadowDialogList list, String name) {
		for (int i = 0; i < list.adapter.getCount(); i++) {
			View row = list.adapter.getView(i, null, list.lv);
			if (name.equals(text(row, R.id.tv_name))) {
				list.lv.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The list of the dialog shown last. */
	private static class ShadowDialogList {
		/**
		 * The fields are read when the object is made, so each new ShadowDialogList sees the
		 * dialog that is latest at that moment; 502, 503 and 505 therefore each make their own.
		 */
		final ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
		final ListAdapter adapter = lv.getAdapter();
	}

	@Test
	public void choosingAProvinceThenACityReloadsBoth() throws Exception {
		MainActivity main = page(0);
		final View view = fragment(0);
		TestServer.until(() -> text(view, R.id.tv_temperature).length() > 0);
		// With no saved city, the page starts on the city shown here.
		assertEquals("青岛", text(view, R.id.tv_city));

		view.findViewById(R.id.ll_city).performClick();
		ProvinceAreaDialog provinces = (ProvinceAreaDialog) ShadowDialog.getLatestDialog();
		((EditText) provinces.findViewById(R.id.tb_search)).setText("山");
		assertEquals(2, new ShadowDialogList().adapter.getCount());
		chooseRow(new ShadowDialogList(), "山东");
		// Picking a province opens the city dialog on top of the province dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CityAreaDialog);
		chooseRow(new ShadowDialogList(), "济南");

		// Picking a city closes both dialogs, shows the city, saves it under RunoCity, and reloads
		// weather and prices.
		assertFalse(provinces.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("济南", text(view, R.id.tv_city));
		assertEquals("济南", new BaseSharedPreferences(main).getString("RunoCity", ""));
		TestServer.until(() -> "多云".equals(text(view, R.id.tv_weather)) && "3".equals(text(view, R.id.tv_number903)));
	}

	@Test
	public void theDocumentsPageOpensTheHelpPage() {
		MainActivity main = page(1);
		fragment(1).findViewById(R.id.ll_optionMark).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseWebViewActivity.class.getName(), help.getComponent().getClassName());
		// The help page is opened with the same strUrl that OEMMainActivityTest loads.
		assertEquals("http://127.0.0.1:18080/SSOPortal/App/help.htm", help.getStringExtra("strUrl"));
	}

	@Test
	public void findMeDialsTheFactory() {
		MainActivity main = page(2);
		fragment(2).findViewById(R.id.ll_factoryOnLine).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is Factory_PhoneNo from logIn.
		assertEquals("tel:4008005678", call.getDataString());
		fragment(2).findViewById(R.id.ll_askMe).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static int rows(ChatActivity chat) {
		return ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount();
	}

	@Test
	public void theChatSendsAndGetsBackTheUsersMessagesAndEndsOnLeaving() throws Exception {
		// The controller is kept so that 559 can pause, stop and destroy the screen.
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
		final ChatActivity chat = controller.get();
		final ListView lv = (ListView) chat.findViewById(R.id.listview);
		// A new chat holds a single row, from the advisor.
		assertEquals(1, rows(chat));
		assertEquals("顾问", text(lv.getAdapter().getView(0, null, lv), R.id.tv_username));

		EditText edit = (EditText) chat.findViewById(R.id.chat_editmessage);
		edit.setText("你好");
		chat.findViewById(R.id.chat_send).performClick();
		// Each send adds one row once the server's answer is handled, so the wait is on the row
		// count.
		TestServer.until(() -> rows(chat) == 2);
		edit.setText("车在哪里");
		chat.findViewById(R.id.chat_send).performClick();
		TestServer.until(() -> rows(chat) == 3);
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("车在哪里", text(row, R.id.tv_chatcontent));
		assertEquals("张师傅", text(row, R.id.tv_username));
		// View type 1 is the user's own row, carrying the user's name.
		assertEquals(1, lv.getAdapter().getItemViewType(2));
		assertEquals("你好", text(lv.getAdapter().getView(1, null, lv), R.id.tv_chatcontent));

		controller.pause().stop().destroy();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userID", "demo"));
		params.add(new BasicNameValuePair("content", "还在吗"));
		// Posts to SendMsg from the test until the server answers with BUSINESS_EXCEPTION, which
		// it must do once the chat has ended on leaving.
		TestServer.until(() -> new BaseHttpPost().postExecute("SendMsg", params).getResponse()
				.getFlag() == ResponseFlag.BUSINESS_EXCEPTION);
	}

	@Test
	public void aFirstMessageThatFailsLeavesTheNextToStartTheChat() throws Exception {
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
		final ChatActivity chat = controller.get();
		EditText edit = (EditText) chat.findViewById(R.id.chat_editmessage);
		// With the server down, the first send fails. The wait runs until no HttPost thread is
		// left, and the extra idle delivers whatever that thread posted back.
		TestServer.stop();
		try {
			edit.setText("你好");
			chat.findViewById(R.id.chat_send).performClick();
			TestServer.until(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> "HttPost".equals(t.getName())));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			TestServer.start();
		}
		// After the restart, the same text must start the chat and add the second row: the failed
		// send added none.
		edit.setText("你好");
		chat.findViewById(R.id.chat_send).performClick();
		TestServer.until(() -> rows(chat) == 2);
		controller.pause().stop().destroy();
	}

	@Test
	public void leavingBeforeTheChatStartsLeavesNoPolling() throws Exception {
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
		ChatActivity chat = controller.get();
		((EditText) chat.findViewById(R.id.chat_editmessage)).setText("你好");
		chat.findViewById(R.id.chat_send).performClick();
		// tv_left leaves before any answer has started the chat.
		chat.findViewById(R.id.tv_left).performClick();
		controller.pause().stop().destroy();
		// Both named threads must end within until's ten seconds, or the test fails with the
		// timeout message.
		TestServer.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> "HttPost".equals(t.getName())));
		TestServer.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> "chatActivity".equals(t.getName())));
	}

	@Test
	public void anUnknownCityAndAnEmptyMessageAreSaid() throws Exception {
		new BaseSharedPreferences(RuntimeEnvironment.getApplication()).saveString("RunoCity", "拉萨");
		page(0);
		// showedToast checks every toast shown, not only the latest, so both messages for the
		// unknown city can be awaited together.
		TestServer.until(() -> ShadowToast.showedToast("暂无该城市天气") && ShadowToast.showedToast("暂无该城市油价"));

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		chat.findViewById(R.id.chat_send).performClick();
		// Sending with an empty box only shows a toast; the row count stays at the advisor's
		// single row.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(chat));
	}
}
