/*
 * Handles the init request result held in main.initObj. A responseCode of 1 counts as success: any
 * message is shown, the user ID is saved and the progress dialog is closed. Any other code closes
 * the progress dialog, clears the saved username for some login types, and shows an error dialog
 * whose OK handler may return from the screen.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.response.VegasEffectInitEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

final class InitResultThread extends Thread
{
	final VegasEffectMain main;

	InitResultThread(final VegasEffectMain main)
	{
		super();
		this.main = main;
	}

	public final void run()
	{
		// The code is compared as a double, and only exactly 1.0 takes the success path.
		if(main.initObj.responseCode == 1.0D)
		{
			if(main.initObj.message != null && main.initObj.message.length() > 0)
				main.showMessage(main.initObj.message, -1);
			GamesController.saveId(main.thisActivity, ((VegasEffectInitEntry) main.initObj).userID);
			if(main.progressDialog.isShowing())
				try
				{
					main.progressDialog.dismiss();
				}
				catch(Exception exception) { }
		} else
		{
			if(main.progressDialog.isShowing())
				try
				{
					main.progressDialog.dismiss();
				}
				catch(Exception exception1) { }
			// Loyalty, social-media and device-ID logins keep their saved name, while all other
			// types clear it.
			int loginType = AppSettings.vegasLoginType.intValue();
			// a refused name is not kept: the next sign-in asks for a name again
			if(!GamesController.isLoginTypeALoyaltyProgram(loginType) && loginType != GamesController.LOGIN_TYPE_SOCIAL_MEDIA && loginType != GamesController.LOGIN_TYPE_DEVICE_ID_AND_DEVICE_TYPE)
				GamesController.saveUsername(main.thisActivity, null);
			(new CustomDialog.Builder(main.thisActivity)).setTitle(main.initObj.title).setMessage(main.initObj.message).setPositiveButton(main.getString(0x7f0800d6), new InitErrorOkListener(this)).setID(-1, "vegaseffectmainscreenmessagedialog").create().show();
		}
	}
}
