/*
 * String helpers that cut a URL down to its file name and format a millisecond position as a clock
 * string.
 */
package com.garvavia.untils;

/**
 * Text helpers for file names and play positions.
 */
public class StringUtils {

	/**
	 * The last path segment of a URL, without its query.
	 */
	public static String getFileName(String url) {
		String name = url;
		int query = name.indexOf('?');
		// The query is cut first so a '/' inside it is not taken as the last separator; for
		// example, a/b/c.mp4?x=1/2 gives c.mp4.
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// With no '/', lastIndexOf gives -1, so the whole string is returned.
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * A position in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
	 */
	public static String simpleTime(long ms) {
		// For example, 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving 01:02:05; 65000
		// ms gives 01:05.
		long seconds = ms / 1000;
		long hours = seconds / 3600;
		// Minutes are taken modulo 60 because whole hours are shown separately.
		long minutes = seconds / 60 % 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}
}
