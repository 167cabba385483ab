/*
 * Request body for directions between origin and destination strings, which also reports whether
 * the device has a GPS location provider.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class DirectionRequestObject extends StandardRequestObject {

	public String origin = "";
	
	public String destination = "";

    public boolean hasLocationSensor = true;

    public static final String[] names = {
            "origin",
            "destination",
            "hasLocationSensor",
    };
	
	public DirectionRequestObject(Context context) {
		super(context);
        // Assigned after super returns, so it replaces the field's initial value of true.
        this.hasLocationSensor = hasGPSDevice(context);
	}

    /**
     * Returns false when the location service or its provider list is unavailable; otherwise
     * returns whether GPS_PROVIDER is among all providers, enabled or not.
     */
    public boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

	@Override
	public String[] getSpecificNames() {
		
		return names;
		
	}
	
	
}
