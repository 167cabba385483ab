package com.solbetor.finder.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solbetor.finder.AppRunner;
import com.solbetor.finder.loaders.InitJSONLoader;
import com.solbetor.finder.objects.response.InitJSONEntry;
import com.solbetor.finder.utils.AppSettings;

/** InitJSONLoader's own request goes through HttpRequest.sendISPost to the stand-in server, and InitJSONEntry reads the answer. */
@RunWith(RobolectricTestRunner.class)
public class StandInInitTest {
	@Rule
	public AppRunner app = new AppRunner();

	@Before
	public void setUp() {
		AppSettings.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initRequestIsAnsweredAndRead() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InitJSONEntry entry = new InitJSONEntry(null, activity);
		InitJSONLoader loader = new InitJSONLoader(entry, activity, new Handler(Looper.getMainLooper()));

		// the loader's whole path: its request, HttpRequest.sendISPost, Gson, InitJSONEntry.useValues
		loader.runThis();

		assertTrue(loader.isDone);
		assertEquals("0", entry.action);
		StandInServer.Device device = app.server.devices.get(Integer.parseInt(entry.deviceID));
		assertTrue(device.token.startsWith("Serial_"));
		assertEquals(device.requestToken, entry.serverToken);
		assertEquals(6, entry.fuelTypeFilters.length);
		assertEquals("Diesel", entry.fuelTypeFilters[4].displayName);
		assertEquals(4, entry.brands.length);
		assertEquals(3, entry.feedbackDepartments.length);
		assertEquals(2, entry.socialNetworks.length);
		assertEquals("http://127.0.0.1:8088/pages/about", entry.webviews[0].url);
		assertEquals(5, entry.numberOfUnpolledMessages);
	}
}
