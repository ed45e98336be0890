/*
 * Walks a file tree recursively, either to total the bytes in it or to delete its contents.
 * getDirSize builds on getFileSize and truncates the total to whole MB.
 */
package com.garvavia.untils;

import java.io.File;

/**
 * Sizes of folders and their removal.
 */
public class FileUtils {

	/**
	 * Size of everything under dir in MB; 0 when it does not exist.
	 */
	public static int getDirSize(File dir) {
		// Integer division truncates; for example, 1.9 MB of files reports 1.
		return (int) (getFileSize(dir) / 1024 / 1024);
	}

	/**
	 * Size in bytes of a file, or of everything under a folder.
	 */
	public static long getFileSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null when the folder cannot be listed, so such a folder counts as 0
		// bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes everything under dir; dir itself stays.
	 */
	public static void deleteAllFiles(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// A folder's children are emptied first, because File.delete only removes an empty
				// folder.
				deleteAllFiles(child);
			}
			// A failed delete is ignored and the loop moves on.
			child.delete();
		}
	}
}
