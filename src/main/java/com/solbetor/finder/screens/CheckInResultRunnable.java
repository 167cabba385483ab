/*
 * Turns a finished check-in response into feedback for the user. It first hides the progress
 * dialog, then picks one of three outcomes. If any social networks failed, it lists their names
 * from the global network table. Otherwise it shows the server's message, or, if there is none, a
 * success message; in that last case the screen closes when runMessagesSuper returns false.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.CheckInResponse;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;

final class CheckInResultRunnable implements Runnable { 
	private CheckInScreen checkInScreen;
	
	CheckInResultRunnable(CheckInScreen checkInScreen) {
		this.checkInScreen = checkInScreen;
	}
	
	@Override
	public final void run() {
		 if (checkInScreen.progressDialog.isShowing()) {
			 try {
				 checkInScreen.progressDialog.dismiss();
			 } catch(Exception e) {
				 // just stifle dismiss errors
			 }
		 }
		 String message = "";
		 String error = "";
			if (!(checkInScreen.checkResponse.message == null || checkInScreen.checkResponse.message.length() == 0))
			{
				message= ((CheckInResponse)checkInScreen.checkResponse).message + "\n";
			}
			if (checkInScreen.checkResponse.errorSocialNetworks != null && checkInScreen.checkResponse.errorSocialNetworks.size() > 0)
			{
				StringBuffer errbuffer = new StringBuffer();
				errbuffer.append(AppSettings.checkInScreenPartialFailText);
				// Each failed id is looked up in the global network list. An id with no match adds
				// no name but still gets a separator: for failed ids 3 and 9 where only 9 is
				// known, the text is the prefix, then ", ", then the name of network 9.
				for (int i = 0; i < checkInScreen.checkResponse.errorSocialNetworks.size(); i++)
				{
					network:for (int j = 0; j < GlobalVars.initEntry.socialNetworks.length; j++)
					{
						// Failed ids arrive as boxed numbers and are truncated to int before
						// comparing, so 4.0 matches network id 4.
						if (GlobalVars.initEntry.socialNetworks[j].id == (int) checkInScreen.checkResponse.errorSocialNetworks.get(i).doubleValue())
						{
							errbuffer.append(GlobalVars.initEntry.socialNetworks[j].name);
							break network;
						}
					}
					if ((i + 1) < checkInScreen.checkResponse.errorSocialNetworks.size()) errbuffer.append(", ");
				}
				// The list always ends with a period, for example the prefix followed by "A, B.".
				error = errbuffer.append(".").toString();
				checkInScreen.showMessage(error, -1) ;
				checkInScreen.runMessagesSuper(checkInScreen.checkResponse);
				
			}
			else if (!(((CheckInResponse)checkInScreen.checkResponse).message == null || ((CheckInResponse)checkInScreen.checkResponse).message.length() == 0))
			{
				checkInScreen.showMessage(((CheckInResponse)checkInScreen.checkResponse).message, -1);
			}
			else
			{
				checkInScreen.showMessage("checkinscreen|successful_checkin", -1, null);
				// A false return from runMessagesSuper closes the screen straight away, and
				// promptOnBack is cleared before finish() is called.
				if (!checkInScreen.runMessagesSuper(checkInScreen.checkResponse))
				{
					checkInScreen.promptOnBack = false;
	        		checkInScreen.finish();
				}
			}
    }
}
