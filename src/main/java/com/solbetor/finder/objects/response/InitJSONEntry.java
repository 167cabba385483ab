/*
 * Turns the server's init response map into this entry's public fields and into shared app state.
 * useOtherValues reads the scalar fields by passing each field's current value as the fallback
 * argument. It rebuilds each list section into a typed array, wrapping each section in an Action
 * that is created before parsing and finished after. Along the way it writes the fuel preference
 * and barcode key to the default SharedPreferences, and it fills GlobalVars.brandStyles and
 * GlobalVars.defaultBrand. The version map in brandStyles must exist before parseSettingVersions
 * runs, because that method reads from it and writes to it.
 */
package com.solbetor.finder.objects.response;

import DaldeVo.Configs;
import DaldeVo.SettingsGroupEntry;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.Brand;
import com.solbetor.finder.objects.StationSearchFilter;
import com.solbetor.finder.objects.WebviewDescription;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.JSONUtils;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InitJSONEntry extends StandardResponseEntry implements Serializable
{
	public String action;
	public String actionMessage;
	public String deviceID;
	public String serverToken;
	public String emailTitle;
	public String emailBody;
	public String smsBody;
	
	public PArray overrideSettings;
	public SocialNetworkEntry[] socialNetworks;
	
	public String grantSocialNetworkUrl;
	public String grantSocialNetworkSuccessPageName;
	public String grantSocialNetworkErrorPageName;
	public String loyaltyRegistrationWebViewUrl;
	public String loyaltyRegistrationSuccessUrlSubstring;
	public String loyaltyRegistrationCancelUrlSubstring;
	public int numberOfUnpolledMessages;
	public ArrayList grantedSocialNetworks;
	
	public StationSearchFilter[] fuelTypeFilters;
	public StationSearchFilter[] amenitySearchFilters;
	public com.solbetor.finder.objects.FeedbackDepartment[] feedbackDepartments;
	public Mode[] modes;
	
	public WebviewDescription[] webviews;
	public String gasPricesDisclaimer;
	public Brand[] brands;
	
	public String barcodeGUID;
	public CustomerActionResult initActionResult;
	
	public InitJSONEntry(Action action, Context context)
	{
		super(action, context);
		// Starts the token as an empty string so it is non-null before any response has been
		// parsed; RequestToken later replaces it.
		serverToken = "";
	}
	
	public void useOtherValues(Map object, Context context)
	{		
		//------------
		//Get known fields
		//------------
		action = getString(object, "Action", action);
		actionMessage = getString(object, "ActionMessage", actionMessage);
		// The stored deviceID is parsed back to an int to serve as the fallback, so it must hold
		// digits whenever it is not null. A DeviceId of 42.0 becomes the string "42"; the int cast
		// drops any fraction.
		deviceID = "" + ( (int)getDouble(object, "DeviceId", VerifyFields.isNull(deviceID) ? 0 : Integer.parseInt(deviceID) ) );
		gasPricesDisclaimer = getString(object, "GasPricesDisclaimer", gasPricesDisclaimer);
		
		
		// OverrideSettings entries are appended to the existing list rather than replacing it, so
		// calling this method again adds to what an earlier call stored.
		ArrayList array = getArrayList(object, "OverrideSettings", null);
		if(array != null && overrideSettings == null)
			overrideSettings = new PArray();
		for(int i = 0; array != null && i < array.size(); i++)
			overrideSettings.add(array.get(i));
	
		//------------
		//Get other fields
		//------------
		Action tmp;
		
		//parse fuel filters
		tmp = new Action("parse fuel filters", this.thisAction, context);
		array = getArrayList(object, "FuelTypeFilters", null);
		if(array != null)
		{
			// Slot 0 is reserved for a synthetic "All" filter, so the array is one longer than the
			// server list. With 3 server filters the length is 4, and the loop fills slots 1 to 3
			// from array indices 0 to 2.
			fuelTypeFilters = new StationSearchFilter[array.size() + 1];
			fuelTypeFilters[0] = new StationSearchFilter();
			fuelTypeFilters[0].displayName = "All";
			fuelTypeFilters[0].featureID = "0";
			boolean prefIsValid = false;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			String fuel_preference = (prefs.getString("fuel_preference", "0"));
			// "0" is the id of the synthetic "All" filter, so a stored preference of "0" counts as
			// valid without any search.
			if(fuel_preference.equals("0")){
				prefIsValid = true;
			}
			for(int i = 0; i < fuelTypeFilters.length-1; i++)
			{
				fuelTypeFilters[i+1] = new StationSearchFilter();
				JSONUtils.deserialize((Map)array.get(i), fuelTypeFilters[i+1], context);
				// The stored preference stays valid only if some server filter carries the same
				// featureID.
				if(fuelTypeFilters[i+1].featureID.equals(fuel_preference)) // validate current fuel type preference
					prefIsValid = true;
			}
			// If the saved fuel type is not among the filters just received, the preference falls
			// back to "All" ("0").
			if(!prefIsValid)
			{
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("fuel_preference", "0");
				edit.commit();
			}
		}
		// The Action is finished whether or not the FuelTypeFilters list was present.
		tmp.finish(context);
		
		//parse amenity filters
		tmp = new Action("parse amenity filters", this.thisAction, context);
		array = getArrayList(object, "AmenitySearchFilters", null);
		if(array != null)
		{
			this.amenitySearchFilters = new StationSearchFilter[array.size()];
			for(int i = 0; i < amenitySearchFilters.length; i++)
			{
				amenitySearchFilters[i] = new StationSearchFilter();
				JSONUtils.deserialize((Map)array.get(i), amenitySearchFilters[i], context);
			}
		}
		tmp.finish(context);
		
		//parse webviews
		tmp = new Action("parse webviews", this.thisAction, context);
		array = getArrayList(object, "WebViews", null);
		if(array != null)
		{
			webviews = new WebviewDescription[array.size()];
			for(int i = 0; i < webviews.length; i++)
			{
				webviews[i] = new WebviewDescription();
				JSONUtils.deserialize((Map)array.get(i), webviews[i], context);
			}
		}
		tmp.finish(context);
		
		
		//Feedback departments
		tmp = new Action("parse feedback departments", this.thisAction, context);
		array = getArrayList(object, "FeedbackDepartments", null);
		if(array != null)
		{
			PArray newList = new PArray(array.size());
			
			for(int i = 0; i < array.size(); i++)
			{
				com.solbetor.finder.objects.FeedbackDepartment entry = new com.solbetor.finder.objects.FeedbackDepartment();
				JSONUtils.deserialize((Map)array.get(i), entry, context);
				// Departments marked isStore are dropped, so the final array is sized to the kept
				// count rather than the server count.
				if(!entry.isStore)
					newList.add(entry);
			}
			//copy the new list to the master list
			this.feedbackDepartments = new com.solbetor.finder.objects.FeedbackDepartment[newList.getLength()];
			newList.getArrayCopy(this.feedbackDepartments);
		}
		tmp.finish(context);

		//Get the modes
		tmp = new Action("parse modes", this.thisAction, context);
		array = getArrayList(object, "Modes", null);
		if(array != null)
		{
			modes = new Mode[array.size()];
			for(int i = 0; i < modes.length; i++)
			{
				modes[i] = new Mode();
				JSONUtils.deserialize((Map)array.get(i), modes[i], context);
			}
		}
		tmp.finish(context);
	

		//Get the first action
		tmp = new Action("parse init action results", this.thisAction, context);
		// initActionResult is replaced with a fresh object on every call, even when
		// InitActionResult is absent from the response.
		initActionResult = new CustomerActionResult();
		JSONUtils.deserialize(getMap(object, "InitActionResult", null), initActionResult, context);
		tmp.finish(context);
		
		grantedSocialNetworks = getArrayList(object, "GrantedSocialNetworks", grantedSocialNetworks);
		grantSocialNetworkUrl = getString(object, "GrantSocialNetworkUrl", grantSocialNetworkUrl);
		grantSocialNetworkSuccessPageName = getString(object, "GrantSocialNetworkSuccessPageName", grantSocialNetworkSuccessPageName);
		grantSocialNetworkErrorPageName = getString(object, "GrantSocialNetworkErrorPageName", grantSocialNetworkErrorPageName);
		loyaltyRegistrationWebViewUrl = getString(object, "LoyaltyRegistrationWebViewUrl", loyaltyRegistrationWebViewUrl);
		loyaltyRegistrationSuccessUrlSubstring = getString(object, "LoyaltyRegistrationSuccessUrlSubstring", loyaltyRegistrationSuccessUrlSubstring);
		loyaltyRegistrationCancelUrlSubstring = getString(object, "LoyaltyRegistrationCancelUrlSubstring", loyaltyRegistrationCancelUrlSubstring);
		numberOfUnpolledMessages = (int)getDouble(object, "NumberOfUnpolledMessages", numberOfUnpolledMessages);
		
		emailTitle = getString(object, "ShareAppEmailSubject", emailTitle);
		emailBody = getString(object, "ShareAppEmailBody", emailBody);
		smsBody = getString(object, "ShareAppSmsBody", smsBody);
		
		serverToken = getString(object, "RequestToken", serverToken);
		
		//check in services
		tmp = new Action("parse social media", this.thisAction, context);
		array = getArrayList(object, "SocialMedia", null);
		if(array != null)
		{
			PArray newList = new PArray(array.size());
			
			for(int i = 0; i < array.size(); i++)
			{
				SocialNetworkEntry entry = new SocialNetworkEntry();
				entry.useValues((Map)array.get(i), context);
				
				// An entry is kept only if it is available and its id appears in
				// AppSettings.checkInServicesAvailable. The break ensures one entry is added at
				// most once, even if its id is listed twice.
				if(entry.available)
				{
					for(int j = 0; j < AppSettings.checkInServicesAvailable.length; j++)
						if(entry.id == AppSettings.checkInServicesAvailable[j])
						{
							newList.add(entry);
							break;
						}
				}
			}
			
			//copy the new list to the master list
			this.socialNetworks = new SocialNetworkEntry[newList.getLength()];
			newList.getArrayCopy(this.socialNetworks);
		}
		tmp.finish(context);
		
		//Get brands
		tmp = new Action("parse brands", this.thisAction, context);
		array = getArrayList(object, "Brands", null);
		if(array != null)
		{
			PArray newList = new PArray();
			// An "All" brand with id 0 always comes first. If the server sends 5 brands and 3 of
			// them are filterable, the brands array has length 4.
			newList.add(new Brand("All", 0));
			
			for(int i = 0; i < array.size(); i++)
			{
				Brand entry = new Brand();
				entry.useValues((Map)array.get(i), context);
				
				if(entry.isFilterable)
				{
					newList.add(entry);
				}
			}
			
			//copy the new list to the master list
		
			this.brands = new Brand[newList.getLength()];
			newList.getArrayCopy(this.brands);
		}
		tmp.finish(context);
		
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		// The ImageCacheKeyPrefix value is saved under the barcode_GUID preference key; the
		// barcodeGUID field itself is not set here.
		edit.putString("barcode_GUID", getString(object, "ImageCacheKeyPrefix", null));
		edit.commit();
		
		//------------
		//setup the theming
		//------------
		if(GlobalVars.brandStyles == null)
		{
			// Creates the brand style config with an empty "versions" map on first use.
			// parseSettingVersions casts and writes that map, so it has to exist first.
			GlobalVars.brandStyles = new Configs();
			GlobalVars.brandStyles.brands = new HashMap();
			GlobalVars.brandStyles.brands.put("versions", new HashMap());
		}
		
		// MobileAppConfigurations is handed to the inherited useValues, which runs before the
		// setting groups are versioned.
		useValues(getMap(object, "MobileAppConfigurations", null), context);
		
		// Each of the four group lists records its own highest version under its own title in the
		// shared versions map.
		parseSettingVersions("Strings", object, context);
		parseSettingVersions("Styles", object, context);
		parseSettingVersions("Settings", object, context);
		parseSettingVersions("ExternalSettings", object, context);
		
		// DefaultBrandId overwrites the global default brand, keeping the current value as the
		// fallback.
		GlobalVars.defaultBrand = (int)getDouble(object, "DefaultBrandId", GlobalVars.defaultBrand);
	}
	

	/**
	 * Parses all the single setting groups
	 * @param title -- The title of the list
	 * @param object -- The object containing the list
	 * @param context -- The context
	 */
	private void parseSettingVersions(String title, Map object, Context context)
	{
		// Finds the highest version among the named group's entries and stores it in the shared
		// versions map under that group's title.
		Action tmp = new Action("parse " + title, this.thisAction, context);
		ArrayList array = getArrayList(object, title, null);
		if(array != null)
		{
			Map versionMap = (Map)GlobalVars.brandStyles.brands.get("versions");
			int version = 0;
			try {
				// If there is no stored version for this title, unboxing null throws a
				// NullPointerException, which is caught so the version stays 0.
				version = (Integer)versionMap.get(title);
			} catch (NullPointerException e) {}
			
			for(int i = 0; i < array.size(); i++)
			{
				SettingsGroupEntry settingsEntry = new SettingsGroupEntry();
				settingsEntry.useValues((Map)array.get(i), context);
				
				// Only raises the value, so the result is the maximum of the stored version and
				// the versions of all entries. For example, a stored 3 with entries at 2 and 5
				// gives 5.
				if(settingsEntry.version > version)
					version = (int)settingsEntry.version;
			}
			// Writes the value back even when it is unchanged, so a title seen for the first time
			// is recorded with at least 0.
			versionMap.put(title, (Integer)version);
			tmp.finish(context);
		}
	}
}
