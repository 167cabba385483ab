/*
 * Autocomplete request for city names that fills its filters from the default shared preferences
 * and the app's amenity filters; the caller supplies searchText and autoCompleteContext.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.utils.GlobalVars;

public class CityNameRequestObject extends StandardRequestObject {

	
    public String searchText = "";
    public int amenityFuelFilter = 0;
    public int[] amenityFilter = null;
    public String brandId = "0";
    public int autoCompleteContext = 1;
    
    private static String[] cityNameFieldNames = {
    	"searchText",
    	"amenityFuelFilter",
    	"amenityFilter",
    	"brandId",
    	"autoCompleteContext"
    };
    
    /**
     * Values for autoCompleteContext, which defaults to STATION_SEARCH (1).
     */
    public static final int STATION_SEARCH = 1;
    public static final int ROUTE_FINDER = 2;
	
	public CityNameRequestObject(Context context) {
		super(context);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        try{
            // Parsed as a double and then truncated, so "2.0" and "2.7" both give 2; a non-numeric
            // value or any other failure falls back to 0.
            amenityFuelFilter = (int) Double.parseDouble(settings.getString("fuel_preference", "0"));

        }catch (Exception e){
            amenityFuelFilter = 0;
        }
        
        try{
			
			brandId = settings.getString("CurrentBrand", "0");
			
			
		}catch (Exception e){
			
			brandId = "0";
			
		}
		
		amenityFilter = GlobalVars.getAmenityFilters(context);
        
    }


    @Override
    public String[] getSpecificNames() {
        return cityNameFieldNames;
    }

}
