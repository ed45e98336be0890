/*
 * Turns one phone number into JSON text.
 */
package com.garvavia.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for an SMS code. getToString gives the JSON text {"mobile":"<phone>"} that is encrypted into
 * the ssoToken of the request.
 */
public class RegisterGetcodeBean {
	private String mobile;
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Builds a new JSONObject on each call. Example: mobile "123" gives {"mobile":"123"}. A null
	 * mobile leaves the key out and gives {}.
	 */
	public String getToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
