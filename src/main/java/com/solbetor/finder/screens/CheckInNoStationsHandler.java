/*
 * Runs on the check-in screen after the station lookup finishes. It closes the progress dialog,
 * then either fills the station spinner or, when no stations came back, shows a dialog whose OK
 * button closes the screen.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

final class CheckInNoStationsHandler extends Handler 
{
	/**
	 * Package-visible so CheckInNoStationsDismissListener can reach the screen through this
	 * handler.
	 */
	final CheckInScreen screen;
	
    CheckInNoStationsHandler(CheckInScreen theScreen)
	{
        super();
        screen = theScreen;
	}
	
	public final void handleMessage(Message message) 
	{
		if (screen.progressDialog.isShowing())
        {
            try
            {
            	screen.progressDialog.dismiss();
            }
            catch (Exception e)
            {
            	
            }
        }
        
		// A null list, a null array or an empty array all count as no stations. A length cannot be
		// negative, so <= 0 acts as == 0.
		if (screen.stationsList == null || screen.stationsList.stations == null || screen.stationsList.stations.length <= 0)
		{
			// The plural station description is lowercased and placed into the message text.
			new CustomDialog.Builder(screen.thisActivity).setMessage("No available " + AppSettings.stationDescriptionPlural.toLowerCase() + " nearby.")
												    .setCancelable(false)
												    .noTitleBar()
												    .setPositiveButton(screen.getString(R.string.ok), new CheckInNoStationsDismissListener(this))
												    .setID(screen.brand, "checkinscreennostationsdialog")
												    .create()
												    .show();
		}
		else
		{
			screen.fillSpinner();
		}
	}
}
