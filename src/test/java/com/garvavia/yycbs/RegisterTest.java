/*
 * Tests registration under Robolectric against the test backend. Each screen is built from the
 * intent the login screen starts. The phone is typed and a code requested, then the code the
 * backend says it sent by SMS is typed back with a password. The helpers are static so other tests
 * can reuse them. askCode waits for a server reply stored in the activity's mCodeBean field or for
 * a new toast, and register returns the class name of whatever the register button started. The
 * tests cover a new phone, local field checks, a wrong code, and the resend countdown across pause
 * and resume.
 */
package com.garvavia.yycbs;

import static com.garvavia.yycbs.LoginTest.className;
import static com.garvavia.yycbs.LoginTest.click;
import static com.garvavia.yycbs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garvavia.core.bean.CheckCodeBean;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register: SMS code (300), then request 200 (or 1900 for a third-party id). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

	/** The msg of the screen's code reply (null before a reply). */
	static String codeReply(Activity a) {
		try {
			// mCodeBean is private, so it is read by reflection; a missing field becomes an
			// unchecked IllegalStateException.
			Field f = a.getClass().getDeclaredField("mCodeBean");
			f.setAccessible(true);
			// null means no reply has arrived yet, which askCode relies on while waiting.
			return f.get(a) == null ? null : ((CheckCodeBean) f.get(a)).getMsg();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Asks the phone's code on the screen the intent opens, awaiting the reply or a toast; the activity. */
	static Activity askCode(Class<? extends Activity> screen, Intent intent, String phone) {
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		type(a, R.id.et_phone_number, phone);
		// The toast count is taken before the click so that only toasts shown after it end the
		// wait; a failed local format check toasts without any server reply.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.tv_click).performClick();
		waitFor(() -> codeReply(a) != null || ShadowToast.shownToastCount() > toasts);
		// Drains tasks posted to the main looper so that their effects are visible before the
		// activity is returned.
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Registers through RegisterActivity started with the intent; the class name of the activity it started. */
	static String register(Intent intent, String phone, String password) {
		Activity a = askCode(RegisterActivity.class, intent, phone);
		// the code comes by text message to the phone, never in the reply to the app
		assertNotEquals(backend().smsCode(phone), codeReply(a));
		type(a, R.id.et_check_code, backend().smsCode(phone));
		type(a, R.id.et_pass_number, password);
		// Callers compare this name with an activity class; a successful registration yields
		// LoginActivity.
		return className(click(a, R.id.tv_register));
	}

	/**
	 * Reaches RegisterActivity as a user does, by tapping register on the login screen, and
	 * returns the intent that tap started, unbuilt.
	 */
	private static Intent fromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void newPhoneRegistersThenLogsIn() {
		// A new phone returns to LoginActivity and is saved as username in the preferences.
		assertEquals(LoginActivity.class.getName(), register(fromLogin(), "13700000001", "secret1"));
		assertTrue(ShadowToast.showedToast("验证码已发送，注意查收！"));
		assertEquals("13700000001", LoginTest.prefs().getString("username", null));
		assertEquals(HomePageActivity.class.getName(), LoginTest.login("13700000001", "secret1"));
		// the same phone again gets no code
		askCode(RegisterActivity.class, fromLogin(), "13700000001");
		// The repeat request stores no code; it only toasts, which askCode's toast condition
		// detects.
		assertEquals("该手机号已经注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fieldChecksStayOnScreen() {
		// Ten digits fail the format check before any request is sent.
		Activity a = askCode(RegisterActivity.class, fromLogin(), "1380000000");
		assertEquals("电话号码格式不对！", ShadowToast.getTextOfLatestToast());
		// Eleven digits starting with 2 also fail, and the screen stays.
		type(a, R.id.et_phone_number, "23800000000");
		assertNull(click(a, R.id.tv_click));
		assertEquals("电话号码格式不对！", ShadowToast.getTextOfLatestToast());

		a = askCode(RegisterActivity.class, fromLogin(), "13700000003");
		type(a, R.id.et_check_code, backend().smsCode("13700000003"));
		// Five characters are refused locally, below the minimum of six the toast names.
		type(a, R.id.et_pass_number, "12345");
		assertNull(click(a, R.id.tv_register));
		assertEquals("填写6-20位字母、数字或符号！", ShadowToast.getTextOfLatestToast());
		// a wrong code is refused by the server: no account is made
		type(a, R.id.et_check_code, "x" + backend().smsCode("13700000003"));
		type(a, R.id.et_pass_number, "secret3");
		a.findViewById(R.id.tv_register).performClick();
		// The server's refusal arrives asynchronously, so the toast is awaited rather than read at
		// once.
		assertTrue(waitFor(() -> "注册失败，请重新注册！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(LoginTest.login("13700000003", "secret3"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void countdownGoesOnAfterLeavingTheScreen() {
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, fromLogin()).setup();
		type(c.get(), R.id.et_phone_number, "13700000004");
		c.get().findViewById(R.id.tv_click).performClick();
		TextView counter = (TextView) c.get().findViewById(R.id.tv_click);
		// The request button itself becomes the countdown label, so its text is awaited until it
		// ends with the resend suffix.
		assertTrue(waitFor(() -> counter.getText().toString().endsWith("秒后可重发")));
		// off to read the text message and back
		c.pause().resume();
		String shown = counter.getText().toString();
		// The text must change again after resume, showing the timer kept running.
		assertTrue(waitFor(() -> !shown.equals(counter.getText().toString())));
		// Destroys the activity so its countdown ends with this test.
		c.destroy();
	}
}
