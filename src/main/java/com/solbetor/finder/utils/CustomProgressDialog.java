package com.solbetor.finder.utils;

import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.StandardTextView;

public class CustomProgressDialog extends SafeDialog
{
	/**
	 * Shared by every progress dialog. They are created once, with capacity 4, by the first dialog
	 * constructed, and are passed to each layout built afterwards.
	 */
	static PArray cachedLeft;
	static PArray cachedRight;
	/**
	 * Standard constructor
	 * @param context
	 */
	public CustomProgressDialog(Context context, int theme)
	{
		super(context, theme);
		
		if(cachedLeft==null)
		{
			cachedLeft = new PArray(4);
			cachedRight = new PArray(4);
		}
	}

	/**
	 * Standard constructor
	 * @param context
	 */
	public CustomProgressDialog(Context context)
	{
		super(context);
		
		if(cachedLeft==null)
		{
			cachedLeft = new PArray(4);
			cachedRight = new PArray(4);
		}
	}

	public static class Builder
	{
		/**
		 * Holds an Activity because create() inflates and reads strings through it.
		 */
		Activity activity;
		private String message;

		/**
		 * Constructor for the builder
		 * @param activity
		 */
		public Builder(Activity activity)
		{
			this.activity = activity;
		}


		/**
		 * Set the message to be displayed
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		/**
		 * Set the message to be displayed as a string ref id
		 * @param message_id
		 * @return
		 */
		public Builder setMessage(int message_id)
		{
			message = activity.getText(message_id).toString();
			return this;
		}

		/**
		 * Create the progress dialog ready to be shown
		 * @return
		 */
		public CustomProgressDialog create()
		{
			// The dialog is constructed first, which guarantees cachedLeft and cachedRight exist
			// before setArrays reads them.
			CustomProgressDialog dialog = new CustomProgressDialog(activity, R.style.Theme_LightOverlay);
			// progress_dialog.xml is the custom layout that will be used

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);
			StyledLinearLayout layout = (StyledLinearLayout) inflater.inflate(R.layout.progress_dialog, null);
			layout.setArrays(CustomProgressDialog.cachedLeft, CustomProgressDialog.cachedRight);
			layout.setID("progress_dialog");
			layout.applyStyle();
			layout.setBackground(AppSettings.progressDialogDrawable, AppSettings.progressDialogReferenceDrawable, activity, "progress_dialog");

			// Add the message
			if(message != null)
			{
				// The local variable shadows the field, so the text has to be read through
				// this.message.
				StandardTextView message = (StandardTextView)layout.findViewById(R.id.progress_message);
				message.setDefaultText(this.message);
				message.setGravity(Gravity.CENTER_VERTICAL);
				message.setID("LoadingMessage");
				message.applyStyle();
			}
		
			// Exactly one of the two progress bars is made invisible, chosen by
			// AppSettings.initLoaderBlack.
			if(AppSettings.initLoaderBlack)
				((ProgressBar)layout.findViewById(R.id.ProgressBarBlack)).setVisibility(View.INVISIBLE);
			else
				((ProgressBar)layout.findViewById(R.id.ProgressBar)).setVisibility(View.INVISIBLE);
		
			dialog.setContentView(layout);
		
			// Always cancelable. Cancelling goes to ProgressCancelListener, which receives this
			// builder.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new ProgressCancelListener(this));

			return dialog;
		}
	}
}
