/*
 * Covers the 我的 tab: the values it shows, where each row leads, its two network switches, clearing
 * the cache and logging out. signIn sends the login request the way LoginActivity does, stores the
 * bean in the application and saves the login in the JWZT_Configs preferences. tab sets up
 * HomePageActivity before the requested tab so that the application holds the home screen. myInfo
 * then waits for the tab's session check. QuestionsTest reuses signIn and tab, and the logout
 * tests rely on signIn's saved preferences to prove they are cleared.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.parameter.ToBeanParameter;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.LogoutInterface;
import com.garvavia.core.inface.LoginInface;
import com.garvavia.yycbs.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 我的: what the tab shows, the pages its rows open, its two switches, clearing the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest extends AppTestBase {
	/**
	 * Each test instance gets its own reference to the same application object.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	static LoginBean signIn() {
		return signIn("13800000000", "PASSWORD");
	}

	/** Signs the user in as LoginActivity does: request 100, then the bean and the saved login. */
	static LoginBean signIn(String phone, String password) {
		// A one-slot array lets the callback lambda hand its result back, since captured locals
		// must be effectively final.
		final LoginBean[] bean = new LoginBean[1];
		Context context = RuntimeEnvironment.getApplication();
		// execute("") sends the login request; its callback fills bean[0], which the wait below
		// polls for.
		new DealHttpUntils_3(context, (LoginInface) b -> bean[0] = b, Configs.LoginCofigCode,
				ToBeanParameter.getLoginParims("device-1", phone, password, "android")).execute("");
		// If no bean arrives before waitFor gives up, the test fails here instead of throwing a
		// NullPointerException below.
		assertTrue(waitFor(() -> bean[0] != null));
		((ApplicationOfYY) context).setLoginbean(bean[0]);
		// These are the keys the logout test expects to be wiped; the password slot holds the
		// bean's md5, not the plain password.
		context.getSharedPreferences("JWZT_Configs", 0).edit().putString("username", bean[0].getUsername())
				.putString("userId", bean[0].getUserId()).putString("password", bean[0].getMd5()).commit();
		return bean[0];
	}

	/**
	 * The home screen, then one of its tabs. Robolectric starts no TabHost child activities, so the tab is started
	 * directly, after HomePageActivity has put its tab host, radio buttons and itself into ApplicationOfYY.
	 */
	static <T extends Activity> ActivityController<T> tab(Class<T> type) {
		Robolectric.buildActivity(HomePageActivity.class).setup();
		// Returning the controller lets callers drive the tab's lifecycle, as the resume-based
		// checks below do.
		return Robolectric.buildActivity(type).setup();
	}

	private ActivityController<MyInfoActivity> myInfo() {
		ActivityController<MyInfoActivity> my = tab(MyInfoActivity.class);
		// the tab's session check (400) has answered
		assertTrue(waitFor(() -> ReflectionHelpers.getField(my.get(), "islogin") != null));
		return my;
	}

	private String text(MyInfoActivity my, int id) {
		return ((TextView) my.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUsersStateAndOpensItsPages() {
		signIn();
		ActivityController<MyInfoActivity> tab = myInfo();
		MyInfoActivity my = tab.get();
		// The exam date and message count come from network answers, so they are polled; the
		// version and the unset direction are there at once.
		assertTrue(waitFor(() -> text(my, R.id.tv_exam_data).equals("2027-10-15")));
		assertTrue(waitFor(() -> text(my, R.id.tv_message_count).equals("2")));
		assertEquals("请选择", text(my, R.id.tv_exam_data_chose));
		assertEquals("1.0", text(my, R.id.tv_current_version_code));

		// LinkedHashMap keeps insertion order, so the clicks happen in the listed order. A String
		// value is the url a WebViewDetailActivity must receive, and a Class value is the activity
		// to be started directly.
		Map<Integer, Object> pages = new LinkedHashMap<Integer, Object>();
		pages.put(R.id.iv_avatar, Configs.PersonalInfo);
		pages.put(R.id.ll_my_order, Configs.GetMyOrder);
		pages.put(R.id.ll_change_code, Configs.ChangeCode);
		pages.put(R.id.ll_account_setting, Configs.AcountSetting);
		pages.put(R.id.iv_title_right, Configs.GetMessageList);
		pages.put(R.id.ll_guanyuyaokaola, AboutUsActivity.class);
		pages.put(R.id.ll_xuexilishijilu, CouponActivity.class);
		pages.put(R.id.ll_changjianwenti, SomeQuestionActivity.class);
		pages.put(R.id.ll_yijianfankui, SuggestActivity.class);
		pages.put(R.id.ll_xuexixiaoguotongji, LearnEffertActivity.class);
		pages.put(R.id.ll_lixianhuancun, DownOPActivity.class);
		pages.put(R.id.ll_baokaofangxiang, ExameChoseActivity.class);
		// Declared outside the loop because the last entry, ExameChoseActivity, is the intent
		// reused below, so that entry must stay last.
		Intent next = null;
		for (Map.Entry<Integer, Object> page : pages.entrySet()) {
			my.findViewById(page.getKey()).performClick();
			next = shadowOf(app).getNextStartedActivity();
			if (page.getValue() instanceof String) {
				assertEquals(WebViewDetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(page.getValue(), next.getStringExtra("url"));
			} else {
				assertEquals(((Class<?>) page.getValue()).getName(), next.getComponent().getClassName());
			}
		}
		// the exam direction chosen there shows when the tab comes back
		ActivityController<ExameChoseActivity> chose = Robolectric.buildActivity(ExameChoseActivity.class, next).setup();
		// Picking textView2 stores 中药学 as the exam direction; the tab reads it again on resume.
		chose.get().findViewById(R.id.textView2).performClick();
		chose.pause().stop().destroy();
		// The tab shows the stored choice only after pause and resume rerun its resume code.
		tab.pause().resume();
		assertEquals("中药学", text(my, R.id.tv_exam_data_chose));

		// the two network switches are stored and read back
		my.findViewById(R.id.rl_is_allow_play).performClick();
		// Clicking the download switch twice returns it to 0, while the play switch clicked once
		// ends at 1.
		my.findViewById(R.id.rl_is_allow_down).performClick();
		my.findViewById(R.id.rl_is_allow_down).performClick();
		SharedPreferences status = app.getSharedPreferences(MyInfoActivity.NETSTATUS, 0);
		assertEquals(1, status.getInt("status_1", -1));
		assertEquals(0, status.getInt("status_2", -1));
		tab.pause().resume();
		// After resume the icons follow the stored values: the yes-play and no-download icons are
		// visible.
		assertEquals(View.VISIBLE, my.findViewById(R.id.iv_yes_play).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.iv_no_down).getVisibility());
	}

	@Test
	public void clearingTheCacheRemovesItsFiles() throws Exception {
		// The files go into the two directories the cache size covers: 1 MB plus 0.5 MB shows as
		// 1.50MB.
		File json = new File(Configs.getDir, "reply.json");
		File image = new File(Configs.getimgDir, "a/b.png");
		image.getParentFile().mkdirs();
		json.getParentFile().mkdirs();
		write(json, 1024 * 1024);
		write(image, 512 * 1024);
		signIn();
		MyInfoActivity my = myInfo().get();
		assertEquals("1.50MB", text(my, R.id.tv_cache_size));

		my.findViewById(R.id.ll_qingchuhuancun).performClick();
		// The confirm dialog's right button starts the clearing, which shows a LoadingDialog as
		// the newest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_right).performClick();
		LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The loading dialog hides only when the deletion finishes, so the file checks must wait
		// for it.
		assertTrue(waitFor(() -> !loading.isShowing()));
		assertFalse(json.exists());
		assertFalse(image.exists());
		assertEquals("0.00MB", text(my, R.id.tv_cache_size));
	}

	/**
	 * Writes zero-filled bytes; size is a count of bytes, and the stream is closed so the length
	 * is final on disk.
	 */
	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() {
		LoginBean bean = signIn();
		MyInfoActivity my = myInfo().get();
		// The home screen is captured before logout, because the check needs the same instance
		// after the session ends.
		HomePageActivity home = ((ApplicationOfYY) app).getActivity();
		my.findViewById(R.id.tv_logout).performClick();
		assertTrue(waitFor(() -> home.isFinishing()));
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(((ApplicationOfYY) app).getLoginbean());
		// Logout empties the whole login preferences file, not just the password.
		assertTrue(app.getSharedPreferences("JWZT_Configs", 0).getAll().isEmpty());
		final String[] session = new String[1];
		// Request 400 with the bean's weijiemimsg asks the server about the old session, and -1
		// means it has ended.
		new DealHttpUntils_3(app, (IsLoginInterface) s -> session[0] = s, 400, "", bean.getWeijiemimsg()).execute("");
		assertTrue(waitFor(() -> session[0] != null));
		assertEquals("-1", session[0]);
	}

	@Test
	public void anEndedSessionAsksToLogInAgain() {
		LoginBean bean = signIn();
		// Request 500 ends the session on the server and its answer is ignored; the tab's own
		// session check in myInfo then meets the ended session.
		new DealHttpUntils_3(app, (LogoutInterface) out -> { }, 500, new AESHelper().encrypt(bean.getUserInfoJson()), "", "").execute("");
		MyInfoActivity my = myInfo().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.common_dialog_btn_right).performClick();
		// Checked without waiting, so the confirm click must finish the home screen synchronously.
		assertTrue(((ApplicationOfYY) app).getActivity().isFinishing());
		// The login screen is started from the tab itself, so it is read from that activity's
		// shadow and not from the application's.
		assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}
}
