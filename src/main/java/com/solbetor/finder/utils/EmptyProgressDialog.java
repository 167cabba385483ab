package com.solbetor.finder.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.SafeDialog;

/**
 * A dialog with only the empty progress layout, no message and no styling.
 */
public class EmptyProgressDialog extends SafeDialog
{

	/**
	 * Standard constructor
	 * @param context
	 */
	public EmptyProgressDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * Standard constructor
	 * @param context
	 */
	public EmptyProgressDialog(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private Activity activity;
	
		/**
		 * Constructor for the builder
		 * @param activity
		 */
		public Builder(Activity activity)
		{
			this.activity = activity;
		}
	


		/**
		 * Create the progress dialog ready to be shown
		 * @return
		 */
		public EmptyProgressDialog create()
		{
			// Same overlay theme as CustomProgressDialog.
			EmptyProgressDialog dialog = new EmptyProgressDialog(activity, R.style.Theme_LightOverlay);
		
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);
			dialog.setContentView(inflater.inflate(R.layout.empty_progress_dialog, null));
			// Always cancelable, with no cancel listener attached.
			dialog.setCancelable(true);

			return dialog;
		}
	}
}
