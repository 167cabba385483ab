/*
 * Request body carrying the station ids that Favorites.getFavorites() returns at construction,
 * which replace the empty default array.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import com.solbetor.finder.utils.Favorites;

public class FavoritesListRequestObject extends StandardRequestObject{

    public int[] stationIds = new int[0];

    public FavoritesListRequestObject(Context context) {
        super(context);
        
        stationIds = Favorites.getFavorites();
        
    }

    public static final String[] names = {
        "stationIds"
    };

    @Override
    public String[] getSpecificNames() {
        return names;
    }

    
		
}
