/*
 * Closes the agreement screen's progress dialog, then ends the screen with RESULT_OK.
 */
package com.solbetor.finder.screens;

final class BubblePopAgreementFinisher implements Runnable
{
    private BubblePopAgreementScreen screen;
    
    BubblePopAgreementFinisher(BubblePopAgreementScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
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
        
        screen.setResult(BubblePopAgreementScreen.RESULT_OK);
        // backed is set before finish is called, so it already holds true while the screen
        // finishes.
        screen.backed = true;
        screen.finish();
    }
}
