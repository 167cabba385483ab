/*
 * Adds one fixed numeric flag to an intent's existing flags.
 */
package com.solbetor.finder.controllers;

import android.content.Intent;

public class TabsIntentController {
	
	public static void addKitKatFlag(Intent intent){
		intent.addFlags(16384);
	}

}
