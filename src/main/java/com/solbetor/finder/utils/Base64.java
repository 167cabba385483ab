/*
 * Wraps android.util.Base64: decode uses DEFAULT flags, and encodeToString keeps line breaks when
 * lineSep is true or writes one unbroken line otherwise.
 */
package com.solbetor.finder.utils;

/**
 * Base64 codec, handing on to android.util.Base64
 */
public final class Base64 {

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}

	public static String encodeToString(byte[] bytes, boolean lineSep) {
		return android.util.Base64.encodeToString(bytes, lineSep ? android.util.Base64.DEFAULT : android.util.Base64.NO_WRAP);
	}
}
