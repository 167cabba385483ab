package com.solbetor.finder.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbetor.finder.AppRunner;
import com.solbetor.finder.loaders.StationNameJSONLoader;
import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.utils.AppSettings;

/** A "near me" station list (as Intents.startNearMe asks it) comes back filtered by the location and nearest first. */
@RunWith(RobolectricTestRunner.class)
public class StandInStationListTest {
	@Rule
	public AppRunner app = new AppRunner();

	@Before
	public void setUp() {
		AppSettings.init(RuntimeEnvironment.getApplication());
	}

	StationListEntry nearMe(double latitude, double longitude) {
		Context context = RuntimeEnvironment.getApplication();
		StationListRequestObject request = new StationListRequestObject(context);
		request.requestListType = StationListRequestObject.NearMeSearch;
		request.latitude = "" + latitude;
		request.longitude = "" + longitude;
		StationListEntry list = new StationListEntry("0");
		StationNameJSONLoader loader = new StationNameJSONLoader(list, request, true, context, new Handler(Looper.getMainLooper()));
		loader.runThis();
		assertTrue(loader.isDone);
		return list;
	}

	@Test
	public void nearMeListIsFilteredByTheLocation() {
		StationListEntry austin = nearMe(30.2672, -97.7431);
		assertEquals(101, austin.stations[0].getId());
		assertEquals(10, austin.maxRecords);
		double last = 0;
		for (StationDetailEntry station : austin.stations) {
			assertEquals("TX", station.getState());
			assertTrue(station.getDistance() <= 50 && station.getDistance() >= last);
			last = station.getDistance();
		}

		StationListEntry tulsa = nearMe(36.15, -95.99);
		assertEquals(2, tulsa.stations.length);
		assertEquals("Tulsa", tulsa.stations[0].getCity());
		assertEquals("Tulsa", tulsa.stations[1].getCity());
	}
}
