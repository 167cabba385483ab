/*
 * Turns a loaded station list into the list screen's UI. It first slices the downloaded feature
 * group image into per-feature icons. It then appends the received stations to stationEntries,
 * sets the map center, and either builds the list or adds to it. With no stations, it shows a
 * message and finishes the screen when currentLength is 0. Finally it closes the progress dialog
 * and settles the static activeScreen, which is set to null at the end of each pass.
 */
package com.solbetor.finder.screens;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.VerifyFields;

import java.util.ArrayList;

final class ListResultHandler extends Handler {

	private ListScreen listScreen;
	
	ListResultHandler(ListScreen listScreen) {
		super();
		this.listScreen = listScreen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// stays true only when nothing was loaded and this screen finishes itself
		boolean keepActiveScreen = true;

		if(listScreen.list != null && !VerifyFields.isNull(listScreen.list.featureGroupImage) && listScreen.iconsImage != null && listScreen.iconsImage.getDrawable() != null){

			Bitmap b = (((BitmapDrawable)listScreen.iconsImage.getDrawable()).getBitmap());

			// The image is a horizontal strip with one equal-width slice per image id; for
			// example, a 300 px wide image with 5 ids gives 60 px slices starting at x 0, 60, 120
			// and so on.
			int w = b.getWidth();
			w = w / listScreen.list.imageIDs.getLength();
			int h = b.getHeight();

			listScreen.icons = new PArray();

			Matrix matrix = new Matrix();
			matrix.setScale(listScreen.metrics.density,listScreen.metrics.density);

			for(int i=0;i<listScreen.list.imageIDs.getLength();i++){
				listScreen.icons.add(listScreen.thisActivity.createBitmap(b,w*i,0,w,h,null,true,true));
			}
		}

		if(listScreen.list != null && listScreen.list.stations != null && listScreen.list.stations.length > 0) {

			// A null stationEntries means this is the first batch, so the layout is built;
			// otherwise the new stations are appended.
			boolean newList = ( listScreen.stationEntries == null );

			if(newList) listScreen.stationEntries = new ArrayList<StationDetailEntry>();

			for(int i=0;i<listScreen.list.stations.length;i++){
				listScreen.stationEntries.add(listScreen.list.stations[i]);
			}

			// Request type 4 centers on the first station. Any type other than 1 uses the list's
			// own coordinates, but only when both are present.
			if(listScreen.requestType == 4){
				listScreen.centerLat = listScreen.stationEntries.get(0).getLat();
				listScreen.centerLon = listScreen.stationEntries.get(0).getLon();
			} else if(listScreen.requestType != 1 && listScreen.list.latitude != null && listScreen.list.longitude != null){
				listScreen.centerLat = Double.parseDouble(listScreen.list.latitude);
				listScreen.centerLon = Double.parseDouble(listScreen.list.longitude);
			}

			if(newList){
				listScreen.buildListLayout();
				keepActiveScreen = false;
			} else {
				listScreen.addToList();
				keepActiveScreen = false;
			}

		} else {

			// A server message is preferred over the generic no-station message.
			if(listScreen.list != null && !VerifyFields.isNull(((StationListEntry)listScreen.list).message)){
				listScreen.showMessage(((StationListEntry)listScreen.list).message,-1);
			} else {
				listScreen.showMessage("listscreen|noStationFound",-1, null);
			}

			if(listScreen.currentLength == 0){
				listScreen.finish();
			} else {
				keepActiveScreen = false;
			}
		}


		if(listScreen.progressDialog.isShowing()){
			try{
				listScreen.progressDialog.dismiss();
			} catch(Exception e){}
		}

		// Once stations are shown or some were already listed, the previous active screen is
		// finished; otherwise it is only unblocked.
		if(!keepActiveScreen){

			if(ListScreen.activeScreen != null) ListScreen.activeScreen.finish();
			listScreen.blockButtons = false;

		} else {

			if(ListScreen.activeScreen != null) ListScreen.activeScreen.blockButtons = false;

		}

		ListScreen.activeScreen = null;
	}
}
