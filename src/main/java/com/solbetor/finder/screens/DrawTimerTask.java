/*
 * Timer task that redraws the bubble-pop screen on each tick, but only while its surface exists.
 */
package com.solbetor.finder.screens;

import java.util.TimerTask;

final class DrawTimerTask extends TimerTask
{
        private VegasEffectBubblePop pop;

        DrawTimerTask(final VegasEffectBubblePop pop1)
        {
                super();
                pop = pop1;
        }

        DrawTimerTask(final VegasEffectBubblePop pop, byte b)
        {
                this(pop);
        }

        public final void run()
        {
                // This skips ticks that come before the surface is created or after it is gone.
                if(pop.surfaceExists)
                        pop.drawThis();
        }
}
