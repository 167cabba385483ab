/*
 * Reacts to C2DM broadcasts by reporting failed push registrations to the user. onReceive passes
 * registration results to handleRegistration and ignores incoming push messages. When the result
 * carries an error, handleRegistration maps each known error code to its string resource and shows
 * that text twice: as a long toast and as a status-bar notification built by
 * makeRegistrationErrorNotification. Successful registrations and unregistrations produce no
 * visible effect.
 */
package com.solbetor.finder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class C2DMReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{		
		
		// Only the registration and receive actions are told apart; any other action falls through
		// both tests and does nothing.
		if(intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
		{
			handleRegistration(context, intent);
		}
		else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
		{
			// Incoming push messages are not handled.
		}
	}

	public static void handleRegistration(Context context, Intent intent)
	{
		String regId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		// An "error" extra means the registration request failed; the extras tell success from
		// failure, not the action.
		if (error != null)
		{
			// Codes outside this chain, such as an unlisted error string, fall through every
			// branch and give neither toast nor notification.
			if(error.equals("SERVICE_NOT_AVAILABLE"))
			{
				Toast.makeText(context, context.getString(R.string.push_reg_SERVICE_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
				makeRegistrationErrorNotification(context, R.string.push_reg_SERVICE_NOT_AVAILABLE);
			}
			else if (error.equals("ACCOUNT_MISSING"))
			{
				Toast.makeText(context, R.string.push_reg_ACCOUNT_MISSING, Toast.LENGTH_LONG).show();
				makeRegistrationErrorNotification(context, R.string.push_reg_ACCOUNT_MISSING);
			}
			else if (error.equals("AUTHENTICATION_FAILED"))
			{
				Toast.makeText(context, R.string.push_reg_AUTHENTICATION_FAILED, Toast.LENGTH_LONG).show();
				makeRegistrationErrorNotification(context, R.string.push_reg_AUTHENTICATION_FAILED);
			}
			else if (error.equals("TOO_MANY_REGISTRATIONS"))
			{
				Toast.makeText(context, R.string.push_reg_TOO_MANY_REGISTRATIONS, Toast.LENGTH_LONG).show();
				makeRegistrationErrorNotification(context, R.string.push_reg_TOO_MANY_REGISTRATIONS);
			}
			else if (error.equals("INVALID_SENDER"))
			{
				Toast.makeText(context, R.string.push_reg_INVALID_SENDER, Toast.LENGTH_LONG).show();
				makeRegistrationErrorNotification(context, R.string.push_reg_INVALID_SENDER);
			}
			else if (error.equals("PHONE_REGISTRATION_ERROR"))
			{
				Toast.makeText(context, R.string.push_reg_PHONE_REGISTRATION_ERROR, Toast.LENGTH_LONG).show();
				makeRegistrationErrorNotification(context, R.string.push_reg_PHONE_REGISTRATION_ERROR);
			}
		}
		else
		{
			// registration unregistered: nothing to do
			String removed = intent.getStringExtra("unregistered");
		}
	}

	/**
	 * Builds a notification whose ticker and title are both the generic push_reg_error text, while
	 * errorText, a string resource id, supplies the body. For example, an ACCOUNT_MISSING failure
	 * shows the generic title above the push_reg_ACCOUNT_MISSING message.
	 */
	public static void makeRegistrationErrorNotification(Context context, int errorText)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = context.getString(R.string.push_reg_error);
		int icon = R.drawable.error_gb;
		long when = System.currentTimeMillis();
		
		Notification n = new Notification(icon, tickerText, when);
		CharSequence contentTitle = context.getString(R.string.push_reg_error);
		CharSequence contentText = context.getString(errorText);
		Intent notificationIntent = new Intent();
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Notification.FLAG_AUTO_CANCEL);
		
		n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		
		// A fixed id makes each later error replace the one already shown, so at most one
		// registration-error notification is visible at a time.
		final int MISC_NOTIFICATION = 1;
		nm.notify(MISC_NOTIFICATION, n);
	}
}
