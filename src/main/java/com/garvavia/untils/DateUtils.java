/*
 * Formats the current time and compares or subtracts date strings in the server's formats. Each
 * call builds its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.garvavia.untils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the server writes them: "yyyy-MM-dd HH:mm:ss" (24-hour) and "yyyy-MM-dd".
 */
public class DateUtils {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DAY = "yyyy-MM-dd";

	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	public static String getTodayDate() {
		return new SimpleDateFormat(DAY).format(new Date());
	}

	/**
	 * Compares two "yyyy-MM-dd HH:mm:ss" times: 1 when a is later than b, -1 when earlier, 0 when they
	 * are equal or one cannot be read.
	 */
	public static int compare_date(String a, String b) {
		SimpleDateFormat format = new SimpleDateFormat(TIME);
		try {
			Date da = format.parse(a);
			Date db = format.parse(b);
			// For example, when a is one second after b, the millisecond values differ by 1000 and
			// the result is 1.
			if (da.getTime() > db.getTime()) {
				return 1;
			} else if (da.getTime() < db.getTime()) {
				return -1;
			}
		} catch (Exception e) {
			// Any parse failure ends here and falls through to 0, so callers cannot tell equal
			// times from unreadable ones.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Whole days from one "yyyy-MM-dd" date to another (negative when to is earlier).
	 */
	public static int daysBetween(String from, String to) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DAY);
		// A ParseException from unreadable input passes to the caller, unlike in compare_date.
		long diff = format.parse(to).getTime() - format.parse(from).getTime();
		// Dividing by one day in ms and rounding absorbs an hour gained or lost across a
		// daylight-saving change; for example, 23 h gives 1 day.
		return Math.round(diff / (1000f * 3600 * 24));
	}
}
