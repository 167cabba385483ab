/*
 * Handles the yes button of the single-favorite dialog that ContextMenuHandler shows. It empties
 * the favorites, adds the list screen's current station with its id and name, and then closes the
 * dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.utils.Favorites;

final class FavoriteConfirmListener implements DialogInterface.OnClickListener {

	private ContextMenuHandler contextMenuHandler;
	
	FavoriteConfirmListener(ContextMenuHandler contextMenuHandler) {
		this.contextMenuHandler = contextMenuHandler;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Favorites.emptyFavorites(true, contextMenuHandler.listScreen.getBaseContext());
		Favorites.addToFavorites(contextMenuHandler.listScreen.station.getId(), true, contextMenuHandler.listScreen.station.getName(), contextMenuHandler.listScreen.getBaseContext());
		dialog.dismiss();
	}

}
