/*
 * Dialog button handler that closes the dialog and then finishes the bubble-pop screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class BubblePopFinishListener
	implements android.content.DialogInterface.OnClickListener
{
	private VegasEffectBubblePop pop;

	BubblePopFinishListener(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
			// This is inside the try, so if dismiss throws, finish is skipped without notice.
			pop.finish();
		}
		catch(Exception exception) { }
	}
}
