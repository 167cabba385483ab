/*
 * Builds a station-list result from a parsed response map: station details, map center and zoom, a
 * joined price disclaimer, feature-group image IDs, a route polyline wrapped in one step, and
 * paging counts. useOtherValues re-enters itself on the ImageFeatureGroup map and on each
 * FeatureGroupMap map, so one object gathers fields from several nesting levels, and later passes
 * overwrite earlier ones.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.Polyline;

import java.util.ArrayList;
import java.util.Map;

public class StationListEntry extends StandardResponseEntry implements JSONSerializable {

	public StationDetailEntry[] stations;
	public int zoom;
	public String longitude;
	public String latitude;
	public String disclaimer;
	public String featureGroupImage;
	public PArray imageIDs;
	public int imageHeight;
	public String copyrights;
	public PArray overview;
	public PArray steps;
	public int maxRecords;
	public int pageSize;
	/**
	 * Set in the constructor and passed to every StationDetailEntry built from the Stations list.
	 */
	private String fuelFilter;
	
	/**
	 * Linear search by equals over imageIDs. It returns 0 both for a match at index 0 and for no
	 * match at all. With IDs [3, 7], an argument equal to 7 gives 1.
	 */
	public int getImageIndex(Object image) {
		for (int x=0; x<imageIDs.getLength(); x++)
			if (imageIDs.get(x).equals(image)) return x;
		return 0;
	}
	
	public StationListEntry(String fuelFilter) {
		super();
		this.fuelFilter=fuelFilter;
	}

	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useOtherValues(Map data, Context context) {
		// stations assembly
		ArrayList list=getArrayList(data,"Stations",null);
		if (list!=null) {
			stations = new StationDetailEntry[list.size()];
			for (int x=0; x<stations.length; x++) {
				stations[x] = new StationDetailEntry(fuelFilter);
				// Each list element is cast to Map, so an element that is not a map throws
				// ClassCastException.
				Map map=(Map)list.get(x);
				stations[x].useValues(map,context);
			}
		}
		// center
		useValues(getMap(data,"Center",null),context);
		
		longitude = getString(data,"Longitude",longitude);
		latitude = getString(data,"Latitude",latitude);
		// The cast truncates, so a ZoomLevel of 12.7 becomes 12.
		zoom = (int)getDouble(data,"ZoomLevel",zoom);
		
		// disclaimer
		ArrayList dlist=getArrayList(data,"PriceDisclaimer",null);
		if (dlist!=null) {
			disclaimer="";
			for (int x=0; x<dlist.size(); x++) {
				// Lines are joined with newlines and no trailing one: ["A", "B"] gives "A\nB", and
				// an empty list gives an empty string.
				if (x>0) disclaimer+="\n";
				disclaimer+=(String)dlist.get(x);
			}
		}
		
		// feature group
		Map<Object,Object> imageFeatureGroup = getMap(data,"ImageFeatureGroup",null);
		if (imageFeatureGroup!=null) useOtherValues(imageFeatureGroup,context);
		featureGroupImage=getString(data, "FeatureGroupMobileImage", featureGroupImage);

		// Map stuff
		list = getArrayList(data, "FeatureGroupMap", null);
		if (list != null) for (int x = 0; x < list.size(); x++) useOtherValues((Map<Object,Object>) list.get(x), context);
		// Created only once, so the IDs added by the nested FeatureGroupMap passes accumulate. A
		// FeatureTypeId of 0, or an absent one, adds nothing.
		if (imageIDs==null) imageIDs = new PArray();
		int fvalue = getDoubleAsInt(data, "FeatureTypeId", 0);
		if (fvalue != 0) imageIDs.add(fvalue);
		// The fallback is doubled before the halving so that a fallback result keeps the value: 30
		// becomes 60 and then 30 again. An ImageHeight of 101 gives 50.
		imageHeight = (int) getDouble(data, "ImageHeight", imageHeight * 2) / 2;

		// Directions stuff
		copyrights = getString(data, "copyrights", copyrights);
		String buf = getString(data, "Points", null);
		if (buf != null) overview = Polyline.getPolyline(buf);
		
		// Replaced on every pass, including the nested ones. The step's polyline refers to the
		// same PArray as overview rather than a copy of it.
		steps = new PArray();
		StepEntry step = new StepEntry();
		steps.add(step);
		step.polyline = overview;
		Map<Object,Object> dmap = getMap(data, "Directions", null);
		if (dmap != null) useValues(dmap, context);
		
		// Other Directions States
		Map<Object,Object> omap = getMap(data, "overview_polyline", null);
		if (omap != null) useValues(omap, context);
		runArray(data.get("routes"), context);
		runArray(data.get("legs"), context);
		
		// paging info
		Map map=getMap(data,"Paging",null);
		if (map!=null) useOtherValues(map, context);
		maxRecords=(int)getDouble(data, "RecordCount", maxRecords);
		pageSize=(int)getDouble(data, "PageSize", pageSize);
	}

}
