/*
 * Checks the learning tab, reached through the home screen after a login, with the test backend
 * supplying study data. Tests open the tab with HomeTabsTest.openTab and wait for asynchronous
 * replies to fill the views. They then change server state by sending the app's own requests: send
 * runs a DealHttpUntils_3 request whose reply callback appends to replies, and waits until that
 * list grows. After such a change, pause and resume make the tab fetch its data again, and the
 * tests wait for the new values.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.LogoutInterface;
import com.garvavia.core.inface.VedioRecorderInterface;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The learning tab (LearningActivity) of a user who logged in: login days, exam countdown, course and question rings
 * and today's practice following each new reply, the message badge; the no-course dialog and the re-login dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTest extends AppTestBase {
	/**
	 * Holds every reply the callbacks of sent requests receive; only its size is ever read, to
	 * tell when a new reply has arrived.
	 */
	private final List<Object> replies = new ArrayList<Object>();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Runs one request of the app as its screens send it and waits for the reply. */
	private void send(DealHttpUntils_3 request) {
		// The size is taken before execute, so a reply counted from an earlier request cannot end
		// this wait.
		int before = replies.size();
		request.execute("");
		assertTrue("reply", waitFor(() -> replies.size() > before));
	}

	private static String token(Activity activity) {
		LoginBean bean = ((ApplicationOfYY) activity.getApplication()).getLoginbean();
		// The logged-in user's info JSON, encrypted with AESHelper, makes the request carry that
		// user's session.
		return new AESHelper().encrypt(bean.getUserInfoJson());
	}

	@Test
	public void showsStudyProgress() {
		ActivityController<? extends Activity> tab = HomeTabsTest.openTab("13800000000", "PASSWORD", R.id.radio_news);
		LearningActivity learning = (LearningActivity) tab.get();
		// All five conditions are awaited together because separate replies fill these views in
		// any order; waiting on only one would let the later assertions race the others.
		assertTrue("all shown", waitFor(() -> text(learning, R.id.tv_course_total).equals("/5课时")
				&& text(learning, R.id.tv_crpsvpercent).equals("3%") && text(learning, R.id.tv_today_lianxi_counter).equals("2")
				&& learning.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE
				&& !text(learning, R.id.tv_learning_time).isEmpty()));
		assertEquals("13800000000", text(learning, R.id.tv_login_user_name));
		assertEquals("3", text(learning, R.id.tv_learning_time));
		assertEquals("5", text(learning, R.id.tv_total_learning));
		// The countdown depends on today's date, so the expected value is computed the same way
		// instead of being fixed.
		assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-10-15"))),
				text(learning, R.id.tv_exam_time));
		assertEquals("0", text(learning, R.id.tv_complet_course));
		assertEquals("0%", text(learning, R.id.tv_percent));
		// answered 5 of E100's 120 and 1 of E200's 80 questions
		assertEquals("6", text(learning, R.id.tv_completelianxi));
		// 120 + 80 gives the 200 in the total.
		assertEquals("/200道题", text(learning, R.id.tv_totallianxi));
		assertEquals("2", text(learning, R.id.tv_message_count));

		learning.findViewById(R.id.iv_title_right).performClick();
		Intent messages = shadowOf(learning).getNextStartedActivity();
		assertEquals(WebViewDetailActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals(Configs.GetMessageList, messages.getStringExtra("url"));
	}

	/** Reports a lesson of course C100 watched to its end, as the player does. */
	private void watch(Activity activity, String lesson, String title) {
		// Course and lesson titles are encrypted with AESHelper before formatting, and the current
		// time makes the first field differ between calls.
		String record = String.format(Configs.getVedioRecoder, System.currentTimeMillis() + "123", "C100",
				new AESHelper().encrypt("药学专业知识一"), lesson, new AESHelper().encrypt(title), "2710", "2700", "2700");
		send(new DealHttpUntils_3(activity, (VedioRecorderInterface) replies::add, 800, token(activity), record));
	}

	@Test
	public void ringsAndCountsFollowEachNewReply() throws Exception {
		ActivityController<? extends Activity> tab = HomeTabsTest.openTab("13800000000", "PASSWORD", R.id.radio_news);
		LearningActivity learning = (LearningActivity) tab.get();
		assertTrue(waitFor(() -> text(learning, R.id.tv_today_lianxi_counter).equals("2")));
		watch(learning, "A1", "第1讲 绪论");
		tab.pause().resume();
		// One watched lesson out of five gives 1 / 5 = 20%.
		assertTrue("course ring rose", waitFor(() -> text(learning, R.id.tv_percent).equals("20%")));
		assertEquals("1", text(learning, R.id.tv_complet_course));

		// a second lesson watched, and question 6 of E100 answered on the question-bank page
		watch(learning, "A2", "第2讲 药物的结构与作用");
		String auth = new AESHelper().encrypt(((ApplicationOfYY) learning.getApplication()).getUserAuth());
		// The answer goes straight to the question-bank endpoint with the user's encrypted auth.
		// The server answers with a redirect, so redirects are not followed and the 302 shows the
		// answer was taken.
		HttpURLConnection answer = (HttpURLConnection) new URL("http://yingapi.examsite.example/phone/answer"
				+ "?identification=10001_E100&target=randomTest&auth=" + auth + "&q=6&opt=C").openConnection();
		answer.setInstanceFollowRedirects(false);
		assertEquals(302, answer.getResponseCode());
		tab.pause().resume();
		// Two watched lessons out of five give 2 / 5 = 40%.
		assertTrue("course ring rose again", waitFor(() -> text(learning, R.id.tv_percent).equals("40%")));
		assertEquals("2", text(learning, R.id.tv_complet_course));
		// The done count rises from 6 to 7 and today's count from 2 to 3, while the total stays
		// 200 because no bank was added.
		assertTrue("counts", waitFor(() -> text(learning, R.id.tv_completelianxi).equals("7")
				&& text(learning, R.id.tv_today_lianxi_counter).equals("3")));
		assertEquals("/200道题", text(learning, R.id.tv_totallianxi));
	}

	@Test
	public void userWithoutCoursesIsSentToTheMall() {
		LearningActivity learning = (LearningActivity) HomeTabsTest.openTab("13600000000", "abc123", R.id.radio_news).get();
		// The dialog appears only after the course reply, so it is awaited rather than read at
		// once.
		assertTrue("dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您还没有购买课程，请前往商城购买！", text(dialog, R.id.common_dialog_title));
		dialog.findViewById(R.id.common_dialog_btn_right).performClick();
		// The right button switches the application's shared TabHost to the mall tab instead of
		// starting an activity.
		assertEquals("mall", ((ApplicationOfYY) learning.getApplication()).getTabHost().getCurrentTabTag());
	}

	@Test
	public void endedSessionLeadsBackToLogin() {
		ActivityController<? extends Activity> tab = HomeTabsTest.openTab("13800000000", "PASSWORD", R.id.radio_news);
		Activity learning = tab.get();
		assertTrue(waitFor(() -> text(learning, R.id.tv_course_total).equals("/5课时")));
		// No dialog may exist before the logout, so the one found later can only be the re-login
		// prompt.
		assertNull(ShadowDialog.getLatestDialog());
		// the session ends on the server (a logout, as the my-info page sends it)
		send(new DealHttpUntils_3(learning, (LogoutInterface) replies::add, 500, token(learning), "", ""));
		tab.pause().resume();
		assertTrue("re-login dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("登录已失效，请重新登录", text(dialog, R.id.common_dialog_title));
		dialog.findViewById(R.id.common_dialog_btn_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(learning).getNextStartedActivity().getComponent().getClassName());
	}
}
