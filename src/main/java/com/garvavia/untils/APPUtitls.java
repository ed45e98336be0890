/*
 * Reads the app's own version name from the PackageManager, returning null instead of throwing
 * when the lookup fails.
 */
package com.garvavia.untils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Information about the installed app.
 */
public class APPUtitls {

	/**
	 * The app's versionName, or null when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			// Flags 0 ask for no extra package data; only versionName is used.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
