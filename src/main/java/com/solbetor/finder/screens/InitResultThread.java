package com.solbetor.finder.screens;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.response.VegasEffectInitEntry;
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
			(new CustomDialog.Builder(main.thisActivity)).setTitle(main.initObj.title).setMessage(main.initObj.message).setPositiveButton(main.getString(0x7f0800d6), new InitErrorOkListener(this)).setID(-1, "vegaseffectmainscreenmessagedialog").create().show();
		}
	}
}
