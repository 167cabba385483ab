/*
 * Sets the shared AppSettings.inited flag and changes no other setting.
 */
package com.solbetor.finder;

import android.content.Context;

import com.solbetor.finder.utils.AppSettings;

public class SpecificSettings
{
	public static void setSpecificSettings(Context context)
	{
		AppSettings.inited = true;
	}
}
