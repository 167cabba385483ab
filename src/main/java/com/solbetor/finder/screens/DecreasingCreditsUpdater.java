/*
 * Posted to the spinner's handler after a downward step, and writes the current shownCredits as
 * text into creditsView.
 */
package com.solbetor.finder.screens;

final class DecreasingCreditsUpdater extends Thread 
{	
    private CreditsAnimationThread animator;
    
    DecreasingCreditsUpdater(CreditsAnimationThread theAnimator)
    {
        super();
        animator = theAnimator;
    }
    
    public final void run()
    {
        animator.spinner.creditsView.setDefaultText("" + animator.spinner.shownCredits);
    }
}
