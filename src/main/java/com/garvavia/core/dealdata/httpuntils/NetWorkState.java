/*
 * Maps the active network to a code. No network, or one not yet connected, gives 3. Wi-Fi gives 1.
 * Any other type, such as mobile or Ethernet, gives 2.
 */
package com.garvavia.core.dealdata.httpuntils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current connection: 1 Wi-Fi, 2 mobile or another network, 3 none.
 */
public class NetWorkState {

	public static int getState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 3;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return 2;
	}
}
