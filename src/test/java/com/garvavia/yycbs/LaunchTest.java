/*
 * Checks the splash screen's startup path against the test backend. WelcomeActivity asks for
 * update info, then either opens LoginActivity directly or shows an update dialog whose buttons
 * lead to a download and install intent or back to login. Each test builds a fresh WelcomeActivity
 * after optionally raising the backend's version or stopping it. It then follows the flow through
 * started intents, dialogs and toasts.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.garvavia.core.config.ApplicationOfYY;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch: the splash asks for update info (1400), then goes on to login or offers the update. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

	private static Intent next(WelcomeActivity a) {
		Intent[] i = new Intent[1];
		// The successor activity is started asynchronously, so the next started intent is polled
		// until one appears. The one-element array keeps the intent the lambda saw, because
		// getNextStartedActivity takes it off the queue and a second call would return null.
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	private static AlertDialog updateDialog() {
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sameVersionGoesToLoginAfterSplash() {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// The stored update info reports version 1, and with no newer version no update dialog may
		// appear.
		assertEquals("1", ((ApplicationOfYY) a.getApplication()).getApkInfoBean().getVersion_in());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionDownloadsAndInstalls() {
		backend().setUpdateVersion(2);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog d = updateDialog();
		assertEquals("修复已知问题，提升播放稳定性",
				((TextView) d.findViewById(android.R.id.message)).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Intent install = next(a);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// Comparing lengths with the server's apk file shows the whole body was written before the
		// install intent was fired.
		assertEquals(new File("stubs/server/app.apk").length(), apk.length());
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedUpdateDownloadGoesToLogin() {
		backend().setUpdateVersion(2);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog d = updateDialog();
		// Stopping the backend only after the dialog appears makes the download fail, not the
		// earlier version check.
		stopBackend();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("获取新版本失败！", ShadowToast.getTextOfLatestToast());
		// The progress dialog opened for the download must be closed again when the failure sends
		// the user on to login.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancellingTheUpdateGoesToLogin() {
		backend().setUpdateVersion(2);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void unreachableUpdateInfoToastsThenLogin() {
		stopBackend();
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent login = next(a);
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("获取版本信息失败，请检查网络！", ShadowToast.getTextOfLatestToast());
	}
}
