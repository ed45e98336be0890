/*
 * Drives the app from its launcher activity through up to ten screens under Robolectric. start()
 * brings up the backend, resolves the package's launcher activity and builds it through setup().
 * It then idles the main looper until the app starts another activity or the time for that screen
 * runs out. report() lists the visible texts found by collect() and draws the window to a PNG.
 * Each started activity becomes the next screen, so the loop follows the app's own navigation and
 * stops at the first screen that starts nothing.
 */
package com.garvavia.yycbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app the way a device does, with Robolectric as its host. It starts the backend stand-in, then the
 * Application and the manifest's launcher activity, keeps the main looper running, and follows each activity the app
 * starts. For each screen reached it prints the activity and its visible texts and saves a PNG under target/start/.
 * Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Seconds to wait on each screen; the start.seconds system property overrides the 12 s
	 * default.
	 */
	private static final long RUN_SECONDS = Long.getLong("start.seconds", 12);

	@Test
	public void start() throws Exception {
		AppTestBase.startBackend();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		// The first launcher activity found in this package is used, so the manifest must declare
		// one.
		Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
		File dir = new File("target/start");
		dir.mkdirs();
		int screen = 0;
		while (intent != null && screen < 10) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			long end = System.currentTimeMillis() + RUN_SECONDS * 1000;
			while (intent == null && System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
				// getNextStartedActivity hands over each started intent once, so every new
				// activity is seen a single time.
				intent = shadowOf(app).getNextStartedActivity();
			}
			// ++screen runs first, so the third screen, of class X, is saved as 03-X.png.
			report(activity, new File(dir, String.format("%02d-%s.png", ++screen, type.getSimpleName())));
		}
		AppTestBase.stopBackend();
	}

	private static void report(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("SCREEN " + activity.getClass().getName() + " " + texts);
		// Bitmap.createBitmap rejects zero sizes, so a window that is not yet laid out still gets
		// a 1x1 image.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("       saved " + png.getPath());
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
