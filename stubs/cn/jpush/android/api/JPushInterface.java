// A stand-in for the push service SDK's JPushInterface (only what the app calls). No push server is
// contacted: it records the registration, alias and tags it is given and answers the callback with 0
// on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static String registrationId;
	private static String alias;
	private static Set<String> tags;

	/**
	 * Does nothing in this stub, unlike the push SDK, where it switches debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Registers this installation once, under a new random id.
	 */
	public static synchronized void init(Context context) {
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
	}

	/**
	 * The id given by init, or "" before it.
	 */
	public static synchronized String getRegistrationID(Context context) {
		return registrationId == null ? "" : registrationId;
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			JPushInterface.alias = alias;
			JPushInterface.tags = tags;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The alias last set. */
	public static synchronized String getAlias() {
		return alias;
	}
}
