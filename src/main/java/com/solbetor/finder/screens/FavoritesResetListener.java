/*
 * Confirms a favorites reset on StationScreen: it clears the stored favorites, adds the shown
 * station back as the only favorite, hides the favorites control and closes the dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.view.View;

import com.solbetor.finder.utils.Favorites;

final class FavoritesResetListener implements DialogInterface.OnClickListener {
	private StationScreen parent;
	
	FavoritesResetListener(final StationScreen s){
		parent = s;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		// Emptying must come first; otherwise the station just added would be wiped too.
		Favorites.emptyFavorites(true, parent.getBaseContext());
		Favorites.addToFavorites(parent.station.getId(), true, parent.station.getName(), parent.getBaseContext());
		// Hiding the control keeps the screen from offering a reset again.
		parent.favorites.setVisibility(View.GONE);
		try{ 
			arg0.dismiss(); 
		} catch(final Exception e){}
	}
}
