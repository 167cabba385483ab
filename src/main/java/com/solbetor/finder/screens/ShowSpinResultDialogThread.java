/*
 * Shows a dialog whose title and message come from the spinner's s field, with an OK button that
 * only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

final class ShowSpinResultDialogThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	ShowSpinResultDialogThread(VegasEffectSpinner theSpinner
							  )
	{
		super();
		spinner = theSpinner;
	}
	
	public final void run() 
	{
		// Title and message are read when run executes, not when the thread object is created.
		new CustomDialog.Builder(spinner.thisActivity).setTitle(spinner.s.title)
												      .setMessage(spinner.s.message)
												      .setPositiveButton(spinner.getString(R.string.ok), new SpinResultDismissListener())
												      .setID(-1, "spinandwinscreenleaderboarddialog")
												      .create()
												      .show();
	}
}
