/*
 * Deletes, off the main thread, top-level entries of mounted external storage whose names contain
 * a marker built from each code in AppSettings.badImageVersionCodes.
 */
package com.solbetor.finder.utils;

import android.os.Environment;

import java.io.File;

final class CleanBadImagesThread extends Thread {
	@Override
	public final void run() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File root = new File(Environment.getExternalStorageDirectory(), "");
			File[] roots = root.listFiles();
			if (roots == null) {
				return;
			}
			
			for (int i = 0; i < AppSettings.badImageVersionCodes.length; i++) {
				// For code c the marker is "code" + c + "versionName3.1." + c, so c = 5 gives
				// "code5versionName3.1.5".
				String ver = "code" + AppSettings.badImageVersionCodes[i] + "versionName3.1." + AppSettings.badImageVersionCodes[i];
				for (int j = 0; j < roots.length; j++) {
					if (roots[j].exists() && roots[j].getName().contains(ver)) {
						UIUtils.deleteRecursive(roots[j]);
					}
				}
			}
		}
	}
}
