/*
 * Dialog button handler that closes the dialog and resumes the bubble-pop animation.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class BubblePopDismissListener
	implements android.content.DialogInterface.OnClickListener
{
	private VegasEffectBubblePop pop;

	BubblePopDismissListener(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception exception) { }
		// This sits after the catch, so it still runs if dismiss throws.
		pop.resumeAnimation();
	}
}
