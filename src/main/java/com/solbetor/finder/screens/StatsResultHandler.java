/*
 * Handles the stats request result for the main screen by first closing the progress dialog. If
 * the result flag is set, a response code of 0 shows an error dialog, and any other code shows the
 * message, if there is one, and opens the stats screen. Buttons are enabled again in every case.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.response.StatsEntry;
import com.solbetor.finder.utils.CustomDialog;

final class StatsResultHandler extends Handler
{
	private VegasEffectMain main;

	StatsResultHandler(final VegasEffectMain main)
	{
		super();
		this.main = main;
	}

	public final void handleMessage(Message message)
	{
		if(main.progressDialog.isShowing())
			try
			{
				main.progressDialog.dismiss();
			}
			catch(Exception exception) { }
		// A false or missing result flag skips both branches and goes straight to enableButtons.
		if(message.getData().getBoolean("result"))
			if(((StatsEntry) main.stEntry).responseCode == 0.0D)
			{
				(new CustomDialog.Builder(main.thisActivity)).setTitle(((StatsEntry) main.stEntry).title).setMessage(((StatsEntry) main.stEntry).message).setPositiveButton(main.getString(0x7f0800d6), new StatsErrorOkListener2()).setID(-1, "vegaseffectmainscreenstatserrordialog").create().show();
			} else
			{
				if(((StatsEntry) main.stEntry).message != null && ((StatsEntry) main.stEntry).message.length() > 0)
					main.showMessage(((StatsEntry) main.stEntry).message, -1);
				(new Intents(main)).startStats(main.stEntry);

			}
		main.enableButtons();
	}
}
