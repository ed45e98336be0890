package social;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the social sign-in SDK (QQ / WeChat / Weibo) behind LoginActivity's third-party
 * buttons. It gives back the user id of the account currently signed in on a platform, and nothing
 * more. Which account that is, is set from outside (a test or the start), as the platform's own app
 * would hold it on a device.
 */
public class SocialSignIn {

	public static final String QQ = "qq";
	public static final String WEIXIN = "weixin";
	public static final String SINA = "sina";

	private static final Map<String, String> currentAccounts = new HashMap<String, String>();

	/** Signs an account in on a platform (null signs it out). */
	public static synchronized void setCurrentAccount(String platform, String userId) {
		if (userId == null) {
			currentAccounts.remove(platform);
		} else {
			currentAccounts.put(platform, userId);
		}
	}

	/** The user id of the account signed in on the platform, or null when none is. */
	public static synchronized String authorize(String platform) {
		return currentAccounts.get(platform);
	}
}
