/*
 * Shows the spinner's error dialog with the entry's title and message, a dismiss-only button and
 * the id spinandwinscreenerrordialog, and stores it in the spinner's dialog field. After the error
 * dialog is shown, any progress dialog still showing is dismissed, with exceptions ignored.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.VegasEntry;
import com.solbetor.finder.utils.CustomDialog;

/**
 * Show the entry's error dialog
 *
 */
final class SpinnerErrorDialogThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	SpinnerErrorDialogThread(VegasEffectSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}
	
	public final void run()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(((VegasEffectSpinner) spinner).thisActivity);
		spinner.dialog = builder.setTitle(((VegasEntry) spinner.entry).title).setMessage(((VegasEntry) spinner.entry).message).setPositiveButton(spinner.getString(R.string.vegasettingsmoredialogbutton), new SpinnerErrorDismissListener()).setID(-1, "spinandwinscreenerrordialog").create();
		spinner.dialog.show();
		
		if(spinner.progressDialog.isShowing())
		{
			try 
			{
				spinner.progressDialog.dismiss();
			} 
			catch (Exception e) 
			{
			}
		}
	}
}
