/*
 * Background loop that recalculates the screen's remaining minutes and seconds from its end time
 * about every 100 ms. After each pass it posts a BarcodeCountdownTextUpdater to the handler to
 * refresh the text. The loop stops once the end time passes, the screen's countdown thread field
 * points elsewhere, running is cleared, or the text view is null. Afterwards, a message whose data
 * holds result=true is sent only if running is still set and this is still the screen's current
 * thread.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * A thread for barcode countdown timer
 *
 */
final class BarcodeCountdownThread extends Thread 
{
	final BarcodeScreen screen;
	boolean running = true;
	private Handler handler;
	
	BarcodeCountdownThread(BarcodeScreen screen, Handler handler)
	{
		super();
		this.screen = screen;
		this.handler = handler;
	}
	
	public final void run()
	{
		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		
		while((Calendar.getInstance().getTimeInMillis() < screen.endTime) && (screen.barcodeCounterProgressThread == this) && running && screen.countdownTimerTextView != null)
		{
			int secondsleft = (int)((screen.endTime - Calendar.getInstance().getTimeInMillis()) / 1000);

			// When minutes and seconds are non-negative, the countdown may never go up. For
			// example, if 2:00 was shown and 125 s now remain, the count drops to 0 and endTime is
			// cleared, so the loop ends on the next pass.
			if(screen.minutes >= 0 && screen.seconds >= 0 && secondsleft > ((screen.minutes * 60) + screen.seconds))
			{
				secondsleft = 0;
				screen.endTime = 0;
			}
			
			screen.minutes = (int)(secondsleft / 60);
			screen.seconds = secondsleft - (screen.minutes * 60);
			
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();					
			}
			
			handler.post(new BarcodeCountdownTextUpdater(this));
		}
		b.putBoolean("result", true);
		message.setData(b);
		if(running && screen.barcodeCounterProgressThread == this)
			handler.sendMessage(message);
	}
}
