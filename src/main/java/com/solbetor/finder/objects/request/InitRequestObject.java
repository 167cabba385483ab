/*
 * Builds the app's initialization request, which adds to the device fields and caller-filled
 * public fields a report of the cached configuration versions the app holds. The constructor reads
 * the "versions" map from GlobalVars.brandStyles and copies it into a ConfigVersions. It then
 * embeds that object as nested JSON and stores it in GlobalVars.prevVersion.
 */
package com.solbetor.finder.objects.request;

import JSONSerializer.JSONSerializer.JSONObject;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solbetor.finder.utils.GlobalVars;

import java.util.Map;

public class InitRequestObject extends StandardRequestObject {

    public String DeviceToken = "";
    public String CellNumber = "";
    public String LoyaltyCardNumber = "";
    public String Model = "";
    public String SoftwareVersion = "";
    public String OpenStoreMobileAppVersion = "";
    public int OpenStoreMobileAppReleaseNumber = -1;
    public String DeviceUniqueUID = "";
    public String SecurityKey = "";

    public String DateOfBirthString = "";

    public JSONObject AppConfigCacheVersions = null;

    public boolean IncludeConfigurations = true;

    public String ConfigurationNumber = "0";

    public double DisplayPixelDensity = 2.0;

    public InitRequestObject(Context context) {
        super(context);
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        ConfigurationNumber = "0";
        
        ConfigVersions versions = new ConfigVersions(context);
        
        // With no loaded brand styles, or no "versions" entry, all three versions stay 0.
        if (GlobalVars.brandStyles != null){
			
			Map versionMap = GlobalVars.brandStyles.brands.get("versions");
			
			if (versionMap != null){
				
                try
                {
                    // Each value is unboxed from the map; a missing key makes the unboxing throw
                    // NullPointerException, which is caught, so values assigned before it keep
                    // their values and the rest stay 0.
                    versions.settings = (Integer) versionMap.get("Settings");
                    versions.strings = (Integer) versionMap.get("Strings");
                    versions.styles = (Integer) versionMap.get("Styles");
                }
                catch (NullPointerException e)
                {

                }

			}
			
		}

        // The nested object is built from ConfigVersions' own getNames, so it holds the standard
        // device fields as well as the three versions.
        AppConfigCacheVersions = versions.getJSONObject();

        GlobalVars.prevVersion = versions;
        
    }

    public static final String[] names = {
        "DeviceToken",
        "CellNumber",
        "LoyaltyCardNumber",
        "Model",
        "SoftwareVersion",
        "OpenStoreMobileAppVersion",
        "OpenStoreMobileAppReleaseNumber",
        "DeviceUniqueUID",
        "SecurityKey",
        "DateOfBirthString",
        "AppConfigCacheVersions",
        "IncludeConfigurations",
        "ConfigurationNumber",
        "DisplayPixelDensity",
    };

    @Override
    public String[] getSpecificNames() {
        
        return names;
        
    }
}
