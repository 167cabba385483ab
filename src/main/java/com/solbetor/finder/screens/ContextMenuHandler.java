/*
 * Runs the action the user picked from a station's menu once the station details load has reported
 * back. The handler reads a boolean "result" from the message bundle and does nothing when it is
 * false. When it is true, it switches on the list screen's contextMenuSelectedItemPosition, which
 * ListItemClickListener stores earlier. It then acts on the list screen's station through Intents
 * or the favorites store and closes the progress dialog. The single-favorite branch hands the yes
 * button to FavoriteConfirmListener, which reaches the same list screen through this handler's
 * listScreen field.
 */
package com.solbetor.finder.screens;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Favorites;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

final class ContextMenuHandler extends Handler {

	final ListScreen listScreen;
	
	ContextMenuHandler(ListScreen listScreen) {
		super();
		this.listScreen = listScreen;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		boolean result = msg.getData().getBoolean("result");
		// deal stays 0 unless case 3 finds AppSettings.showDealInMenu set; in that case it carries
		// the station id to the menu screens.
		int deal = 0;

		if(result){
			listScreen.checkEdit();

			Intents intents = new Intents(listScreen);
			switch(listScreen.contextMenuSelectedItemPosition){
			case 1:
				intents.startStationServices(listScreen.station);
				break;
			case 2:
				intents.startStationPrices(listScreen.station);
				break;
			case 3:
				if(AppSettings.showDealInMenu) deal = listScreen.station.getId();

				// A null or empty menu array starts nothing. A single menu with sections opens
				// straight to its index unless alwaysShowMenuList is set. Any other case opens the
				// menu list; for example, two menus always go to the list.
				if(listScreen.station.getMenus() != null && listScreen.station.getMenus().length != 0){
					if(listScreen.station.getMenus().length == 1 && !AppSettings.alwaysShowMenuList && listScreen.station.getMenus()[0].hasSections){
						intents.startStationMenuIndex(listScreen.station.getMenus()[0], deal, listScreen.station.getBrandID());
					} else {
						intents.startStationMenuList(listScreen.station.getMenus(), deal, listScreen.station.getBrandID());
					}
				}
				break;
			case 4:
				intents.startPromotions(true, true, false, null, listScreen.station.getId(), -1, listScreen.station.getBrandID());
				break;
			case 5:
				StationDetailEntry[] stna = new StationDetailEntry[1];
				stna[0] = listScreen.station;
				intents.startStaticStationMap(listScreen.station.getLat(), listScreen.station.getLon(), listScreen.station.getZoom(), stna, false);
				break;
			case 6:
				// Without a location from the location handler, directions can't start, so a GPS
				// error message is shown instead.
				Location loc = GlobalVars.locationHandler.getSelfLocation(listScreen.thisActivity);
				if(loc == null){
					listScreen.showMessage("listscreen|gps_error",-1, null);
				} else {
					intents.startDirections(loc.getLatitude(), loc.getLongitude(), listScreen.station.getLat(), listScreen.station.getLon());
				}
				break;

			case 7:

				// When multiple favorites are allowed, the station simply toggles, and an
				// isFavorites result of 0 or more counts as already present. Otherwise a yes/no
				// dialog asks first, because confirming empties the favorites before adding this
				// station.
				if(AppSettings.multipleFavorites) {

					if(Favorites.isFavorites(listScreen.station.getId(), listScreen.getBaseContext()) >= 0){
						Favorites.removeFromFavorites(listScreen.station.getId(), true, listScreen.getBaseContext());
					} else {
						Favorites.addToFavorites(listScreen.station.getId(), true, listScreen.station.getName(), listScreen.getBaseContext());
					}

				} else {
					CustomDialog fdialog = new CustomDialog.Builder(listScreen.thisActivity).
							setMessage(UIUtils.stringSubstitute(AppSettings.setStationAsFavoriteMessage, AppSettings.stationDescriptionSingular.toLowerCase(), AppSettings.buttonFavorites)).
							noTitleBar().
							setPositiveButton(listScreen.getString(R.string.button_yes), new FavoriteConfirmListener(this)).
							setNegativeButton(listScreen.getString(R.string.button_no), new DismissClickListener()).setID(-1, "listscreensetfavoritesdialog").create();
					fdialog.show();
				}

				break;

			case 8:
				intents.startStationFeedback(listScreen.station);
				break;
			case 9:
				intents.startStationCheckIn(listScreen.station);
				break;
			}

			// The progress dialog is closed after the action starts, and the try swallows any
			// failure from dismiss.
			if(listScreen.progressDialog.isShowing()){
				try{
					listScreen.progressDialog.dismiss();
				} catch(Exception e){}
			}
		} 
	}
}
