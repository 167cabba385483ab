/*
 * Handles a pick from a station's menu dialog. It closes the dialog, stores the action code
 * getMenuAction gives for the chosen item, and starts loading the given station's details.
 * ContextMenuHandler later reads that stored code to choose its action.
 */
package com.solbetor.finder.screens;

import android.view.View;
import android.widget.AdapterView;

import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.CustomDialog;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	private ListScreen listScreen;
	private CustomDialog dialog;
	private StationDetailEntry entry; 
	
	ListItemClickListener(ListScreen listScreen, CustomDialog dialog, StationDetailEntry entry) {
		this.listScreen = listScreen;
		this.dialog = dialog;
		this.entry = entry;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		listScreen.contextMenuSelectedItemPosition = listScreen.getMenuAction(listScreen.items.get(position));
		listScreen.loadStationDetails(entry.getId());
	}
}
