/*
 * Long-press handler for station rows: outside edit mode it finds the pressed row's index by view
 * identity and shows that station's menu. It returns true in every case, so the long click is
 * consumed.
 */
package com.solbetor.finder.screens;

import android.view.View;

final class ListItemLongClickListener implements View.OnLongClickListener {

	private ListScreen listScreen;
	
	ListItemLongClickListener(ListScreen listScreen) {
		this.listScreen = listScreen;
	}
	
	public final boolean onLongClick(View buttonView) {
		if(!listScreen.editMode) {
			int listIndex = 0;
			while(listIndex < listScreen.stationEntries.size() && buttonView != listScreen.listViews[listIndex]) {
				listIndex++;
			}
			if(listIndex < listScreen.stationEntries.size()) {
				listScreen.showStationMenu(listScreen.stationEntries.get(listIndex));
			}
		}
		return true;
	}

}
