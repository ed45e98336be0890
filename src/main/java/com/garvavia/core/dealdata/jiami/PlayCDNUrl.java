/*
 * Both public methods read the clock at the moment of the call to set the expiry, take the URL's
 * path with path() and hash with md5(). They return only the query text, without a leading '?'.
 * Two calls in different seconds therefore give different strings.
 */
package com.garvavia.core.dealdata.jiami;

import java.security.MessageDigest;

/**
 * Auth query for a media URL (the part after '?'), valid for one hour. PATH is the URL's path from the
 * first '/' after the host (no query), EXP the expiry in Unix seconds, MD5 lower-case hex of UTF-8 text.
 * <ul>
 * <li>getAuthString (main CDN): {@code auth_key=<EXP>-<MD5(PATH + "-" + EXP + "-" + KEY)>}, KEY "cdn-auth-key"</li>
 * <li>getAuthString_TC (second CDN): {@code sign=<MD5(KEY_TC + PATH + t)>&t=<EXP as lower-case hex>},
 * KEY_TC "cdn-tc-key"</li>
 * </ul>
 */
public class PlayCDNUrl {
	private static final String KEY = "cdn-auth-key";
	private static final String KEY_TC = "cdn-tc-key";
	private static final long VALID_SECONDS = 3600;

	public static String getAuthString(String url) {
		long exp = System.currentTimeMillis() / 1000 + VALID_SECONDS;
		return "auth_key=" + exp + "-" + md5(path(url) + "-" + exp + "-" + KEY);
	}

	public static String getAuthString_TC(String url) {
		// Example: an expiry of 4096 seconds would be written as t = "1000".
		String t = Long.toHexString(System.currentTimeMillis() / 1000 + VALID_SECONDS);
		return "sign=" + md5(KEY_TC + path(url) + t) + "&t=" + t;
	}

	private static String path(String url) {
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int slash = url.indexOf('/', start);
		String path = slash < 0 ? "/" : url.substring(slash);
		int query = path.indexOf('?');
		return query < 0 ? path : path.substring(0, query);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Lower-case hex with two digits per byte, so the digest is always 32 characters
				// long.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
