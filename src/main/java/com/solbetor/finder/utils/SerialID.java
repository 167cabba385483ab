/*
 * Returns the device serial string reported by Build.SERIAL, unchanged.
 */
package com.solbetor.finder.utils;

import android.os.Build;

public class SerialID {
	public static String serialID(){
		String serialnum= Build.SERIAL;
		return serialnum;
	}

}
