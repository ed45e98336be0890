/*
 * Shows images in ImageViews through three lookups: a process-wide memory LruCache, then a file
 * cache on external storage, then an HTTP download written into that file. DisplayImage first
 * records which URL each view last asked for. A task on the shared pool of three threads loads the
 * bitmap, puts it in memory and posts to the main thread. The main thread sets the bitmap only if
 * the view still maps to that URL. The caches and the pool are static and shared by all instances,
 * while each ImageLoader has its own imageViews.
 */
package com.garvavia.untils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.garvavia.core.config.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs in ImageViews. Images are fetched on a background thread and kept in a memory
 * cache and in files under Configs.imagepath on external storage (named by the URL's hashCode). A view
 * reused for another URL before its image arrives does not get the old image.
 */
public class ImageLoader {
	/**
	 * Sized in bytes to one eighth of the heap limit, with sizeOf counting each bitmap's bytes;
	 * for example, a 64 MB limit allows 8 MB of bitmaps before the least recently used ones are
	 * evicted.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three loads run at once; further requests wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let views that are gone be garbage-collected without being removed here.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		// The folder is created in getBitmap just before the first file is written.
		cacheDir = new File(Environment.getExternalStorageDirectory() + Configs.imagepath);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before any early return, so a view reused with a null URL also drops a pending
		// image for its previous URL.
		imageViews.put(imageView, url);
		if (url == null) {
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		// A memory hit is set synchronously on the calling thread, so DisplayImage must be called
		// on the main thread.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// A failed load leaves the view as it is; nothing is retried.
				if (loaded == null) {
					return;
				}
				// Cached even when the view has moved on, so a later request for the same URL is a
				// memory hit.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result when the view has since been given another URL, for
						// example a list row that scrolled to a new item.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * From the file cache, else downloaded into it.
	 */
	private Bitmap getBitmap(String url) {
		// Files are named by the decimal String hashCode of the URL, which can be negative.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that does not decode is fetched again below and overwritten.
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s for the connection and for each read; a timeout throws and ends in the catch
			// with null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			// Creates the cache folder and its parents on first use; when they already exist this
			// does nothing.
			cacheDir.mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 4];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			in.close();
			// The bitmap is decoded from the file just written, so a reply that is not an image
			// yields null here, though the file stays on disk.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Empties the memory cache and the file cache.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		// Only the files inside cacheDir are removed; the folder stays for the next download.
		FileUtils.deleteAllFiles(cacheDir);
	}
}
