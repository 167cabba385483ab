/*
 * Describes a station search. A caller sets only the fields its search kind needs and leaves the
 * rest at their defaults. setDirectionRequest builds a direction sub-request and stores it in its
 * JSON object form, and getSpecificNames returns the long field-name list to the base class.
 */
package com.solbetor.finder.objects.request;

import JSONSerializer.JSONSerializer.JSONObject;

import android.content.Context;

import java.io.Serializable;

public class StationListRequestObject extends StandardRequestObject implements Serializable {

    /**
     * Search-kind constants. The numbers run from 1 to 11 without 8 and are not in declaration
     * order, so refer to them by name and never by position.
     */
    public static final int CitySearch = 2;
    public static final int MapSearch =  1;
    public static final int NearMeSearch =  3;
    public static final int Zip = 6;
    public static final int PartialCity = 7;
    public static final int State = 5;
    public static final int StationList = 4;
    public static final int AllStations =  9;
    public static final int Directions = 10;
    public static final int PromoSearch = 11;

    /**
     * Each entry is a field name handed out through getSpecificNames. The array is shared and
     * static, so every instance reports the same list.
     */
    public static final String[] names = new String[] {
            "stationList", //0
            "gasNetworkId",
            "city",
            "state",
            "zip",
            "milesRadius",
            "fuelFilter",
            "maxLat",
            "minLat",
            "maxLong",
            "minLong",
            "spanLat", //11
            "spanLong",
            "amenityFuelFilter",
            "BrandId",
            "amenityFilter",
            "requestListType",
            "latitude", //17
            "longitude",
            "directionRequest",
            "brandId",
            "encodedPolyline",
            "PageNumber", //22
            "PageSize",
            "SearchId" //24
    };

    /**
     * The default is an empty array rather than null.
     */
    public String[] stationList = new String[0];
    public int gasNetworkId = 0;
    public String city = "";
    public String state = "";
    public String zip = "";
    /**
     * The wide default radius of 13000 stays in effect unless a caller sets a smaller one.
     */
    public int milesRadius = 13000;
    /**
     * Coordinates are held as text. Latitude and longitude start as "0", while the bounding-box
     * edges and spans below start empty.
     */
    public String latitude = "0";
    public String longitude = "0";

    public String maxLat = "";
    public String minLat = "";
    public String maxLong = "";
    public String minLong = "";

    public String spanLat = "";
    public String spanLong = "";

    public int amenityFuelFilter = 0;
    public String brandId = "0";
    public int[] amenityFilter = new int[0];

    public int requestListType = 0;
    /**
     * Stays null until setDirectionRequest runs.
     */
    public JSONObject directionRequest = null;
    public String encodedPolyline = "";
    public int SearchId = 0;

    public int PageNumber = 1;
    public int PageSize = 30;

    public StationListRequestObject(Context ctx)
    {
        super(ctx);
    }

    /**
     * Fills a new DirectionRequestObject with origin and destination and keeps only the JSON
     * object it produces. Each call replaces any earlier direction request.
     */
    public void setDirectionRequest(String origin, String destination, Context ctx)
    {
        DirectionRequestObject dro = new DirectionRequestObject(ctx);
        dro.origin = origin;
        dro.destination = destination;
        directionRequest = dro.getJSONObject();
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
