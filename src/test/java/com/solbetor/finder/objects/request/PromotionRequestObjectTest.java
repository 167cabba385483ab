/*
 * Checks that a promotion request serializes to JSON holding exactly the fields it set plus the
 * device fields, taking the network id from the brand configuration in GlobalVars. The test fills
 * a Configs with one brand, builds the request, parses getPostString with Gson and compares the
 * key set and each value. tearDown clears the shared static brandStyles so later tests in the same
 * run do not see this brand.
 */
package com.solbetor.finder.objects.request;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbetor.finder.utils.GlobalVars;

import DaldeVo.Configs;

@RunWith(RobolectricTestRunner.class)
public class PromotionRequestObjectTest {

	@After
	public void tearDown() {
		// brandStyles is static, so it is reset after each test rather than left for the next one.
		GlobalVars.brandStyles = null;
	}

	@Test
	public void postStringWritesNamedFieldsAndLeavesNullsOut() {
		Configs configs = new Configs();
		configs.brands = new HashMap<Object, Map>();
		Map<String, Object> brand = new HashMap<String, Object>();
		brand.put("NetworkID", 7);
		// The brand sits under key 0, and its NetworkID of 7 is expected back as GasNetworkId
		// below.
		configs.brands.put(0, brand);
		GlobalVars.brandStyles = configs;

		PromotionRequestObject request = new PromotionRequestObject(RuntimeEnvironment.getApplication());
		request.PromoType = PromotionRequestObject.DEALS_TYPE;
		request.StationIDs = new int[] {12, 34};
		request.DeviceLatitude = 41.25;
		request.DeviceLongitude = -87.0;
		request.DealsPaging = new PromoPagingObject();
		request.DealsPaging.PageNumber = 2;

		JsonObject json = JsonParser.parseString(request.getPostString()).getAsJsonObject();

		// Comparing the exact key set means any field left null must be absent and no extra field
		// may appear.
		assertEquals(new HashSet<String>(Arrays.asList("GasNetworkId", "DeviceTypeId", "DeviceId", "DeviceLatitude",
				"DeviceLongitude", "DeviceTime", "PromoType", "StationIDs", "DealsPaging")), json.keySet());
		assertEquals("7", json.get("GasNetworkId").toString());
		assertEquals("41.25", json.get("DeviceLatitude").toString());
		// The longitude set as -87.0 is expected as the text -87, with no fractional part.
		assertEquals("-87", json.get("DeviceLongitude").toString());
		assertEquals("1", json.get("PromoType").toString());
		assertEquals("[12,34]", json.get("StationIDs").toString());
		// PageSize was never set, so it is expected at its default of 0 next to PageNumber.
		assertEquals("{\"PageNumber\":2,\"PageSize\":0}", json.get("DealsPaging").toString());
		// DeviceTime is filled by the request itself, so it is compared against the object's own
		// value rather than a fixed string.
		assertEquals(request.DeviceTime, json.get("DeviceTime").getAsString());
	}
}
