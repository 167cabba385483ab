/*
 * An activity that applies UIUtils.setBrightness, a 0..1 fraction, to both the system brightness
 * setting and its own window, then starts a FinishDelayThread.
 */
package com.solbetor.finder.utils;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class EmptyScreen extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try{
            // Scales to the 0..255 system range, so 0.5 gives 127. Failures such as a refused
            // write are only logged.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int)(255*UIUtils.setBrightness));
        }catch(Exception e){
                Log.e("TAG", e.toString());
        } 
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window attribute takes the 0..1 fraction directly.
		params.screenBrightness = (float) UIUtils.setBrightness;
		getWindow().setAttributes(params);
	
		
		new FinishDelayThread(this).start();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
}
