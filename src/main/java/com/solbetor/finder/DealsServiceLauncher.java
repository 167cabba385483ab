/*
 * Starts DealsService when the device finishes booting and logs any other broadcast as an error.
 * startPush is static, so other code can start the same service without a receiver instance.
 */
package com.solbetor.finder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This object handles the initiated intent of starting the deals push service.
 *  
 *
 */
public class DealsServiceLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
        	startPush(context);
        } else {
            Log.e("TAG", "Received unexpected intent " + intent.toString());    
        }
    }
    
    public static void startPush(Context context){
     	// The intent names the service class and also carries the service's action string.
     	Intent intent = new Intent(context, DealsService.class);
    	intent.setAction("com.solbetor.finder.DealsService");
    	context.startService(intent);
    } 
}
