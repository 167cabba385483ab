/*
 * Handles taps on a station row's icon button. In edit mode it toggles the row station's favorite
 * state and refreshes that row's heart. Otherwise it opens the tapped station's details.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.Favorites;

final class ListIconClickListener implements View.OnClickListener {

	private ListScreen listScreen;
	private StationRowViews row;
	
	ListIconClickListener(ListScreen listScreen, StationRowViews row) {
		this.listScreen = listScreen;
		this.row = row;
	}
	
	public final void onClick(View buttonView) {
		int listIndex = 0;
		// The row index is found by identity against listViews; an unmatched view leaves it equal
		// to the entry count, so nothing happens.
		while(listIndex < listScreen.stationEntries.size() && buttonView != listScreen.listViews[listIndex]) {
			listIndex++;
		}
		
		if(listIndex<listScreen.stationEntries.size()) {
			if(listScreen.editMode) {
				StationDetailEntry buttonStation = (StationDetailEntry)row.iconView.getTag();
				
				// The icon's current background decides the action: the add drawable means add,
				// anything else means remove.
				if(row.iconView.getBackground() == listScreen.favAdd) {
					Favorites.addToFavorites(buttonStation.getId(), false, buttonStation.getName(), listScreen.thisActivity);
				} else {
					Favorites.removeFromFavorites(buttonStation.getId(), false, listScreen.thisActivity);
				}
				
				listScreen.updateHeart(listIndex);
				
			} else {
				Intents intents = new Intents(listScreen);
				intents.startStationDetails(listScreen.stationEntries.get(listIndex).getId());
			}
		}
	}
}
