package com.solbetor.finder.utils;

import android.content.Context;

import com.solbetor.finder.objects.SafeDialog;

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

}
