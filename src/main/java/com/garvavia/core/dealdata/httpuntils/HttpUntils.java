/*
 * Two independent static helpers. A stream returned by getInputStreamByPostNoMaop can be passed to
 * readStream, which both drains and closes it.
 */
package com.garvavia.core.dealdata.httpuntils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stream and request helpers: readStream reads a stream to its end, getInputStreamByPostNoMaop sends a
 * POST without parameters and gives the body of the answer.
 */
public class HttpUntils {

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024 * 4];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Closes the input even when a read throws. The ByteArrayOutputStream needs no
			// closing.
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * POST to url with an empty body; returns the answer's body, or null when the request failed.
	 */
	public static InputStream getInputStreamByPostNoMaop(String url, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			// Output must be enabled before getOutputStream is called; closing that stream at once
			// sends an empty body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			conn.getOutputStream().close();
			// A non-200 reply and any exception both end in null, so callers must check for null.
			// On success the caller owns the returned stream and must close it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
