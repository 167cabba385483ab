/*
 * Static helpers that keep the games sign-in state in the default shared preferences: the game ID
 * under gameID, the social network type under GAME_SOCIAL_NETWORK, and the username and password
 * under gameName and gamePass. NO_ID and -1 mark an absent ID and an absent network. Every writer
 * commits before it returns. Saving a social network clears the stored game ID, and logout resets
 * all four keys.
 */
package com.solbetor.finder.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class GamesController {

	public static final int LOGIN_TYPE_SOCIAL_MEDIA = 4;
	public static final int LOGIN_TYPE_DEVICE_ID_AND_DEVICE_TYPE = 3;
	public static final int LOGIN_TYPE_TESTING_AND_QA = 2;
	public static final int LOGIN_TYPE_UNKNOWN = 0;
	
	public static final String NO_ID = "-1";
	public static final int RESULT_SIGNED_IN = 0x00000539;
	public static final int RESULT_SIGNED_OUT = 0x0000053A;
	
	public static final int SOCIAL_NETWORK_NO_THANKS = 100;

	/**
	 * Returns true if a game ID is stored.
	 */
	public static boolean isSignedIn(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// A stored value equal to NO_ID counts as signed out, the same as a missing key, so saveId
		// with "-1" also reads as signed out.
		String gameId = prefs.getString("gameID", NO_ID);
		if (gameId.equals(NO_ID))
		{
			return false;
		}
		return true;
	}
	
	public static boolean isSignedInToSocialNetwork(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// -1 is both the default and the value reset writes, so a missing key and a reset both
		// read as false.
		long type = prefs.getLong("GAME_SOCIAL_NETWORK", -1);
		if (type != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void logout(Context context)
	{
		resetGamesAuthenticationInformation(context);
	}

	/** Reset games authentication information */
	public static void resetGamesAuthenticationInformation(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("GAME_SOCIAL_NETWORK", -1);
		editor.putString("gameID", NO_ID);
		// Writing null for the name and password removes them, so getUsername and getPassword fall
		// back to their defaultValue afterwards.
		editor.putString("gameName", null);
		editor.putString("gamePass", null);
		// commit writes before returning, so isSignedIn reads false right after this, but it
		// blocks the calling thread.
		editor.commit();
	}
	
	public static void saveId(Context context, String id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gameID", id);
		editor.commit();
	}
	
	/**
	 * Stores the network and clears the game ID in one commit, so call saveId after this, not
	 * before, or the ID is lost.
	 */
	public static void saveSocialNetwork(Context context, int socialNetwork) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("GAME_SOCIAL_NETWORK", socialNetwork);
		editor.putString("gameID", NO_ID);
		editor.commit();
	}
	
	/**
	 * The two values are written in separate commits.
	 */
	public static void saveAuthenticationInformation(Context context, String username, String password) {
		saveUsername(context, username);
		savePassword(context, password);
	}
	
	public static void saveUsername(Context context, String username) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gameName", username);
		editor.commit();
	}
	
	public static void savePassword(Context context, String password) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gamePass", password);
		editor.commit();
	}
	
	/**
	 * defaultValue applies only when the key is missing; after a reset this returns NO_ID instead.
	 */
	public static String getId(Context context, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return prefs.getString("gameID", defaultValue);
	}
	
	public static long getSocialNetwork(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return prefs.getLong("GAME_SOCIAL_NETWORK", -1);
	}
	
	public static String getUsername(Context context, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return prefs.getString("gameName", defaultValue);
	}
	
	public static String getPassword(Context context, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return prefs.getString("gamePass", defaultValue);
	}

	/**
	 * Types 1, 2, 5 and 6 count as loyalty programs, so LOGIN_TYPE_TESTING_AND_QA (2) does, while
	 * 0, 3 and 4 do not.
	 */
	public static boolean isLoginTypeALoyaltyProgram(int loginType)
	{
		return loginType == 1 ||
				loginType == 2 ||
				loginType == 5 ||
				loginType == 6;
	}
}
