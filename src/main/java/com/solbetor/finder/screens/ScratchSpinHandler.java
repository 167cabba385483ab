/*
 * Handles spin results for the scratch screen. When the message's data has result set to true, the
 * ticket moves to the stage given by its action value.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class ScratchSpinHandler extends Handler
{
	private VegasEffectScratch scratch;

	ScratchSpinHandler(final VegasEffectScratch scratch)
	{
		super();
		this.scratch = scratch;
	}

	public final void handleMessage(Message message)
	{
		if(scratch.spin != null && scratch.spin.message != null)
		{
			scratch.spin.message.length();
		}
		// A missing "result" key reads as false, so the stage stays unchanged.
		if(message.getData().getBoolean("result"))
			scratch.setTicketStage(message.getData().getInt("action"));
	}
}
