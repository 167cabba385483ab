/*
 * Dismisses the spinner's dialog when run. Any exception, including one from a null dialog, is
 * caught and ignored.
 */
package com.solbetor.finder.screens;

final class DismissDialogThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	DismissDialogThread(VegasEffectSpinner theSpinner
					   )
	{
		super();
		spinner = theSpinner;
	}
	
	public final void run() 
	{
		try 
		{
			spinner.dialog.dismiss();
		} 
		catch (Exception e) 
		{
			//no operation
		}
	}
}
