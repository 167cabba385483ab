/*
 * Posted to the spinner's handler after an upward step, and writes the current shownCredits as
 * text into creditsView.
 */
package com.solbetor.finder.screens;

final class IncreasingCreditsUpdater extends Thread 
{
    private CreditsAnimationThread animator;
    
    IncreasingCreditsUpdater(CreditsAnimationThread theAnimator)
    {
        super();
        animator = theAnimator;
    }
    
    public final void run()
    {
        animator.spinner.creditsView.setDefaultText(""+ animator.spinner.shownCredits);
    }
}
