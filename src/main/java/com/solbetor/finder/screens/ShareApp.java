/*
 * Shows a small window offering to share the app by SMS or email, each launching a system intent
 * filled with text from the app settings. The SMS button appears only when canShareBySms finds SMS
 * support. Each button click closes the window, starts the matching intent and reports the action
 * through an access-tracker request.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solbetor.finder.loaders.AccessTrackerLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.request.AccessTrackerRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.FeatureUtils;
import com.solbetor.finder.utils.StandardLinearLayout;

public class ShareApp extends StandardActivity implements View.OnClickListener
{

	private StyledButtonView mShareSMS;
	private StyledButtonView mShareEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		StyledLinearLayout mTopLayout = new StandardLinearLayout("shareapp_top", brand, this);
		mTopLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mTopLayout);

		// Full width but only as tall as its buttons, so the activity shows as a short panel.
		getWindow().setLayout(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		setTitle("Share This App");

		if (canShareBySms())
		{
			mShareSMS = new StyledButtonView("sharesms", this);
			mShareSMS.setDefaultText(AppSettings.shareAppTextMessage);
			mShareSMS.setOnClickListener(this);
			mTopLayout.addView(mShareSMS);
		}

		mShareEmail = new StyledButtonView("shareemail", this);
		mShareEmail.setDefaultText(AppSettings.shareAppEmail);
		mShareEmail.setOnClickListener(this);
		mTopLayout.addView(mShareEmail);
	}

	@Override
	protected void createScreenSpecific(Bundle icicle, Action action)
	{
	}

	/**
	 * Returns false without a telephony service; on platform versions older than ECLAIR it assumes
	 * SMS works, and on newer ones defers to FeatureUtils.
	 */
	private boolean canShareBySms()
	{

		boolean isSmsAvailable = true;

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
			isSmsAvailable = false;
		else if (Integer.parseInt(android.os.Build.VERSION.SDK) < android.os.Build.VERSION_CODES.ECLAIR)
		{
			isSmsAvailable = true;
		}
		else
		{
			isSmsAvailable = FeatureUtils.isSMSAvailable(this);
		}

		return isSmsAvailable;
	}

	private void launchSmsIntent()
	{

		// A VIEW intent with the mms-sms type and an sms_body extra opens a messaging app with the
		// body pre-filled.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("sms_body", AppSettings.share.shareAppSmsBody);
		startActivity(sendIntent);
	}

	private void launchEmailIntent()
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, AppSettings.share.shareAppEmailSubject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppSettings.share.shareAppEmailBody);
		// Wrapped in a chooser so the user picks which mail app sends the message.
		startActivity(Intent.createChooser(emailIntent, AppSettings.shareAppSendMail));
	}

	public void sendSMS(View v)
	{
		launchSmsIntent();
	}

	public void sendEmail(View v)
	{
		launchEmailIntent();
	}

	public void onClick(View v)
	{
		// A tracker request is sent for every click; a view matching neither button sends it with
		// ActionType left unset by this method.
		AccessTrackerRequestObject request = new AccessTrackerRequestObject(this);
		if (v == mShareSMS)
		{
			// finish is called before the intent starts, so closing the panel does not wait for
			// the share to complete.
			finish();
			sendSMS(v);
			// SMS shares are reported with action type 24 and email shares below with 23.
			request.ActionType = 24;
		}
		else if (v == mShareEmail)
		{
			finish();
			sendEmail(v);
			request.ActionType = 23;
		}

		new AccessTrackerLoader(new StandardResponseEntry(), request, this).start();
	}

	@Override
	public String getID()
	{
		return "ShareAppScreen";
	}
}
