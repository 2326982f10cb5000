/*
 * Robolectric tests of the news list and its detail screens against the test server, run after
 * logging in. They cover paging with the load-more button until the server has no more, and
 * falling back to cached news when the server is down. They also cover opening a row's details and
 * its large picture, the message for an unknown item, and a pushed notice shown from intent
 * extras. The list view carries a header or footer, so the helpers unwrap the
 * HeaderViewListAdapter to reach the row adapter.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageShareTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
		OEMMainActivityTest.logIn();
	}

	private static ListAdapter rows(MessageShareFragment screen) {
		ListView lv = (ListView) screen.findViewById(R.id.lv_data);
		// Null until the screen installs its adapter, which openList waits for.
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static String title(MessageShareFragment screen, int row) {
		ListView lv = (ListView) screen.findViewById(R.id.lv_data);
		// Builds a fresh row view for the position and reads its title from it.
		return ((TextView) rows(screen).getView(row, null, lv).findViewById(R.id.tv_title)).getText().toString();
	}

	private static ActivityController<MessageShareFragment> openList() throws Exception {
		ActivityController<MessageShareFragment> list = Robolectric.buildActivity(MessageShareFragment.class).setup();
		TestServer.until(() -> rows(list.get()) != null);
		return list;
	}

	@Test
	public void loadMoreAppendsThePagesUntilTheEnd() throws Exception {
		ActivityController<MessageShareFragment> list = openList();
		final MessageShareFragment screen = list.get();
		// The first page holds 10 rows.
		assertEquals(10, rows(screen).getCount());
		assertEquals("冬季用车保养指南", title(screen, 0));
		// as opening a row's details and coming back does
		list.pause().stop().restart().start().resume();

		final Button more = (Button) screen.findViewById(R.id.btn_loadMore);
		more.performClick();
		// The second page brings the total to 12, so it held 2 items, appended after the first
		// ten; row 9 is still from page one.
		TestServer.until(() -> rows(screen).getCount() == 12);
		assertEquals("车险续保须知", title(screen, 9));
		assertEquals("新能源车充电常识", title(screen, 10));
		assertEquals("交通违章查询说明", title(screen, 11));

		more.performClick();
		// The next click finds nothing more, and the button text changes to the finished label.
		TestServer.until(() -> "已加载完毕".equals(more.getText().toString()));
		// Counts the dialogs shown so far; another click on the finished button must open no
		// dialog and leave the 12 rows unchanged.
		int asked = ShadowDialog.getShownDialogs().size();
		more.performClick();
		assertEquals(asked, ShadowDialog.getShownDialogs().size());
		assertEquals(12, rows(screen).getCount());
	}

	@Test
	public void anUnreachableServerShowsTheCachedNews() throws Exception {
		// Two successful openings happen while the server is still up, before it is stopped.
		openList();
		openList();
		TestServer.stop();
		try {
			final MessageShareFragment offline = Robolectric.buildActivity(MessageShareFragment.class).setup().get();
			TestServer.until(() -> rows(offline) != null);
			// With the server stopped, the list must still show the same 10 rows.
			assertEquals(10, rows(offline).getCount());
			assertEquals("冬季用车保养指南", title(offline, 0));
		} finally {
			// Runs even when an assertion fails, so the following tests find the server running.
			TestServer.start();
		}
	}

	@Test
	public void aRowOpensItsDetailsAndThePictureItsLargeImage() throws Exception {
		MessageShareFragment list = openList().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		// A freshly built row at position 0 stands in for a tap; the started intent must carry the
		// item id M001 under NewsID.
		lv.performItemClick(rows(list).getView(0, null, lv), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("M001", intent.getStringExtra("NewsID"));

		final MessageShareDetailActivity detail = Robolectric.buildActivity(MessageShareDetailActivity.class, intent)
				.setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.tv_title);
		// Waits for the title, which is filled once the detail request returns.
		TestServer.until(() -> title.getText().length() > 0);
		assertEquals("冬季用车保养指南", title.getText().toString());
		assertEquals("冬季用车保养指南：详细内容请阅读全文。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("2026-11-01 09:00:00", ((TextView) detail.findViewById(R.id.tv_createdTime)).getText().toString());

		// A tap on the picture area must start the large-image screen with the picture's full
		// server address; that screen must then end up showing a bitmap drawable.
		detail.findViewById(R.id.rl_Picture).performClick();
		Intent large = shadowOf(detail).getNextStartedActivity();
		assertEquals("http://127.0.0.1:18080/SSOPortal/files/picture.png", large.getStringExtra("url"));
		LoadLargeImageActivity image = Robolectric.buildActivity(LoadLargeImageActivity.class, large).setup().get();
		final ImageView view = (ImageView) image.findViewById(R.id.large_image);
		TestServer.until(() -> view.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aMessageTheServerLacksIsSaid() throws Exception {
		// M999 is an id the server has no item for.
		MessageShareDetailActivity detail = Robolectric
				.buildActivity(MessageShareDetailActivity.class, new Intent().putExtra("NewsID", "M999")).setup().get();
		TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("信息不存在", ShadowToast.getTextOfLatestToast());
		// no picture address came: a tap on the picture opens nothing
		detail.findViewById(R.id.rl_Picture).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aPushedNoticeShowsItsExtras() {
		// Extras are built by hand with the keys the notice screen reads, CresatedTime spelled as
		// it stands.
		Intent notice = new Intent().putExtra("Title", "保养提醒").putExtra("Content", "您的爱车该保养了")
				.putExtra("CresatedTime", "2026-12-10 09:00:00").putExtra("PictureUrl", "");
		PushNotificationActivity screen = Robolectric.buildActivity(PushNotificationActivity.class, notice).setup().get();
		assertEquals("保养提醒", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("您的爱车该保养了", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("2026-12-10 09:00:00", ((TextView) screen.findViewById(R.id.tv_createdTime)).getText().toString());
		// The header title is fixed text, not taken from the extras.
		assertEquals("车迷部落", ((TextView) screen.findViewById(R.id.tv_middle)).getText().toString());
		// The left header button must finish the screen.
		screen.findViewById(R.id.tv_left).performClick();
		assertTrue(screen.isFinishing());
	}
}
