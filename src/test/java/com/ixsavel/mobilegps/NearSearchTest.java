/*
 * Robolectric tests of nearby search against the test server, with the user logged in and a
 * simulated phone location at 36.07, 120.39. resultOfKeyword walks the screens as a user does. It
 * starts at the search screen centred on the phone, uses the car button to place the car, enters
 * the keyword page, and returns the intent that a keyword tap starts. The tests then check the
 * result list, navigation and details, and the messages for an empty search, no location yet and
 * no results.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearSearchTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
		OEMMainActivityTest.logIn();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.07);
		fix.setLongitude(120.39);
		// Set before each test, so any screen that asks the location manager sees this position.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** What the search page gets from the car's nearby search, as the user reaches it. */
	private static Intent resultOfKeyword(int keyId) throws Exception {
		final NearSearchActivity near = Robolectric.buildActivity(NearSearchActivity.class).setup().get();
		final BaiduMap map = MapJobsTest.map(near);
		// The map's own location must be the phone's position before anything else is clicked.
		TestServer.until(() -> map.getLocationData() != null);
		assertEquals(36.07, map.getLocationData().latitude, 1e-9);
		// With only the phone's position known, the search field leads to a search around the
		// user, named in the locationType extra.
		near.findViewById(R.id.et_searchText).performClick();
		assertEquals("我的附近", shadowOf(near).getNextStartedActivity().getStringExtra("locationType"));

		// The first car tap places one marker with the car icon.
		near.findViewById(R.id.ibtn_car).performClick();
		TestServer.until(() -> !map.getOverlays().isEmpty());
		assertEquals(R.drawable.car, ((Marker) map.getOverlays().get(0)).getIcon().getResourceId());
		// A second tap must not add another marker; the wait ends when the latest dialog is no
		// longer showing.
		near.findViewById(R.id.ibtn_car).performClick();
		TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, map.getOverlays().size());
		// Once the car is shown, the search field opens the keyword page for the car's
		// surroundings.
		near.findViewById(R.id.et_searchText).performClick();
		Intent content = shadowOf(near).getNextStartedActivity();
		assertEquals(SearchContentActivity.class.getName(), content.getComponent().getClassName());

		SearchContentActivity page = Robolectric.buildActivity(SearchContentActivity.class, content).setup().get();
		assertEquals("车的附近", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());
		page.findViewById(keyId).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	private static String name(ListAdapter adapter, ListView lv, int row) {
		return ((TextView) adapter.getView(row, null, lv).findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void aTappedKeywordListsTheNearestPlacesAroundTheCar() throws Exception {
		// The intent must carry the keyword 加油站 and the car's position 36.0671, 120.3826, not the
		// phone's 36.07, 120.39.
		Intent result = resultOfKeyword(R.id.tv_searchKey_1);
		assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("加油站", result.getStringExtra("searchKey"));
		// The position travels as floats, so the tolerance is 1e-6.
		assertEquals(36.0671f, result.getFloatExtra("latvalue", 0), 1e-6);
		assertEquals(120.3826f, result.getFloatExtra("lonvalue", 0), 1e-6);

		// Building the activity runs the nearby search, and the list must then hold 10 places in
		// this order.
		SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		ListAdapter adapter = lv.getAdapter();
		assertEquals(10, adapter.getCount());
		assertEquals("中国石化加油站(香港中路店)", name(adapter, lv, 0));
		assertEquals("中国石油加油站(东海西路店)", name(adapter, lv, 1));
		assertEquals("中海油加油站(台东一路店)", name(adapter, lv, 9));
		View row = adapter.getView(0, null, lv);
		assertEquals("出发", ((TextView) row.findViewById(R.id.tv_nav)).getText().toString());

		// The navigation link of row 0 must start a view intent whose geo URI begins with latitude
		// 36.06.
		row.findViewById(R.id.tv_nav).performClick();
		Intent geo = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertTrue(geo.getDataString().startsWith("geo:36.06"));

		// Clicking row 1 opens its details with the name and city; a missing phone number shows as
		// 无.
		lv.performItemClick(adapter.getView(1, null, lv), 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(PoiSearchDetailActivity.class.getName(), detail.getComponent().getClassName());
		PoiSearchDetailActivity poi = Robolectric.buildActivity(PoiSearchDetailActivity.class, detail).setup().get();
		assertEquals("中国石油加油站(东海西路店)", ((TextView) poi.findViewById(R.id.tv_poiName)).getText().toString());
		assertEquals("青岛", ((TextView) poi.findViewById(R.id.tv_poiCity)).getText().toString());
		assertEquals("无", ((TextView) poi.findViewById(R.id.tv_poiPhoneNumber)).getText().toString());
	}

	@Test
	public void emptySearchNoFixYetAndNothingFoundAreSaid() throws Exception {
		// Clears the last known GPS location, so the search screen has no position.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		NearSearchActivity near = Robolectric.buildActivity(NearSearchActivity.class).setup().get();
		// A search with empty text is refused with a prompt.
		near.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// With no position yet, the search field only says that locating is in progress and starts
		// nothing.
		near.findViewById(R.id.et_searchText).performClick();
		assertEquals("正在定位中...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(near).getNextStartedActivity());

		Intent content = new Intent().putExtra("locationType", "我的附近").putExtra("lat", 36.07f).putExtra("lon", 120.39f);
		SearchContentActivity page = Robolectric.buildActivity(SearchContentActivity.class, content).setup().get();
		// Resets toasts, so the prompt checked next must come from this page.
		ShadowToast.reset();
		page.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		// A keyword with no match near 36.07, 120.39 must show the nothing-found message from
		// onGetPoiResult.
		Intent result = new Intent().putExtra("latvalue", 36.07f).putExtra("lonvalue", 120.39f).putExtra("searchKey", "滑雪场");
		Robolectric.buildActivity(SearchResultActivity.class, result).setup();
		assertEquals("未找到相关结果", ShadowToast.getTextOfLatestToast());
	}
}
