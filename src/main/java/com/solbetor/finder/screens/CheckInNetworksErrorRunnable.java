/*
 * Shows a non-cancelable error dialog on the check-in screen when too few networks were chosen.
 * The required count and a singular or plural network name are substituted into the message.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.UIUtils;

final class CheckInNetworksErrorRunnable implements Runnable
{
    private CheckInScreen screen;
    
    CheckInNetworksErrorRunnable(CheckInScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
    {
        // Any minimum above 1 picks the plural name: a minimum of 2 uses the plural, and a minimum
        // of 1 uses the singular.
        final String networkName = (AppSettings.minCheckinTypes > 1 ? AppSettings.checkInScreenNetworkNamePlural : AppSettings.checkInScreenNetworkNameSingular);
        // Concatenating with "" turns the count into a string. stringSubstitute receives the count
        // first and the network name second.
        new CustomDialog.Builder(screen.thisActivity).setMessage(UIUtils.stringSubstitute(AppSettings.checkInScreenMinimumNetworksError, "" + AppSettings.minCheckinTypes, networkName))
                                                     .setCancelable(false)
                                                     .noTitleBar()
                                                     .setPositiveButton(screen.getString(R.string.ok), new DialogDismissListener())
                                                     .setID(screen.brand, "checkinscreennotenoughnetworksdialog")
                                                     .create()
                                                     .show();
    }
}
