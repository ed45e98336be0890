/*
 * Reads and sets the music stream volume through AudioManager, and the brightness of an Activity's
 * window. Brightness is exchanged as 0..255 and stored in the window as 0..1. The window value
 * overrides the system setting only after it has been set, and getScreenBrightness respects that.
 */
package com.garvavia.untils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Music volume and the brightness of the player's window (0..255) for the player's swipe gestures.
 */
public class VideoUtil {

	public static int getCurrentVolume(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static int getMaxVolume(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static void setVolume(Context context, int volume) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 change the volume without showing the system volume UI; the value is expected to
		// lie between 0 and getMaxVolume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * The window's brightness once set, else the system setting.
	 */
	public static int getScreenBrightness(Context context) {
		if (context instanceof Activity) {
			float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
			// A negative screenBrightness means the window follows the system setting, so the
			// system value is read instead.
			if (brightness >= 0) {
				// For example, 0.5 gives 127.
				return (int) (brightness * 255);
			}
		}
		// The default of 255 is returned when the setting cannot be read.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void setScreenBrightness(Context context, int brightness) {
		// The context must be an Activity; any other context fails this cast.
		Activity activity = (Activity) context;
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// For example, 128 gives about 0.5; the change applies to this window only.
		params.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(params);
	}
}
