/*
 * Requests the store and station list using the supplied StationListRequestObject as the loadable,
 * so the base class posts its body. When includeAmenities is set, it first fills that object's
 * network, fuel, brand and amenity filters from preferences and globals. When the loader finishes,
 * it sends the handler an empty message.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

public class StationNameJSONLoader extends StandardJSONLoader {
	private Handler handler;

	public StationNameJSONLoader(JSONSerializable o, StationListRequestObject list, boolean includeAmenities, Context context, Handler handler) {
		super(o, context);

		// Filters are copied into the list object once, here, so preference changes after
		// construction do not reach this loader, even on a reinit reload.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		this.loadable = list;

		if (includeAmenities) {
			list.gasNetworkId = GlobalVars.getNetworkID(context);
			try {
				// The preference is read as text and may hold a decimal: "2.0" gives 2. A missing
				// key gives the "0" default, and unparsable text falls back to 0.
				list.amenityFuelFilter = (int)Double.parseDouble(settings.getString("fuel_preference", "0"));
			}
			catch (Exception e) {
				list.amenityFuelFilter = 0;
			}
			// getString throws ClassCastException when the key holds a non-string value; the catch
			// maps that case to brand "0".
			try {
				list.brandId = settings.getString("CurrentBrand", "0");
			}
			catch (Exception e) {
				list.brandId = "0";
			}
	
			list.amenityFilter = GlobalVars.getAmenityFilters(context);
		}

		this.handler = handler;
	}

	/**
	 * The empty bundle carries no result flag, so the receiver learns only that loading ended.
	 */
	@Override
	public void finish() {
		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		message.setData(b);
		handler.sendMessage(message);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/sdservices/store_network_listsV2.ashx";
	}
}
