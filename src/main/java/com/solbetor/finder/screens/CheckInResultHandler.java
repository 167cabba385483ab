/*
 * Reports a check-in submission result. The boolean "result" in the message's data picks a success
 * or an error dialog, and the progress dialog is closed after either one is shown. OK on the
 * success dialog finishes the screen through CheckInSuccessDismissListener, while OK on the error
 * dialog only closes it and leaves the screen open.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

final class CheckInResultHandler extends Handler 
{
	/**
	 * Package-visible so CheckInSuccessDismissListener can reach the screen through this handler.
	 */
	final CheckInScreen screen;
	
    CheckInResultHandler(CheckInScreen theScreen)
	{
        super();
        screen = theScreen;
	}
	
	public final void handleMessage(Message message) 
	{
		// A missing "result" key reads as false from the Bundle, so a message without it shows the
		// error dialog.
		if (message.getData().getBoolean("result"))
		{
			new CustomDialog.Builder(screen.thisActivity).setMessage(screen.getString(R.string.checkInSubmitSuccessful))
												    .setCancelable(false)
												    .noTitleBar()
												    .setPositiveButton(screen.getString(R.string.ok), new CheckInSuccessDismissListener(this))
												    .setID(screen.brand, "checkinscreensuccessfuldialog")
												    .create()
												    .show();
		} 
		else 
		{
			new CustomDialog.Builder(screen.thisActivity).setMessage(screen.getString(R.string.checkInSubmitError))
												    .setCancelable(false)
												    .noTitleBar()
												    .setPositiveButton(screen.getString(R.string.ok), new CheckInSubmitErrorDismissListener())
												    .setID(screen.brand, "checkinscreensubmiterrordialog")
												    .create()
												    .show();
		}
         		
        if (screen.progressDialog.isShowing())
        {
            try
            {
            	screen.progressDialog.dismiss();
            }
            catch (Exception e)
            {
            	
            }
        }
	}
}
