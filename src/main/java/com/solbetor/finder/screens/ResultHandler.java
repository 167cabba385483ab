/*
 * Handler that reads the boolean "result" flag from each message's data and takes no other action.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		msg.getData().getBoolean("result");
	}
}
