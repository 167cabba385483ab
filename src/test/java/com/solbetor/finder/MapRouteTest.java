package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.google.android.maps.MapView;
import com.solbetor.finder.objects.SearchBar;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.screens.ListScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.MapScreen;
import com.solbetor.finder.screens.StationScreen;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.SaferAutoCompleteTextView;

/** Station maps, pins, directions to a station and planning a route, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

	@Rule
	public AppRunner app = new AppRunner();

	/**
	 * The pins that the map shows: it is drawn as the screen draws it, and each station whose pin lies on the map
	 * gives the point on the screen at the middle of its pin.
	 */
	static Map<String, PointF> pins(MapScreen map) throws Exception {
		MapView view = AppRunner.find(map.getWindow().getDecorView(), MapView.class, null);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		StationDetailEntry[] stations = (StationDetailEntry[]) field(map, "stations");
		float[] x = (float[]) field(map, "stationScreenX"), y = (float[]) field(map, "stationScreenY");
		Bitmap pin = (Bitmap) ((PArray) field(map, "pinBitmaps")).get(0);
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		Map<String, PointF> out = new LinkedHashMap<String, PointF>();
		for (int i = 0; stations != null && i < stations.length; i++) {
			if (x[i] >= 0 && x[i] + pin.getWidth() <= view.getWidth() && y[i] >= 0 && y[i] + pin.getHeight() <= view.getHeight()) {
				out.put(stations[i].getName(), new PointF(at[0] + x[i] + pin.getWidth() / 2f, at[1] + y[i] + pin.getHeight() / 2f));
			}
		}
		return out;
	}

	static Object field(MapScreen map, String name) throws Exception {
		Field f = MapScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(map);
	}

	/** A finger's tap on the screen at p. */
	static void tapAt(AppRunner app, Activity a, PointF p) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, p.x, p.y, 0));
		app.idle();
	}

	@Test
	public void listsMapShowsThePinsOfItsAreaAndAPinOpensItsStation() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		StationsTest.locate(StationsTest.AUSTIN_LAT, StationsTest.AUSTIN_LON);
		StationsTest.type(AppRunner.find(home.getWindow().getDecorView(), SaferAutoCompleteTextView.class, null), "Austin, TX");
		AppRunner.find(home.getWindow().getDecorView(), SearchBar.class, null).searchButton.performClick();
		ListScreen list = app.next(ListScreen.class);
		StationsTest.see(app, list, "Displaying 2 of 2");
		app.tapMenu(list, "Map");
		MapScreen map = app.next(MapScreen.class);
		app.waitForLoaders();
		// centred where the list was searched from, at the list's zoom: Burnet Road, 5 miles north, is just off the map
		Map<String, PointF> pins = pins(map);
		assertEquals(Arrays.asList("Congress Avenue"), new ArrayList<String>(pins.keySet()));

		// without a network the map says so and drops its spinner; with the network back, the next zoom loads the pins
		HomeTest.network(false);
		map.onZoom(true);
		StationsTest.toast(app, "No internet connection. Please try again later.");
		assertNull(field(map, "loadingProgress"));
		HomeTest.network(true);
		map.onZoom(false);
		app.waitForLoaders();
		assertEquals(Arrays.asList("Congress Avenue"), new ArrayList<String>(pins(map).keySet()));

		tapAt(app, map, pins.get("Congress Avenue"));
		StationScreen station = app.next(StationScreen.class);
		StationsTest.see(app, station, "401 Congress Ave");
	}

	@Test
	public void stationsMapRowShowsItsPinAndDirectionsGoToAMapsApp() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		StationsTest.locate(StationsTest.AUSTIN_LAT, StationsTest.AUSTIN_LON);
		app.tap(home, "Near Me");
		ListScreen list = app.next(ListScreen.class);
		app.tap(list, "Burnet Road");
		StationScreen station = app.next(StationScreen.class);
		app.tap(station, "Map");
		MapScreen map = app.next(MapScreen.class);
		assertEquals(Arrays.asList("Burnet Road"), new ArrayList<String>(pins(map).keySet()));
		map.finish();
		app.returnTo(station);

		app.tap(station, "Directions");
		Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://127.0.0.1:8088/maps?saddr=30.2672,-97.7431&daddr=30.3409,-97.7393", directions.getDataString());
		station.onBackPressed();
		app.returnTo(list);

		// the long-press menu of a row: the same directions, and the station alone on a map
		StationsTest.longPress(list, "Congress Avenue");
		Dialog menu = app.dialog();
		app.tapRow(menu.getWindow().getDecorView(), "Get Directions");
		app.waitForLoaders();
		directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://127.0.0.1:8088/maps?saddr=30.2672,-97.7431&daddr=30.2669,-97.7428", directions.getDataString());
		StationsTest.longPress(list, "Congress Avenue");
		menu = app.dialog();
		app.tapRow(menu.getWindow().getDecorView(), "View on Map");
		map = app.next(MapScreen.class);
		assertEquals(Arrays.asList("Congress Avenue"), new ArrayList<String>(pins(map).keySet()));
	}

	@Test
	public void routeShowsTheStationsAlongItOrSaysThatThereIsNone() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Plan a Route");
		MapScreen map = app.next(MapScreen.class);
		List<SaferAutoCompleteTextView> fields = new ArrayList<SaferAutoCompleteTextView>();
		StationsTest.collect(map.getWindow().getDecorView(), SaferAutoCompleteTextView.class, fields);
		assertEquals("From:", fields.get(0).getHint().toString());
		assertEquals("To:", fields.get(1).getHint().toString());
		StationsTest.type(fields.get(0), "Austin, TX");
		StationsTest.type(fields.get(1), "Dallas, TX");
		Button search = (Button) field(map, "searchButton");
		search.performClick();
		StationsTest.toast(app, "Filters applied");
		app.waitForLoaders();
		StationsTest.see(app, map, "Stand-in route data");
		assertEquals(new java.util.HashSet<String>(Arrays.asList("Congress Avenue", "Burnet Road", "Round Rock Main", "Waco Midway", "Elm Street",
				"Northwest Highway")), pins(map).keySet());

		// the route map listens to the location service only while it is in front
		ShadowLocationManager locations = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
		assertEquals(1, locations.getLocationUpdateListeners().size());
		ActivityController<? extends Activity> controller = app.stack.get(app.stack.size() - 1);
		controller.pause();
		assertEquals(0, locations.getLocationUpdateListeners().size());
		controller.resume();
		assertEquals(1, locations.getLocationUpdateListeners().size());

		// stations asked for again while they load, and the network gone when the load ends: the map stays and says so
		Method loadStations = MapScreen.class.getDeclaredMethod("loadStations");
		loadStations.setAccessible(true);
		app.waitForLoaders();
		loadStations.invoke(map);
		loadStations.invoke(map);
		HomeTest.network(false);
		app.waitForLoaders();
		StationsTest.toast(app, "No internet connection. Please try again later.");
		HomeTest.network(true);

		fields.get(1).setText("");
		StationsTest.type(fields.get(1), "Atlantis");
		ShadowToast.reset();
		search.performClick();
		StationsTest.toast(app, "No route found.");
		// the From and To fields are shown again to be corrected
		assertTrue(AppRunner.texts(map.getWindow().getDecorView()).containsAll(Arrays.asList("Austin, TX", "Atlantis")));
	}
}
