/*
 * Attaches the screen's prepared adapter to its spinner and only then enables the spinner, so it
 * turns usable once it has entries.
 */
package com.solbetor.finder.screens;

final class BrightIdeasSpinnerUpdater implements Runnable
{
    private BrightIdeasIdeasScreen screen;
    
    BrightIdeasSpinnerUpdater(BrightIdeasIdeasScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
    {
        screen.theSpinner.setAdapter(screen.spinnerArrayAdapter);
        screen.theSpinner.setEnabled(true);
    }
}
