/*
 * Request body for a check-in at one station, with a free-text comment, the station id and an
 * array of social network ids; the array starts empty, not null.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class CheckInRequest extends StandardRequestObject {

    public String comment = "";
    public int stationID = 0;
    public int[] socialMediaNetworks = new int[0];

    public CheckInRequest(Context context) {
        super(context);

    }
	
	private static String[] checkInFieldNames = {
		"comment",
		"stationID",
		"socialMediaNetworks"
	};


    @Override
    public String[] getSpecificNames() {
        return checkInFieldNames;
    }

}
