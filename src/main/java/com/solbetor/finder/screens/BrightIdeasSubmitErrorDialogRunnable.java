/*
 * Shows a non-cancelable error dialog with no title on the ideas screen, using the submit error
 * text from AppSettings. Its only button is OK, and SubmitErrorDismissListener handles it by
 * closing the dialog.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

final class BrightIdeasSubmitErrorDialogRunnable implements Runnable
{
    private BrightIdeasIdeasScreen screen;
    
    BrightIdeasSubmitErrorDialogRunnable(BrightIdeasIdeasScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
    {
        // Because setCancelable(false) is set, the back key cannot close the dialog, which leaves
        // OK as the way out.
        new CustomDialog.Builder(screen.thisActivity).setMessage(AppSettings.brightIdeasIdeasScreenSubmitError)
                                                     .setCancelable(false)
                                                     .noTitleBar()
                                                     .setPositiveButton(screen.getString(R.string.ok), new SubmitErrorDismissListener())
                                                     .setID(-1, "brightideasscreenerrordialog")
                                                     .create()
                                                     .show();
    }
}
