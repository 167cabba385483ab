/*
 * Lets a screen supply its own list-screen name for a station detail entry.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.StationDetailEntry;

public interface CustomListScreenName
{
	public String getCustomListScreenName(StationDetailEntry entry);
}
