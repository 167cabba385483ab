/*
 * Posts the user's favourites to the staging host's MobileAppFavouriteStore endpoint. The body is
 * rebuilt from FavoritesListRequestObject on every generatePostString call, the response goes into
 * a new StandardResponseEntry, and finish does nothing.
 */
package com.solbetor.finder.loaders;

import android.content.Context;

import com.solbetor.finder.objects.request.FavoritesListRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.StagingUtils;

import java.io.Serializable;

public class FavoritesInputLoader extends StandardJSONLoader implements Serializable{
	
	public FavoritesInputLoader(Context context) {
		super(new StandardResponseEntry(), context);
	}

	@Override
	public void finish() {
		
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/sdservices/MobileAppFavouriteStore.ashx";
		
	}
	
	@Override
	public String generatePostString(Context context) {
		return new FavoritesListRequestObject(context).getPostString();
	}

}
