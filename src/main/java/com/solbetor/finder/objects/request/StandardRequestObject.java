/*
 * Base request body whose constructor fills device, network, location and time fields; subclasses
 * add their own fields by overriding getSpecificNames. getNames places the six standard names
 * before the specific ones. getPostString and getJSONObject pass that list, with this object, to
 * JSONObject, so only fields named in the list are sent. setField assigns a field by name through
 * reflection.
 */
package com.solbetor.finder.objects.request;

import JSONSerializer.JSONSerializer.JSONObject;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;
import java.util.Date;

public class StandardRequestObject implements JSONLoadable, Serializable{
	
	public StandardRequestObject(Context context){
		
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Field initializers run before this constructor body, so the values set here are not
		// overwritten by the defaults declared below.
		GasNetworkId = GlobalVars.getNetworkID(context);
		DeviceTypeId = context.getString(R.string.OS);
		DeviceId = GlobalVars.getDeviceID(context) + "";
		// Latitude and longitude stay 0 when there is no location handler or it returns no
		// location.
		Location loc = null;
		
		if (GlobalVars.locationHandler != null){
			loc = GlobalVars.locationHandler.getSelfLocation(context);
		}
        
        if (loc != null){
        	DeviceLatitude = loc.getLatitude();
        	DeviceLongitude = loc.getLongitude();
        }
		
		resetTime();
		
	}
	
	public int GasNetworkId = 0;
	
	public String DeviceTypeId = "";
	
	public String DeviceId = "";
	
	public double DeviceLatitude = 0;
	
	public double DeviceLongitude = 0;
	
	public String DeviceTime = "";
	
	public String[] getNames(){
		
		String[] names = getSpecificNames();
		
		String[] allNames = new String[standardFieldNames.length + names.length];
		
		for (int i = 0; i < allNames.length; i++){
			
			if (i < standardFieldNames.length){
				
				allNames[i] = standardFieldNames[i];
				
			}else{
				
				allNames[i] =  names[i - standardFieldNames.length];
				
			}
			
		}
		
		// With six standard names and one specific name, the result has seven entries, with the
		// standard names first.
		return concatenateStringArray(standardFieldNames, getSpecificNames());
		
	}
	
	/**
	 * Returns a new array holding arr1 followed by arr2; a null argument throws
	 * NullPointerException.
	 */
	public String[] concatenateStringArray(String[] arr1, String[] arr2){
		
		String[] allNames = new String[arr1.length + arr2.length];
		
		for (int i = 0; i < allNames.length; i++){
			
			if (i < arr1.length){
				
				allNames[i] = arr1[i];
				
			}else{
				
				allNames[i] =  arr2[i - arr1.length];
				
			}
			
		}
		
		return allNames;
		
	}
	
	public String[] getSpecificNames(){
		
		return new String[0];
		
	}
	
	public void setField(String field, Object value){
		
		try {
			
			// getDeclaredField sees only fields declared by the runtime class itself, so inherited
			// fields such as DeviceId are not found; any failure is printed and the field is left
			// unchanged.
			this.getClass().getDeclaredField(field).set(this, value);
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
	}
	
	private static String[] standardFieldNames = {
		"GasNetworkId",
		"DeviceTypeId",
		"DeviceId",
		"DeviceLatitude",
		"DeviceLongitude",
		"DeviceTime"
	};

	@Override
	public boolean isValid() {
		
		boolean valid = true;

		// Validity depends only on DeviceId, as judged by VerifyFields.isNull.
		valid = !VerifyFields.isNull(DeviceId);
		
		return valid;
		
	}

	@Override
	public String getPostString() {

		JSONObject json = new JSONObject(this, getNames());
		
		return json.toString();
		
	}
	
	public JSONObject getJSONObject(){
		
		return new JSONObject(this, getNames());
		
	}
	
	public void resetTime(){
		
		// Milliseconds since the Unix epoch, as a decimal string; the constructor calls this, and
		// callers can call it again to refresh a reused object.
		DeviceTime = (new Date().getTime()) + "";
		
	}
	

}
