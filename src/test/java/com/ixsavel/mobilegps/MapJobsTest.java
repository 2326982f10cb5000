/*
 * Robolectric tests of the map screens against the test server, each run after logging the demo
 * user in. They cover the car's latest position with its info window and the phone's own location,
 * and live tracking that moves the car, draws the route and stops its thread on destroy. They also
 * cover history playback over a chosen time range, the query dialog's checks, and the messages for
 * no position, an empty track and a zero point. Helpers fetch the map, read text views, compare
 * coordinates and tap the map view.
 */
package com.ixsavel.mobilegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
		OEMMainActivityTest.logIn();
	}

	/**
	 * Package-visible so NearSearchTest can reuse it; each screen here keeps its map view under
	 * bmapView.
	 */
	static BaiduMap map(Activity screen) {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Compares with a tolerance of 1e-9 degrees, because coordinates pass through double
	 * arithmetic.
	 */
	private static void assertAt(double lat, double lng, LatLng point) {
		assertEquals(lat, point.latitude, 1e-9);
		assertEquals(lng, point.longitude, 1e-9);
	}

	/** A tap on the map view at a point of the screen. */
	private static void tap(MapView view, Point p) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void carLocationShowsTheCarAndThePhone() throws Exception {
		final CarLocationActivity screen = Robolectric.buildActivity(CarLocationActivity.class).setup().get();
		final BaiduMap map = map(screen);
		// The info window appears only after the server's position has arrived and been drawn, so
		// it marks the point to go on.
		TestServer.until(() -> map.getInfoWindow() != null);

		// the newest point of demo.json, turned into a LatLng as the app does (Lng, Lat)
		Marker car = (Marker) map.getOverlays().get(0);
		// Latitude 36.0671 and longitude 120.3826 must be both the marker's place and the camera
		// target, so the map is centred on the car.
		assertAt(36.0671, 120.3826, car.getPosition());
		assertEquals(R.drawable.car_position, car.getIcon().getResourceId());
		assertAt(36.0671, 120.3826, map.getMapStatus().target);
		View info = screen.findViewById(R.id.tv_address).getRootView();
		assertEquals("山东省青岛市市南区香港中路50号", text(info, R.id.tv_address));
		assertEquals("2026-12-01 08:25:00", text(info, R.id.tv_gpsdatetime));
		assertEquals("55km/h", text(info, R.id.tv_speed));
		assertEquals("停车", text(info, R.id.tv_Status));
		assertTrue(screen.findViewById(R.id.ibtn_car).isEnabled());
		// The wait ends once the car button is enabled again; exactly one overlay must then
		// remain, so a refresh replaces the car marker instead of adding one.
		screen.findViewById(R.id.ibtn_car).performClick();
		TestServer.until(() -> screen.findViewById(R.id.ibtn_car).isEnabled());
		assertEquals(1, map.getOverlays().size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.1);
		fix.setLongitude(120.4);
		// The simulated GPS location at 36.1, 120.4 is what the location button must put into the
		// map's location data.
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		screen.findViewById(R.id.ibtn_location).performClick();
		TestServer.until(() -> map.getLocationData() != null);
		assertEquals(36.1, map.getLocationData().latitude, 1e-9);
		assertEquals(120.4, map.getLocationData().longitude, 1e-9);
	}

	@Test
	public void liveTrackingMovesTheCarAndDrawsTheWay() throws Exception {
		ActivityController<RealRouteActivity> controller = Robolectric.buildActivity(RealRouteActivity.class).setup();
		final RealRouteActivity screen = controller.get();
		final BaiduMap map = map(screen);
		// One overlay means the first position has been drawn.
		TestServer.until(() -> map.getOverlays().size() == 1);
		Marker first = (Marker) map.getOverlays().get(0);
		assertEquals("时间:2026-12-01 08:25:00 速度:55km/h", first.getTitle());

		// Starts tracking by calling the screen's method directly.
		screen.RunMethod();
		// Three overlays are expected after the next point: the first marker, now with the play
		// icon, a car marker at the newest point, and a two-point line between them.
		TestServer.until(() -> map.getOverlays().size() == 3);
		List<Overlay> overlays = map.getOverlays();
		assertEquals(R.drawable.icon_play, first.getIcon().getResourceId());
		Marker car = (Marker) overlays.get(1);
		assertEquals(R.drawable.car_position, car.getIcon().getResourceId());
		assertEquals(2, ((Polyline) overlays.get(2)).getPoints().size());

		MapView view = (MapView) screen.findViewById(R.id.bmapView);
		// Taps the car's projected screen point; the info window view, added as the map view's
		// first child, must show the marker's title.
		tap(view, map.getProjection().toScreenLocation(car.getPosition()));
		assertEquals(car.getTitle(), ((TextView) view.getChildAt(0)).getText().toString());
		// A tap at pixel (5, 5), away from the marker, must close the info window and remove its
		// view.
		tap(view, new Point(5, 5));
		assertNull(map.getInfoWindow());
		assertEquals(0, view.getChildCount());

		// After destroy, a short sleep gives the tracking thread time to end, and no live thread
		// named realLocal may remain.
		controller.pause().stop().destroy();
		Thread.sleep(200);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse(t.getName().equals("realLocal") && t.isAlive());
		}
	}

	/** Chooses a moment with SelectTimeDialog, opened from the query dialog's time field. */
	private static void choose(TextView field, int hour, int minute) {
		// Clicking the field opens the time dialog. DatePicker months count from 0, so 11 is the
		// twelfth month. The hour and minute are confirmed with OK.
		field.performClick();
		SelectTimeDialog select = (SelectTimeDialog) ShadowDialog.getLatestDialog();
		((DatePicker) select.findViewById(R.id.dp_date)).updateDate(2026, 11, 1);
		TimePicker time = (TimePicker) select.findViewById(R.id.tp_time);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		select.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void trackPlaybackDrawsTheChosenRange() throws Exception {
		HistoryPlayActivity screen = Robolectric.buildActivity(HistoryPlayActivity.class).setup().get();
		final BaiduMap map = map(screen);
		HistroyPlayQueryDialog query = (HistroyPlayQueryDialog) ShadowDialog.getLatestDialog();
		assertTrue(query.isShowing());
		// Choosing 8:00 and then 8:20 on the same day fills both fields in the yyyy-MM-dd HH:mm:ss
		// form checked below.
		choose(query.tv_startTime, 8, 0);
		choose(query.tv_endTime, 8, 20);
		assertEquals("2026-12-01 08:20:00", query.tv_endTime.getText().toString());
		query.findViewById(R.id.tv_ok).performClick();
		// Six overlays are awaited; the checks cover markers at indexes 0, 2 and 4 and the
		// five-point route line at 5, leaving indexes 1 and 3 unchecked.
		TestServer.until(() -> map.getOverlays().size() == 6);

		List<Overlay> overlays = map.getOverlays();
		assertEquals(R.drawable.icon_st, ((Marker) overlays.get(0)).getIcon().getResourceId());
		assertEquals(R.drawable.icon_play, ((Marker) overlays.get(2)).getIcon().getResourceId());
		assertEquals(R.drawable.icon_en, ((Marker) overlays.get(4)).getIcon().getResourceId());
		// The start marker sits at 36.0600, 120.3600, while the camera target is 36.0665,
		// 120.3800.
		assertAt(36.0600, 120.3600, ((Marker) overlays.get(0)).getPosition());
		assertAt(36.0665, 120.3800, map.getMapStatus().target);
		assertEquals(5, ((Polyline) overlays.get(5)).getPoints().size());

		// The header's right button must open a new query dialog rather than showing the first one
		// again.
		screen.findViewById(R.id.tv_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof HistroyPlayQueryDialog);
		assertTrue(ShadowDialog.getLatestDialog() != query);
	}

	@Test
	public void queryDialogRefusesMissingOrBackwardTimes() {
		HistoryPlayActivity screen = Robolectric.buildActivity(HistoryPlayActivity.class).setup().get();
		HistroyPlayQueryDialog query = (HistroyPlayQueryDialog) ShadowDialog.getLatestDialog();
		// Each refusal must show exactly one toast, which the running count of 1 and then 2
		// proves.
		query.findViewById(R.id.tv_ok).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		query.tv_startTime.setText("2026-12-01 08:20:00");
		query.findViewById(R.id.tv_ok).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

		// An end of 8:00 before a start of 8:20 must be refused, with the dialog left open and
		// nothing drawn.
		query.tv_startTime.setText("2026-12-01 08:20:00");
		query.tv_endTime.setText("2026-12-01 08:00:00");
		query.findViewById(R.id.tv_ok).performClick();
		assertEquals("结束时间要大于开始时间", ShadowToast.getTextOfLatestToast());
		assertTrue(query.isShowing());
		assertTrue(map(screen).getOverlays().isEmpty());
	}

	@Test
	public void noFixNoTrackAndAZeroPointAreSaid() throws Exception {
		// Writes a temporary data file holding a single point, for SIM S0, whose Lat is 0, and
		// restarts the server on it.
		File data = File.createTempFile("gps", ".json");
		Files.write(data.toPath(), ("{users:[],messages:[],weather:[],oil:[],version:{},gps:["
				+ "{SimID:'S0',Lat:0,Lng:36.1,GPSDateTime:'2026-12-01 08:00:00',Speed:'0',Status:'',Address:''}]}")
				.getBytes("UTF-8"));
		TestServer.start(data.getPath());
		// With the user from setUp, this file yields the no-position message.
		Robolectric.buildActivity(CarLocationActivity.class).setup();
		TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无定位", ShadowToast.getTextOfLatestToast());

		// Now the user's SIM matches the point, but its zero latitude must count as no recent
		// position and draw nothing.
		OEMMainActivityTest.logIn().setSimID("S0");
		CarLocationActivity screen = Robolectric.buildActivity(CarLocationActivity.class).setup().get();
		TestServer.until(() -> "暂无最新定位".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map(screen).getOverlays().isEmpty());

		HistoryPlayActivity history = Robolectric.buildActivity(HistoryPlayActivity.class).setup().get();
		// queryInfo takes compact yyyyMMddHHmmss strings; this range has no points and must be
		// reported as no track.
		history.queryInfo("20200101000000", "20200102000000");
		TestServer.until(() -> "没有轨迹".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map(history).getOverlays().isEmpty());
		// Restarts the server without a file argument, as setUp does, so later tests start from
		// the same data.
		TestServer.start();
	}
}
