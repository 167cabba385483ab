/*
 * Shows the submit success message on the ideas screen, then closes the progress dialog if it is
 * still showing.
 */
package com.solbetor.finder.screens;

final class BrightIdeasSubmitSuccessRunnable implements Runnable
{
    private BrightIdeasIdeasScreen screen;
    
    BrightIdeasSubmitSuccessRunnable(BrightIdeasIdeasScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
    {
        screen.showMessage("brightIdeasIdeasScreenSubmitSuccess", -1, null);
        
        if (screen.progressDialog.isShowing())
        {
            // An exception from dismiss is caught and ignored, so the message already shown is
            // unaffected.
            try
            {
                screen.progressDialog.dismiss();
            }
            catch (Exception e)
            {
                
            }
        }
        
    }
}
