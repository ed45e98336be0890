/*
 * Queries StatFs for the external storage root and converts block counts to whole MB.
 */
package com.garvavia.untils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Total and free space of external storage, in MB.
 */
public class SDCardUtils {

	public static long getAllSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long comes before the multiplication, so the product cannot overflow int.
		// For example, 2,000,000 blocks of 4096 bytes is about 8 GB, which gives 7812 MB.
		return (long) stat.getBlockCount() * stat.getBlockSize() / 1024 / 1024;
	}

	public static long getAvailaleSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024 / 1024;
	}
}
