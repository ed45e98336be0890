/*
 * Looks up the device's ANDROID_ID through the content resolver's secure settings and returns it
 * as the device identifier.
 */
package com.garvavia.untils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identification.
 */
public class ToolsUntils {

	/**
	 * The device's ANDROID_ID; null when the device has none.
	 */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
