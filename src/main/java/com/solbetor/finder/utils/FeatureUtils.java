/*
 * Reports SMS as available whenever the device declares the telephony feature.
 */
package com.solbetor.finder.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class FeatureUtils
{
	public static boolean isSMSAvailable(Context c)
	{
		return c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
}
