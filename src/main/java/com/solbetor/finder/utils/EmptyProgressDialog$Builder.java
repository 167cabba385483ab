package com.solbetor.finder.utils;

import android.app.Activity;
import android.view.LayoutInflater;

import com.solbetor.finder.R;

public class EmptyProgressDialog$Builder
{
	private Activity activity;
	
	/**
	 * Constructor for the builder
	 * @param activity
	 */
	public EmptyProgressDialog$Builder(Activity activity)
	{
		this.activity = activity;
	}
	


	/**
	 * Create the progress dialog ready to be shown
	 * @return
	 */
	public EmptyProgressDialog create()
	{
		EmptyProgressDialog dialog = new EmptyProgressDialog(activity, R.style.Theme_LightOverlay);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		dialog.setContentView(inflater.inflate(R.layout.empty_progress_dialog, null));
		dialog.setCancelable(true);

		return dialog;
	}
}
