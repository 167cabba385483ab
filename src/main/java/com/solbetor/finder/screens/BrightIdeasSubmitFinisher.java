/*
 * Marks the ideas screen as submitted before asking it to finish, so the flag is already set while
 * the screen shuts down.
 */
package com.solbetor.finder.screens;

final class BrightIdeasSubmitFinisher implements Runnable
{
    private BrightIdeasIdeasScreen screen;
    
    BrightIdeasSubmitFinisher(BrightIdeasIdeasScreen theScreen)
    {
        screen = theScreen;
    }
    
    public final void run()
    {
        screen.submitted = true;
        screen.finish();
    }
}
