/*
 * Checks LoginActivity against the test backend: phone and password login, field validation, QQ
 * sign-in for ids with and without a bound account, and the push alias after login. The static
 * helpers are shared with other test classes. login fills the two fields, clicks the login button
 * and reports which activity was started. click waits for either a started activity or a new
 * toast, so a failed login returns null. prefs and app expose the stored settings and the
 * application, to check what a login saved.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garvavia.core.config.ApplicationOfYY;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import social.SocialSignIn;

/** Login: phone and password (request 100), third-party sign-in (1700/1800), and the push alias after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the next started activity (returned) or a new toast (null returned). */
	static Intent click(Activity a, int id) {
		// The toast count is taken before the click, so only a toast this click causes ends the
		// wait.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
				|| ShadowToast.shownToastCount() > toasts);
		return next[0];
	}

	static String className(Intent i) {
		// A null intent passes through, so a failed login can be checked with assertNull.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Logs in through LoginActivity; the class name of the activity it started, or null. */
	static String login(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_uername, phone);
		type(a, R.id.et_password, password);
		return className(click(a, R.id.tv_login));
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("JWZT_Configs", Context.MODE_PRIVATE);
	}

	static ApplicationOfYY app() {
		return (ApplicationOfYY) RuntimeEnvironment.getApplication();
	}

	@Test
	public void registeredPhoneLogsInToHomePage() {
		assertEquals(HomePageActivity.class.getName(), login("13800000000", "PASSWORD"));
		assertEquals("10001", app().getLoginbean().getUserId());
		assertEquals("13800000000", prefs().getString("username", null));
		assertEquals("10001", prefs().getString("userId", null));
	}

	@Test
	public void wrongPasswordOrEmptyFieldStaysOnLogin() {
		assertNull(login("13800000000", "wrong-pass"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(login("13800000000", ""));
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertNull(login("", "PASSWORD"));
		assertEquals("请输入手机号或用户名！", ShadowToast.getTextOfLatestToast());
		// None of the three failed attempts may leave a login bean on the application.
		assertNull(app().getLoginbean());
	}

	/** Clicks the QQ button of a new LoginActivity signed in on QQ as openId. */
	private static LoginActivity qqLogin(String openId) {
		// The QQ account is set before the activity is built, so the QQ button's sign-in returns
		// this open id.
		SocialSignIn.setCurrentAccount(SocialSignIn.QQ, openId);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.ll_qq_login).performClick();
		// peekNextStartedActivity leaves the intent queued for callers to take with
		// getNextStartedActivity. A showing dialog ends the wait instead when the id has no
		// account and the bind dialog appears.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
				|| (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		return a;
	}

	@Test
	public void unboundThirdPartyIdBindsAnAccountThenLogsInDirectly() {
		LoginActivity a = qqLogin("qq-open-1");
		Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.et_uername)).setText("13900000000");
		((EditText) bind.findViewById(R.id.et_password)).setText("abc123");
		bind.findViewById(R.id.common_dialog_btn_right).performClick();
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(HomePageActivity.class.getName(), className(shadowOf(a).getNextStartedActivity()));
		assertEquals("10002", app().getLoginbean().getUserId());

		// The old bind dialog is dismissed but stays the latest dialog. The final check proves the
		// second sign-in went straight to the home page without showing a new one.
		bind.dismiss();
		LoginActivity again = qqLogin("qq-open-1");
		assertEquals(HomePageActivity.class.getName(), className(shadowOf(again).getNextStartedActivity()));
		assertEquals(bind, ShadowDialog.getLatestDialog());
	}

	@Test
	public void unboundThirdPartyIdRegistersABoundAccount() {
		LoginActivity a = qqLogin("qq-open-2");
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_left).performClick();
		Intent register = shadowOf(a).getNextStartedActivity();
		assertEquals(SocialSignIn.QQ, register.getStringExtra("loginType"));
		assertEquals("qq-open-2", register.getStringExtra("userId"));
		// Registering with the open id from the intent binds the new account, so the next QQ
		// sign-in with that id logs in as that phone.
		assertEquals(LoginActivity.class.getName(), RegisterTest.register(register, "13700000002", "secret2"));

		LoginActivity again = qqLogin("qq-open-2");
		assertEquals(HomePageActivity.class.getName(), className(shadowOf(again).getNextStartedActivity()));
		assertEquals("13700000002", app().getLoginbean().getUsername());
	}

	@Test
	public void pushAliasIsSetToTheSavedUserIdOnceLoggedIn() {
		JPushInterface.setAliasAndTags(app(), null, null, null);
		// not logged in yet: the handler finds no userId and tries again a minute later
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertNull(JPushInterface.getAlias());
		login("13800000000", "PASSWORD");
		// Once login has saved userId, the next retry a minute later finds it and sets it as the
		// alias.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("10001", JPushInterface.getAlias());
	}
}
