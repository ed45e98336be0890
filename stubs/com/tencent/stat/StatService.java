// A stand-in for the analytics SDK's StatService (only what the app calls). Nothing is sent: each
// event is recorded as "<name>" followed by its arguments, joined with ",".
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
	private static final List<String> events = new ArrayList<String>();

	public static void trackCustomEvent(Context context, String event, String... args) {
		StringBuilder sb = new StringBuilder(event);
		for (String arg : args) {
			sb.append(',').append(arg);
		}
		synchronized (events) {
			events.add(sb.toString());
		}
	}
}
