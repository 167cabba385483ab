/*
 * A popup screen registered under the ID "CouponPopup" that adds no content of its own.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;

import com.solbetor.finder.objects.Action;

public class CouponPopup extends StandardActivity
{
	@Override
	public String getID()
	{
		return "CouponPopup";
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{

	}
}
