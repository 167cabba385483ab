/*
 * Holds three cached configuration version numbers (settings, styles and strings);
 * InitRequestObject fills them and embeds them as a JSON object in its request.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class ConfigVersions extends StandardRequestObject {

    public int settings = 0;
    public int styles = 0;
    public int strings = 0;
    
    private static String[] configVersionFieldNames = {
    	"settings",
    	"styles",
    	"strings"
	};

    public ConfigVersions(Context context){
        super(context);
    }


    @Override
    public String[] getSpecificNames() {
        return configVersionFieldNames;
    }

}
