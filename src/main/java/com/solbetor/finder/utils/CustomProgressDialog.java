package com.solbetor.finder.utils;

import android.content.Context;

import com.solbetor.finder.objects.SafeDialog;

public class CustomProgressDialog extends SafeDialog
{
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
}
