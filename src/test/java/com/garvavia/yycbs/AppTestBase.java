/*
 * Test base whose server field is shared by every test in the JVM. startBackend() creates the
 * server only when none runs. On every call it routes HTTP through the server and re-points
 * Configs at the current test's storage. stopBackend() shuts the server and clears the field so
 * the next start is fresh. The @After hook cancels leftover Timer threads, stops the backend,
 * idles the main looper while AsyncTasks finish, and finally resets StrictMode, in that order.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;

import com.garvavia.core.config.Configs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * Shared test helper. startBackend() starts the backend stand-in in-process (any free port, fresh seed state) and
 * points the JVM's HTTP proxy at it, so the app's own URLs reach it; it also gives the test a mounted external
 * storage, where the app keeps its reply cache. stopBackend() ends it. Subclasses get both around each test.
 * waitFor() idles the main looper until a condition holds (AsyncTasks run their HTTP on a background executor).
 */
public abstract class AppTestBase {
	/**
	 * Null whenever no server is running.
	 */
	private static BackendServer backend;

	public static synchronized BackendServer startBackend() {
		try {
			if (backend == null) {
				// Port 0 lets the server pick any free port, which port() reports back.
				backend = BackendServer.start(0);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// A device has its storage mounted; each Robolectric test gets a new storage folder, which Configs keeps
		// from its first use in this JVM, so point it at this test's folder as a fresh process would.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Configs.getStorage = Environment.getExternalStorageDirectory();
		Configs.getDir = Configs.getStorage + Configs.jsonpath;
		Configs.getimgDir = Configs.getStorage + Configs.imagepath;
		return backend;
	}

	public static synchronized void stopBackend() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
	}

	public static BackendServer backend() {
		return backend;
	}

	/** Idles the main looper until done holds or 15 s have passed; returns whether it holds. */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// Checked after each 50 ms slice of looper time, so callbacks posted by background
			// work have run first.
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and reports failure.
				return false;
			}
		}
		return done.getAsBoolean();
	}

	/** Presses and releases the back key on a screen, as a device does. */
	public static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Before
	public void startBackendForTest() {
		startBackend();
	}

	@After
	public void stopBackendAfterTest() {
		// Timers go first so that no tick lands while the backend and looper are being wound down.
		cancelTimers();
		stopBackend();
		// Let requests still under way end inside this test: a reply posted to the main looper after it would run
		// in the next test, on this test's torn-down screens.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 300;
		// Runs for at least 300 ms, then keeps going while an AsyncTask is active, up to 5.3 s in
		// all: a task still busy at 1 s holds the loop until it ends or the cap passes.
		while (System.currentTimeMillis() < end || (tasks.getActiveCount() > 0 && System.currentTimeMillis() < end + 5000)) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		// StrictMode policies (CopyHomePageActivity sets some) last for the process, here the whole test JVM.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/**
	 * Cancels the java.util.Timer threads the screens leave running (a device ends them with the app's process), so that
	 * their ticks don't reach the next test's main looper.
	 */
	private static void cancelTimers() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only java.util.Timer worker threads are touched, matched by their class name.
			if (!thread.getClass().getName().equals("java.util.TimerThread")) {
				continue;
			}
			try {
				Field queueField = thread.getClass().getDeclaredField("queue");
				queueField.setAccessible(true);
				Object queue = queueField.get(thread);
				Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
				open.setAccessible(true);
				// Under the queue's lock, new scheduling is switched off and pending tasks are
				// dropped. notify wakes a thread waiting on the queue, so it finds the queue empty
				// and ends.
				synchronized (queue) {
					open.setBoolean(thread, false);
					Method clear = queue.getClass().getDeclaredMethod("clear");
					clear.setAccessible(true);
					clear.invoke(queue);
					queue.notify();
				}
			} catch (ReflectiveOperationException e) {
				// Any reflective failure stops the test with the cause attached.
				throw new IllegalStateException(e);
			}
		}
	}
}
