/*
 * Builds a station search URL from coordinates and zip, from a city and state, or from a URL given
 * as is. It then turns the stream of element names and values into StationEntry objects and hands
 * them to a Handler. generateUrlString(Context) must run first, because it loads the fuel
 * preference that useElement compares against. Each "Price" element closes the station being
 * filled and opens a new one, so entries are committed one step late and finish commits the last.
 * finish posts a bundle with the station list and the center coordinates read after a "center"
 * element.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.StationEntry;
import com.solbetor.finder.utils.Formatter;
import com.solbetor.finder.utils.GlobalVars;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StationNameLoader extends StandardLoader {
	
	/**
	 * Center of the result set, filled by lat/long elements that come after a "center" element;
	 * stays 0 until then.
	 */
	private double centerLatitude;
	private double centerLongitude;
	private String fuelPreference;

	/**
	 * Search inputs; a latitude or longitude of 0 counts as missing when generateUrlString picks
	 * the city search.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private String zip = "";
	private String city;
	private String state;
	/**
	 * Station being filled from the element stream; null until the first "Price" element.
	 */
	private StationEntry currentStation = null;
	/**
	 * Index at which the next station is committed; it also becomes that station's number.
	 */
	private int stationCount = 0;
	/**
	 * Set by a "center" element and never cleared here, so every later lat/long goes to the center
	 * fields instead of a station.
	 */
	private boolean inCenterTag = false;
	private final Handler handler;
	private final SharedPreferences preferences;

	/**
	 * When no URL is given, generateUrlString calls equals on zip, so zip must not be null.
	 */
	public StationNameLoader(double latitude, double longitude, String zip, String city, String state, Context context, Handler handler) {
		super(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		this.latitude = latitude;
		this.longitude = longitude;
		this.zip = zip;
		this.city = city;
		this.state = state;
		this.handler = handler;
	}
	
	/**
	 * With no search inputs, generateUrlString falls through to the coordinate search at 0,0 with
	 * an empty zip.
	 */
	public StationNameLoader(Context context, Handler handler) {
		super(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		this.handler = handler;
	}
	
	/**
	 * A non-null urlString is returned unchanged by generateUrlString, and neither builder runs.
	 */
	public StationNameLoader(String urlString, Context context, Handler handler) {
		super(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		this.handler = handler;
		this.urlString = urlString;
	}
	
	/**
	 * Takes longitude before latitude; each still goes to its own query parameter.
	 */
	public String generateUrlString(Context context, double longitude, double latitude, String zip, int miles) {
		String fuelPref=this.fuelPreference;
		
		// A miles value of 0 is replaced by 13000.
		if (miles==0) {
			miles = 13000;
		}
		
		String url="http://"+context.getString(R.string.product_server)+context.getString(R.string.divider_parkingdata)+
			"?lat="+latitude+"&long="+longitude+"&f="+fuelPref+"&c=test&k=test&tme=999&zip="+zip+"&rtn=30"+
			"&miles="+miles+"&d=0&b="+
			GlobalVars.getNetworkID(context);
		return url;
	}
	
	public String generateUrlString(Context context, String city, String state) {
		if (state==null) {
			state = "";
		}
		
		if (city==null) {
			city = "";
		}
		
		// Only spaces are replaced, so "Las Vegas" becomes "Las+Vegas"; other characters are left
		// as they are.
		city = city.replace(' ', '+');
		
		String url="http://"+context.getString(R.string.product_server)+context.getString(R.string.divider_stationnamesearch)+
			"?lat=0&long=0&c=test&k=test&tme=999&city="+city+"&state="+state+"&miles=13000&d=0&b="+context.getString(R.string.networkID)+
			"&rtn=30"+
			"&f="+fuelPreference;
		return url;
	}

	@Override
	public String generateUrlString(Context context) {
		String url = "";
		// Loads the preference before any builder runs, since both put it in the query and
		// useElement calls equals on it.
		loadFuelPreference();
		
		// Priority goes to a given URL, then the city search, then the coordinate search. For
		// example, lat 0, long 0, zip "" and city "Reno" pick the city search; any non-empty zip
		// picks the coordinate search.
		if (urlString != null) {
			url = urlString;
		}
		else if ((latitude == 0 || longitude == 0) && zip.equals("") && city != null && !city.equals("")) {
			url = generateUrlString(context, city, state);
		} else {
			url = generateUrlString(context, longitude, latitude, zip, 0);
		}
		return url;
	}
	
	@Override
	public void useElement(String elementName, String newValue) {
		// With three stations, the first two are added here when the next "Price" arrives, and the
		// third is added in finish.
		if (elementName.equals("Price")) {
			if (currentStation != null) {
				getTheList().add(currentStation, stationCount);
				currentStation.setStationNum(stationCount);
				stationCount++;
			}
			currentStation = new StationEntry();
		} else if (elementName.equals("gsid")) {
			// Fields that arrive before the first "Price" would find currentStation null, so each
			// station must open with "Price". Ids are parsed as doubles and truncated, so "12.0"
			// gives 12.
			currentStation.setId((int) Double.parseDouble(newValue));
		} else if (elementName.equals("center")) {
			inCenterTag = true;
		} else if (elementName.equals("address")) {
			currentStation.setAddress(newValue);
		} else if (elementName.equals("station_nm")) {
			currentStation.setName(newValue);
		} else if (elementName.equals("address")) {
			currentStation.setAddress(newValue);
		} else if (elementName.equals("distance")) {
			// Distances and prices are formatted through a Formatter built from the first entry of
			// Locale.getAvailableLocales(), with 2 as the second argument.
			Locale[] locales = Locale.getAvailableLocales();
			Formatter formatter = new Formatter(locales[0].toString());
			currentStation.setDistance(formatter.formatNumber(Double.parseDouble(newValue), 2));
		}
		
		else if (elementName.equals("brand_id")) currentStation.setBrandID((int) Double.parseDouble(newValue));
		else if ((fuelPreference.equals("Regular") || fuelPreference.equals("All")) && elementName.equals("reg_price")) {
			// Only the price field that matches the stored preference is kept. "All" takes the
			// regular price, and the default "0" matches no branch, so no price is set.
			Locale[] locales = Locale.getAvailableLocales();
			Formatter formatter = new Formatter(locales[0].toString());
			currentStation.setPriceString(formatter.formatNumber(Double.parseDouble(newValue), 2));
		}
		else if (fuelPreference.equals("Midgrade") && elementName.equals("mid_price")) {
			Locale[] locales = Locale.getAvailableLocales();
			Formatter formatter = new Formatter(locales[0].toString());
			currentStation.setPriceString(formatter.formatNumber(Double.parseDouble(newValue), 2));
		}
		else if (fuelPreference.equals("Premium") && elementName.equals("prem_price")) {
			Locale[] locales = Locale.getAvailableLocales();
			Formatter formatter = new Formatter(locales[0].toString());
			currentStation.setPriceString(formatter.formatNumber(Double.parseDouble(newValue), 2));
		}
		else if (fuelPreference.equals("Diesel") && elementName.equals("dies_price")) {
			Locale[] locales = Locale.getAvailableLocales();
			Formatter formatter = new Formatter(locales[0].toString());
			currentStation.setPriceString(formatter.formatNumber(Double.parseDouble(newValue), 2));
		}
		else if (elementName.equals("lat")) {
			// Whether the value goes to the center or to the station depends on whether a "center"
			// element has been seen.
			if (inCenterTag) {
				this.centerLatitude = Double.parseDouble(newValue);
			} else {
				currentStation.setLat(Double.parseDouble(newValue));
			}
		} else if (elementName.equals("long")) {
			if (inCenterTag) {
				this.centerLongitude = Double.parseDouble(newValue);
			} else {
				currentStation.setLon(Double.parseDouble(newValue));
			}
		}
	}
	
	@Override
	public void finish() {
		// Commits the last pending station; stationCount is not advanced after it.
		if (currentStation != null) {
			getTheList().add(currentStation, stationCount);
			currentStation.setStationNum(stationCount);
		}
		Message msgObj = handler.obtainMessage();
		Bundle b = new Bundle();
		// A non-null list gives result true with the stations and center coordinates; otherwise
		// the bundle holds only result false.
		if(getTheList() != null) {
			b.putBoolean("result", true);
			// The copy from getStations is an ArrayList, which lets the list go into the Bundle as
			// Serializable.
			b.putSerializable("list", (Serializable) getStations());
			b.putDouble("center_latitude", centerLatitude);
			b.putDouble("center_longitude", centerLongitude);
		}
		else {
			b.putBoolean("result", false);
		}
		msgObj.setData(b);
		handler.sendMessage(msgObj);
	}
	
	private void loadFuelPreference() {
		// Falls back to "0" when no preference is stored.
		fuelPreference = preferences.getString("fuel_preference", "0");
	}
	
	/**
	 * Copies entries 0 to getLength()-1 in index order, casting each one to StationEntry.
	 */
	private List<StationEntry> getStations() {
		List<StationEntry> stations = new ArrayList<StationEntry>();
		for (int i=0; i<getTheList().getLength(); i++) {
			stations.add((StationEntry) getTheList().get(i));
		}
		return stations;
	}

}
