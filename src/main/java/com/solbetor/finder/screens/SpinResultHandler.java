/*
 * Handles spin responses. It shows the spin message when one is present and the outcome is not 1,
 * 2 or 4. Then, if the message's "result" is true, it passes the int "action" to handleStep.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class SpinResultHandler extends Handler 
{
	private VegasEffectSpinner spinner;
	
	SpinResultHandler(VegasEffectSpinner theSpinner)
	{
		super();
		spinner = theSpinner;
	}
	
	public final void handleMessage(Message message) 
	{
		if (spinner.spin != null && spinner.spin.message != null && spinner.spin.message.length() > 0 
			&& spinner.spin.spinOutcome != 1 && spinner.spin.spinOutcome != 2 && spinner.spin.spinOutcome != 4)
		{
			spinner.showMessage(spinner.spin.message, -1);
		}
		
		// A message without an "action" key passes 0 to handleStep, since getInt returns 0 for a
		// missing key.
		if (message.getData().getBoolean("result")) 
		{
			spinner.handleStep(message.getData().getInt("action"));
		}
	}
}
