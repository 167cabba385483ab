/*
 * Closes the agreement screen's progress dialog if it is showing. It then shows a dialog whose
 * title and message come from the screen's entry, with an OK button that only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

final class BubblePopAgreementErrorRunnable implements Runnable
{
    private BubblePopAgreementScreen screen;
    
    BubblePopAgreementErrorRunnable(BubblePopAgreementScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
    {
        // The isShowing check skips dismiss when the progress dialog is already closed. Any
        // exception from dismiss is swallowed, so the dialog below is still shown.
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
        
        // Title and message are read from screen.entry when run executes, not when this runnable
        // was created.
        new CustomDialog.Builder(screen.thisActivity).setTitle(screen.entry.title)
                                                     .setMessage(screen.entry.message)
                                                     .setPositiveButton(screen.getString(R.string.ok), new BubblePopErrorDismissListener())
                                                     .setID(-1, "bubblepopagreementscreenerrordialog")
                                                     .create()
                                                     .show();
    }
    
}
