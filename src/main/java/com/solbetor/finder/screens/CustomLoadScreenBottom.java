/*
 * Lets a screen supply a custom view for the bottom of a load screen.
 */
package com.solbetor.finder.screens;

import android.view.View;

public interface CustomLoadScreenBottom
{
	public View getLoadScreenBottom();
}
