/*
 * Streams one blocking HTTP GET straight into a fixed file and reports the bytes written to the
 * dialog as it goes. Because it blocks, it must run off the main thread; it returns the written
 * file.
 */
package com.garvavia.core.dealdata.httpuntils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK to public external storage, showing the progress in the dialog.
 */
public class CustomHttpURLConnection {

	public static File downloadApk(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Any status other than 200 aborts with the code in the message, before the file is
		// opened.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		pd.setMax(conn.getContentLength());
		// The name is fixed, so each download overwrites the previous update.apk.
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		InputStream in = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024 * 4];
		int len = -1;
		int total = 0;
		while ((len = in.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			// Progress counts bytes, the same unit as the max taken from the content length.
			pd.setProgress(total);
		}
		fos.close();
		in.close();
		return file;
	}
}
