package com.garvavia.yycbs;

import static com.garvavia.yycbs.LoginTest.className;
import static com.garvavia.yycbs.LoginTest.click;
import static com.garvavia.yycbs.LoginTest.login;
import static com.garvavia.yycbs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset password: code (1000) on FindPassActivity, then the new password (1100) on SetPassDoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class FindPassTest extends AppTestBase {

	private static Intent fromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_find_pass).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Goes through FindPassActivity with the phone's code; SetPassDoneActivity as started. */
	private static Activity setPassScreen(String phone) {
		Activity find = RegisterTest.askCode(FindPassActivity.class, fromLogin(), phone);
		assertEquals("验证码已发送，注意查收！", ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_check_code, RegisterTest.sentCode(find));
		Intent next = click(find, R.id.tv_register);
		assertEquals(SetPassDoneActivity.class.getName(), className(next));
		assertEquals(phone, next.getStringExtra("phone"));
		return Robolectric.buildActivity(SetPassDoneActivity.class, next).setup().get();
	}

	@Test
	public void knownPhoneSetsANewPassword() {
		Activity set = setPassScreen("13900000000");
		type(set, R.id.et_pass_number, "newpass1");
		type(set, R.id.et_re_pass_number, "newpass1");
		assertEquals(LoginActivity.class.getName(), className(click(set, R.id.tv_set_pass_done)));
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(HomePageActivity.class.getName(), login("13900000000", "newpass1"));
		assertNull(login("13900000000", "abc123"));
	}

	@Test
	public void unequalPasswordsAreNotSent() {
		Activity set = setPassScreen("13900000000");
		type(set, R.id.et_pass_number, "newpass1");
		type(set, R.id.et_re_pass_number, "newpass2");
		set.findViewById(R.id.tv_set_pass_done).performClick();
		// the old password still holds (a request sent now would run before the login's)
		assertEquals(HomePageActivity.class.getName(), login("13900000000", "abc123"));
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	@Test
	public void unknownPhoneIsNotToldACodeWasSent() {
		Activity find = RegisterTest.askCode(FindPassActivity.class, fromLogin(), "13700000009");
		assertFalse(ShadowToast.showedToast("验证码已发送，注意查收！"));
		type(find, R.id.et_check_code, "123456");
		assertNull(click(find, R.id.tv_register));
		assertEquals("验证码错误请重新输入！", ShadowToast.getTextOfLatestToast());
	}
}
