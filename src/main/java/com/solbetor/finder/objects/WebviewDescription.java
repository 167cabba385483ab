/*
 * Response entry describing one web view link: its title, url, where it is shown, how it is
 * requested and its icon image urls, filled from a parsed map by useOtherValues, where each key
 * falls back to the field's current value.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class WebviewDescription extends StandardResponseEntry {
	public static final int MORE_SCREEN = 1;
	public static final int TAB_BAR = 2;
	public static final int REWARDS_LOGGED_OUT = 3;
	public static final int REWARDS_LOGGED_IN = 4;
	public static final int MAIN_SCREEN = 5;

	public static final int POST = 1;
	public static final int GET = 2;
	public String title, url;
	/**
	 * The default 0 matches none of MORE_SCREEN to MAIN_SCREEN.
	 */
	public int displayLocation;
	public boolean openUrlExternally;
	public String normalImageUrl, focusedImageUrl, pressedImageUrl;

	public boolean navigationShouldStack;

	/**
	 * The default 0 matches neither POST nor GET; navigationShouldStack has no initializer and
	 * starts false.
	 */
	public int httpMethod;
	{
		title = "";
		url = "";
		displayLocation = 0;
		openUrlExternally = false;
		normalImageUrl = "";
		focusedImageUrl = "";
		pressedImageUrl = "";
		httpMethod = 0;
	}

	@Override
	public void useOtherValues(Map thisEntry, Context context) {
		title = getString(thisEntry, "Title", title);
		url = getString(thisEntry, "Url", url);
		// Numbers arrive as doubles and are truncated toward zero: 2.0 becomes 2 (TAB_BAR) and 2.9
		// also becomes 2.
		displayLocation = (int) getDouble(thisEntry, "DisplayLocation",
				displayLocation);
		openUrlExternally = getBoolean(thisEntry, "OpenUrlExternally",
				openUrlExternally);
		// The IconImageUrls sub-map, or null by default, is handed to the inherited useValues.
		Map thisMap = getMap(thisEntry, "IconImageUrls", null);
		useValues(thisMap, context);
		normalImageUrl = getString(thisEntry, "Normal", normalImageUrl);
		focusedImageUrl = getString(thisEntry, "Focused", focusedImageUrl);
		pressedImageUrl = getString(thisEntry, "Pressed", pressedImageUrl);
		httpMethod = (int) getDouble(thisEntry, "HttpMethod", httpMethod);
		navigationShouldStack = getBoolean(thisEntry, "NavigationShouldStack",
				navigationShouldStack);
	}

}
