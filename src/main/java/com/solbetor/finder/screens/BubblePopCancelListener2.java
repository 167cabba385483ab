/*
 * Resumes the bubble-pop animation when the dialog this is attached to is cancelled rather than
 * clicked.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class BubblePopCancelListener2
	implements android.content.DialogInterface.OnCancelListener
{
	private VegasEffectBubblePop pop;

	BubblePopCancelListener2(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		pop.resumeAnimation();
	}
}
