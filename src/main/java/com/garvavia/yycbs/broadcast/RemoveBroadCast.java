/*
 * On package-removed or package-replaced broadcasts, shows a long toast prefixed with the action's
 * label and the intent's data string; removal is also printed to stdout, and any other action is
 * ignored.
 */
package com.garvavia.yycbs.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class RemoveBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
			Toast.makeText(context, "删除"+intent.getDataString(), Toast.LENGTH_LONG).show();
			System.out.println("删除"+intent.getDataString());
		}else if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())){
			Toast.makeText(context, "替换"+intent.getDataString(), Toast.LENGTH_LONG).show();
		}
	}

}
