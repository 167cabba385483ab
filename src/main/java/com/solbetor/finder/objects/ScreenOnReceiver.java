/*
 * Broadcast receiver that calls resetPush on its DealsService and writes a verbose log line for
 * every broadcast delivered to it, without looking at the intent.
 */
package com.solbetor.finder.objects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenOnReceiver extends BroadcastReceiver {
    @Override
    final public void onReceive(Context c, Intent i) {
    	service.resetPush();
    	Log.v("GBPUSHTAG", "screen on");
    }
    private DealsService service;
    
    ScreenOnReceiver(DealsService service){
    	super();
    	this.service = service;
    }
}
