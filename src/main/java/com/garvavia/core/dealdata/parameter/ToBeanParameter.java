/*
 * Both overloads fill a JSONObject with their arguments under fixed keys, turn it into text, and
 * return AESHelper's encryption of that text.
 */
package com.garvavia.core.dealdata.parameter;

import com.garvavia.core.dealdata.jiami.AESHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the ssoToken of the login, register and password-reset requests: a JSON object of the
 * arguments, encrypted with AESHelper (hex, safe in a URL as it is). Keys:
 * <ul>
 * <li>phone account: {"deviceId", "mobile", "password", "mobType"}</li>
 * <li>third-party account: {"deviceId", "loginType", "userId", "mobType", "mobile", "password"}</li>
 * </ul>
 * A null argument leaves its key out.
 */
public class ToBeanParameter {

	public static String getLoginParims(String deviceId, String mobile, String password, String mobType) {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", deviceId);
			json.put("mobile", mobile);
			json.put("password", password);
			json.put("mobType", mobType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new AESHelper per call is enough because the helper keeps no state.
		return new AESHelper().encrypt(json.toString());
	}

	/**
	 * The argument order differs from the 4-argument overload: loginType and userId come before
	 * mobType, and mobile and password come last. A swapped call still compiles but fills the
	 * wrong keys.
	 */
	public static String getLoginParims(String deviceId, String loginType, String userId, String mobType,
			String mobile, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", deviceId);
			json.put("loginType", loginType);
			json.put("userId", userId);
			json.put("mobType", mobType);
			json.put("mobile", mobile);
			json.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new AESHelper().encrypt(json.toString());
	}
}
