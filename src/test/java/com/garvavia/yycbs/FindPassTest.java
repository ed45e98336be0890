/*
 * Covers password reset across FindPassActivity and SetPassDoneActivity, using LoginTest's helpers
 * to type, click and log in and RegisterTest.askCode to request a code. setPassScreen chains the
 * steps: open the page from the login screen, ask for a code, and type either the code the backend
 * recorded for the phone or a wrong one. It then builds SetPassDoneActivity from the started
 * intent, which must carry the phone. The tests judge what the server accepted by logging in with
 * the new and old passwords.
 */
package com.garvavia.yycbs;

import static com.garvavia.yycbs.LoginTest.className;
import static com.garvavia.yycbs.LoginTest.click;
import static com.garvavia.yycbs.LoginTest.login;
import static com.garvavia.yycbs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Reset password: code (1000) on FindPassActivity, then the new password (1100) on SetPassDoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class FindPassTest extends AppTestBase {

	private static Intent fromLogin() {
		// A fresh login screen is used, so FindPassActivity opens with exactly the intent that
		// screen's link starts.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_find_pass).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Goes through FindPassActivity with the phone's code (or a wrong one); SetPassDoneActivity as started. */
	private static Activity setPassScreen(String phone, boolean rightCode) {
		Activity find = RegisterTest.askCode(FindPassActivity.class, fromLogin(), phone);
		// backend().smsCode returns the code recorded for the phone, and "0" is used as the wrong
		// code.
		type(find, R.id.et_check_code, rightCode ? backend().smsCode(phone) : "0");
		// The first page moves on with either code; the server checks the code only when the new
		// password is sent.
		Intent next = click(find, R.id.tv_register);
		assertEquals(SetPassDoneActivity.class.getName(), className(next));
		assertEquals(phone, next.getStringExtra("phone"));
		return Robolectric.buildActivity(SetPassDoneActivity.class, next).setup().get();
	}

	@Test
	public void knownPhoneSetsANewPassword() {
		// A wrong code still reaches the second screen, and only the reset itself is refused.
		Activity set = setPassScreen("13900000000", false);
		assertEquals("验证码已发送，注意查收！", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_pass_number, "newpass1");
		type(set, R.id.et_re_pass_number, "newpass1");
		// a wrong code is refused by the server
		set.findViewById(R.id.tv_set_pass_done).performClick();
		assertTrue(waitFor(() -> "密码重置失败，请重试！".equals(ShadowToast.getTextOfLatestToast())));
		// A fresh pass with the right code follows. Afterwards the new password logs in and the
		// old one no longer does.
		set = setPassScreen("13900000000", true);
		type(set, R.id.et_pass_number, "newpass1");
		type(set, R.id.et_re_pass_number, "newpass1");
		assertEquals(LoginActivity.class.getName(), className(click(set, R.id.tv_set_pass_done)));
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(HomePageActivity.class.getName(), login("13900000000", "newpass1"));
		assertNull(login("13900000000", "abc123"));
	}

	@Test
	public void emptyOrUnequalPasswordsAreNotSent() {
		Activity set = setPassScreen("13900000000", true);
		// With both fields empty, the reset is refused locally with a toast and nothing is sent.
		set.findViewById(R.id.tv_set_pass_done).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_pass_number, "newpass1");
		type(set, R.id.et_re_pass_number, "newpass2");
		set.findViewById(R.id.tv_set_pass_done).performClick();
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		// the old password still holds (a request sent now would run before the login's)
		assertEquals(HomePageActivity.class.getName(), login("13900000000", "abc123"));
		// No screen was started by either refused attempt.
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	@Test
	public void unknownPhoneIsNotToldACodeWasSent() {
		// An unknown phone gets neither the sent toast nor a code recorded by the backend.
		Activity find = RegisterTest.askCode(FindPassActivity.class, fromLogin(), "13700000009");
		assertFalse(ShadowToast.showedToast("验证码已发送，注意查收！"));
		assertNull(backend().smsCode("13700000009"));
	}

	@Test
	public void countdownEndsWithTheScreen() {
		ActivityController<FindPassActivity> c = Robolectric.buildActivity(FindPassActivity.class, fromLogin()).setup();
		type(c.get(), R.id.et_phone_number, "13900000000");
		c.get().findViewById(R.id.tv_click).performClick();
		TextView counter = (TextView) c.get().findViewById(R.id.tv_click);
		assertTrue(waitFor(() -> counter.getText().toString().endsWith("秒后可重发")));
		// Once the countdown shows, the screen is paused, stopped and destroyed, and pending
		// main-looper tasks run. The label must then stay unchanged for 1.5 s, so no countdown
		// keeps updating it after destroy.
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		String shown = counter.getText().toString();
		long later = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(shown, counter.getText().toString());
	}
}
