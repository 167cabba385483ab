/*
 * Background service that polls for new messages and shows them as a toast and a status-bar
 * notification. A start command registers a screen-on receiver and, through resetPush, starts a
 * PushCheckThread. checkPush initialises settings and location, then either starts a
 * MessagesListLoader or starts a SleepThread. A loader callback with id 0 posts a ContinuePushTask
 * to the handler. continuePush counts notifiable messages, alerts the user and starts a
 * SleepThreadAlt. The pushThread field names the one thread whose checkPush calls go ahead;
 * subclasses supply the Context used for requests and intents.
 */
package com.solbetor.finder.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.MessagesListLoader;
import com.solbetor.finder.objects.request.MessagesRequestObject;
import com.solbetor.finder.objects.response.MessagesListEntry;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.ConnectionUtils;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.LocationHandler;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Calendar;

public abstract class DealsService extends Service implements Callback {
	public static final int PUSH_ID = 1;
	
	/**
	 * Replacing this reference turns any older thread's later checkPush call into a no-op.
	 */
	private Thread pushThread = null;
	/**
	 * True only while goSleep is inside Thread.sleep, so resetPush interrupts only a thread in
	 * that state.
	 */
	private boolean sleeping = false;
	private String appName = "";
	private BroadcastReceiver screenReceiver = null;
	/**
	 * Set from currentTime at the end of continuePush; the next fetch is due 30 minutes after it.
	 */
	private long lastPushTime;
	private SharedPreferences preferences;
	private int pollDelayMinutes;
	/**
	 * Filled by the loader; null means nothing has been fetched since the last reset, which makes
	 * the next check fetch at once.
	 */
	private MessagesListEntry pushEntry;
	private long nextPushTime;
	private long currentTime;
	/**
	 * Created in resetPush, so it is bound to the looper of the thread that called resetPush, and
	 * loader callbacks are posted back there.
	 */
	private Handler handler;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Reads InitScreen's non-localized label for toasts and notification text; if the
			// lookup fails, appName stays empty.
			appName = getPackageManager().getActivityInfo(new ComponentName(getPackageName(),"com.solbetor.finder.screens.InitScreen"), PackageManager.GET_META_DATA).nonLocalizedLabel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		doStartup();
	}
	
	/**
	 * START_STICKY asks the system to restart the service if its process is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		doStartup();
		return START_STICKY;
	}
	
	public void doStartup() {
		Log.v("GBPUSHTAG","started " + getPackageName());
		// Dropping the receiver from an earlier start stops repeated start commands from stacking
		// receivers.
		if (screenReceiver!=null)
			unregisterReceiver(screenReceiver);
		screenReceiver = new ScreenOnReceiver(this);
		registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		
		resetPush();

	}
	
	public void resetPush() {
		// A thread in the middle of a check is not interrupted, but the reassignment below makes
		// its later checkPush calls return early.
		if (pushThread!=null && sleeping) {
			pushThread.interrupt();
		}
		pushThread = new PushCheckThread(this);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		pollDelayMinutes = 30;
		handler = new Handler();
		pushEntry = null;
		
		pushThread.start();
	}
	
	public void checkPush(Thread iAmCurrentThread) {
		
		// Threads started before the most recent resetPush or reschedule stop here.
		if (iAmCurrentThread != pushThread)
			return;

		

		int retries = 0;
		

		
		// Try up to ten times to initialise the settings before giving up
		if (!AppSettings.inited || GlobalVars.brandStyles == null || GlobalVars.brandStyles.brands == null) {
			boolean inited = false;
			// Example: if every init fails, retries reaches 10 after the tenth try, 10 > 9
			// returns, and this thread schedules no further check.
			while (!inited) {
				inited = AppSettings.init(this);
				retries++;
				
				if (!inited && retries > 9)
					return;
			}
		}
		
		if (GlobalVars.locationHandler==null) {
			// The background thread needs a looper before LocationHandler is created on it.
			// Looper.prepare throws if the thread already has one, and the null check limits this
			// to when no handler exists.
			Looper.prepare();
			GlobalVars.locationHandler = new LocationHandler(this);
			GlobalVars.locationHandler.requestPassiveUpdates(this);
		}
		
		AppSettings.setBasicSettings();
		
		Log.v("GBPUSHTAG","checkpush " + getPackageName());
		
		// If the pushRegistry preference is false or missing, polling ends and the service stops
		// itself.
		boolean dorun = preferences.getBoolean("pushRegistry", false);
		
		if (dorun) {
			boolean isConnected = false;
			Log.v("GBPUSHTAG","push true " + getPackageName());
			
			currentTime = Calendar.getInstance().getTime().getTime();
			
			// With no entry fetched yet, the check is due now; otherwise it is due 30 minutes
			// after lastPushTime.
			if (pushEntry==null)
				nextPushTime = currentTime;
			else
				nextPushTime = lastPushTime + 30*60*1000;
			
			if (pushEntry==null || (currentTime >= nextPushTime)) {
				try {
					isConnected = ConnectionUtils.isConnectedToAny(this);

					Log.v("GBPUSHTAG","connected is "+isConnected + " " + getPackageName());
					
				} catch (Exception e) {
					Log.e("TAG","Couldn't check connection");
				}
				if (isConnected) {
					
					Log.v("GBPUSHTAG","loading push notification " + getPackageName());
					// A fresh entry is made for each fetch, so continuePush only sees what this
					// load fills in.
					pushEntry = new MessagesListEntry();
					
					MessagesRequestObject reqObj = new MessagesRequestObject(getContext());
					reqObj.RequestType = 1;
					// Without a device id no request is sent, and control falls through to
					// schedule a SleepThread.
					if (VerifyFields.isNullOrZero(reqObj.DeviceId)) {
						Log.v("GBPUSHTAG","no id " + getPackageName());
						pollDelayMinutes = 30;
					} else {
						// This service is passed as the Callback. Returning here skips the sleep
						// scheduling below, which continuePush does once the load reports back.
						MessagesListLoader s = new MessagesListLoader(pushEntry,reqObj,this,getContext());
						s.start();
						return;
					}
				} else {
					Log.v("GBPUSHTAG","not connected " + getPackageName());
					pollDelayMinutes = 30;
				}
			} else {
				// Example: a gap of 600000 ms gives 10 minutes; longer gaps are capped at 30. The
				// value is only logged here.
				pollDelayMinutes = (int)((nextPushTime - currentTime)/(1000*60));
				if (pollDelayMinutes>30)
					pollDelayMinutes = 30;
				Log.v("GBPUSHTAG","no pull yet (" + pollDelayMinutes + ") " + getPackageName());
			}
			
			// Each branch above that did not start the loader ends here, and the new SleepThread
			// becomes the thread checkPush accepts.
			pushThread = new SleepThread(this);
			pushThread.start();
		} else {
			Log.v("GBPUSHTAG","push false " + getPackageName());
			stopSelf();
		}
		
	}
	
	/**
	 * Sleeps a fixed ten minutes rather than pollDelayMinutes, then checks again as the same
	 * thread. An interrupt from resetPush ends this thread's cycle without a check.
	 */
	public void goSleep(Thread iAmCurrentThread) {
		Log.v("GBPUSHTAG","go sleep " + getPackageName());
		try {
			sleeping = true;
			Thread.sleep(10*60*1000L);
			sleeping = false;	
			checkPush(iAmCurrentThread);
			return;
		} catch (InterruptedException e) {
			Log.v("GBPUSHTAG","Sleep interrupted");
			
			e.printStackTrace();
		}
	}
	
	public abstract Context getContext();
	
	public void continuePush() {
		Log.v("GBPUSHTAG","continuing push " + getPackageName());
		
		if (pushEntry!=null && pushEntry.messages!=null && pushEntry.messages.length > 0) {
			
			// A dim wake lock keeps the screen on while the toast and notification are raised, and
			// is released at the end of this block.
			PowerManager mgr = (PowerManager)getSystemService(POWER_SERVICE);
			PowerManager.WakeLock wl = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,getContext().getPackageName());
			wl.acquire();
			
			
			Log.v("GBPUSHTAG","has message " + pushEntry.messages.length);
			int msgsAvailable = 0;
			int lastAvailable = 0;
			// Counts messages flagged showNotification and remembers the last one's index, which
			// is used when exactly one is available.
			for (int i=0;i<pushEntry.messages.length;i++) {
				if (pushEntry.messages[i]!=null && pushEntry.messages[i].showNotification) {
					msgsAvailable++;
					lastAvailable = i;
				}
			}
			String c;
			String msg;
			// Example: three notifiable messages give "3 messages", one gives that message's body,
			// and zero leaves msg null so nothing is shown.
			if (msgsAvailable > 1) {
				c = "messages";
				msg = msgsAvailable + " " + c;
			} else {
				c = "message";
				msg = msgsAvailable == 1 ? pushEntry.messages[lastAvailable].body : null;
			}
			
			
			if (!VerifyFields.isNull(msg) && msgsAvailable>0) {
				Toast.makeText(getApplicationContext(),msg+" available in " + appName + ".",Toast.LENGTH_LONG).show();
				if (msgsAvailable>0) {
					String usemessage;
					String data = "";
					if (msgsAvailable==1) {
						usemessage = pushEntry.messages[lastAvailable].body;
						data = pushEntry.messages[lastAvailable].data;
					} else {
						usemessage = msgsAvailable + " new messages";
					}
					makeAlert(usemessage,msgsAvailable,data,false);
				
				}
			}
			
			wl.release();

		} else {
			if (pushEntry==null)
				Log.v("GBPUSHTAG","Entry is null " + getPackageName());
			else
				Log.v("GBPUSHTAG","Message is empty " + getPackageName());
		}
		// Recorded even when nothing was shown, so the next fetch waits a full 30 minutes from
		// this check.
		lastPushTime = currentTime;
		pollDelayMinutes = 30;
		// Reschedules whatever the outcome; the new thread becomes the current pushThread.
		pushThread = new SleepThreadAlt(this);
		pushThread.start();
	}
	
	/**
	 * Builds an auto-cancelling notification that opens InitScreen with extras telling it which
	 * list to show. Coupons use id 2 and messages id 1, so one kind does not replace the other.
	 */
	public void makeAlert(String msg, int msgCount, String data, boolean coupon){
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int MESSAGE_NOTIFICATION_ID = 1;
		if (coupon)
			MESSAGE_NOTIFICATION_ID = 2;
		
		String theTicker;
		if (coupon)
			theTicker = "New coupon available";
		else
			theTicker = "New message available";
		
		
		int icon = R.drawable.notification_icon;
		CharSequence tickerText = theTicker;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		
		
		 notification.defaults |= Notification.DEFAULT_VIBRATE;
		 
		 String text = String.format(getString(R.string.push_notification_content_text), appName);
		 
			 Intent i = new Intent(getContext(), InitScreen.class);
			 if (coupon)
				 i.putExtra("start deals", true);
			 else
				 i.putExtra("start messages", true);
			 i.putExtra("first", true);
			 i.putExtra("data", data);
			 
			 i.setAction(Intent.ACTION_MAIN);
		     i.addCategory(Intent.CATEGORY_LAUNCHER);
		     
		     // Intent matching compares actions and categories but not extras, so giving coupons
		     // their own action and category keeps the two PendingIntents apart.
		     if (coupon) {
		    	 i.setAction(Intent.ACTION_MAIN+".coupon");
			     i.addCategory(Intent.CATEGORY_LAUNCHER+".coupon");
		     } else {
		    	 i.setAction(Intent.ACTION_MAIN);
			     i.addCategory(Intent.CATEGORY_LAUNCHER);
		     }
			 
			 

		     PendingIntent contentIntent = PendingIntent.getActivity(this, MESSAGE_NOTIFICATION_ID, i, Intent.FLAG_ACTIVITY_NEW_TASK);
		     
		     CharSequence contentTitle=msg;
		     
		     // Shows the message count on the notification.
		     notification.number = msgCount;
		     
		     notification.flags = Notification.FLAG_AUTO_CANCEL;
		     
		     notification.setLatestEventInfo(this, contentTitle, text, contentIntent);

		     mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, notification);
		
		
	}
	
	
	/**
	 * Only id 0 continues the cycle. Posting moves the work from the loader's thread to the
	 * handler's thread.
	 */
	@Override
	public void callback(int id) {
		if (id==0)
		handler.post(new ContinuePushTask(this));
	}
	

}
