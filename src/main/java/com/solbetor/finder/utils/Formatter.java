/*
 * Formats a double to sdp decimal places, so sdp 2 turns 3.14159 into 3.14.
 */
package com.solbetor.finder.utils;

public class Formatter
{
	public Formatter(Object o)
	{
	}
	
	public String formatNumber(double number, int sdp)
	{
		String formatter = "%1."+sdp+"f";
		return String.format(formatter, number);
	}
}
