/*
 * Covers the question-bank tab. home logs the seed user in and sets up LearningActivity, which
 * caches the bank totals, messages and auth in the application; later tests then open tabs through
 * tab. The first test checks the totals, rank, wave and badge, and where each menu entry, the
 * wave, the rank and the message icon lead. The second shows that the tab fetches the bank itself
 * when it is not cached. The third ends the session on the server and checks that each exam screen
 * shows the relogin dialog exactly once.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.core.inface.LogoutInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The question-bank tab: the seed user's answer records summed over the exams of the courses bought, the week's rank,
 * the unread-message badge, and where each entry of the menu grid, the wave and the message icon lead.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends AppTestBase {

	/**
	 * Logs the seed user in through LoginActivity, opens the home screen it starts and its first tab (Robolectric runs
	 * no tab content, so the tab's activity is started as the tab host would), which caches the user's courses, bank
	 * totals, auth and messages in the application.
	 */
	static HomePageActivity home() {
		ApplicationOfYY app = (ApplicationOfYY) RuntimeEnvironment.getApplication();
		HomePageActivity home = HomeTabsTest.home("13800000000", "PASSWORD");
		// Setting up LearningActivity starts the requests that fill the application's bank,
		// message and auth fields.
		Robolectric.buildActivity(LearningActivity.class, new Intent(home, LearningActivity.class)).setup();
		assertTrue(waitFor(() -> app.getTestBankBean() != null && app.getMessageBean() != null && app.getUserAuth() != null));
		// Starts queued during login are dropped, so later reads of the next started activity see
		// only the test's own clicks.
		shadowOf(app).clearNextStartedActivities();
		return home;
	}

	/** Opens a tab through its bottom button and starts the tab's activity as the tab host would. */
	static <T extends Activity> T tab(HomePageActivity home, int button, Class<T> type) {
		// The bottom-button click switches the home screen's tab; the tab's activity is then built
		// by hand because Robolectric runs no tab content.
		home.findViewById(button).performClick();
		return Robolectric.buildActivity(type, new Intent(home, type)).setup().get();
	}

	@Test
	public void questionsTabShowsTotalsRankBadgeAndMenu() {
		Application app = RuntimeEnvironment.getApplication();
		HomePageActivity home = home();
		QuestionsActivity questions = tab(home, R.id.radio_follow, QuestionsActivity.class);
		// The rank arrives from the network, so it is polled before the other fields are read.
		assertTrue(waitFor(() -> "1".equals(((TextView) questions.findViewById(R.id.tv_rank)).getText().toString())));
		// The data give six answers, four right and two wrong, and the next two lines check those
		// parts.
		assertEquals("6", ((TextView) questions.findViewById(R.id.tv_answered)).getText().toString());
		assertEquals("4", ((TextView) questions.findViewById(R.id.tv_right)).getText().toString());
		assertEquals("2", ((TextView) questions.findViewById(R.id.tv_wrong)).getText().toString());
		View wave = questions.findViewById(R.id.wave_view);
		assertEquals("3%", ReflectionHelpers.getField(wave, "mTopTitle"));
		// The wave shows a 3% title with a progress of 97 for these records.
		assertEquals(97, (int) ReflectionHelpers.getField(wave, "mProgressValue"));
		TextView badge = (TextView) questions.findViewById(R.id.tv_message_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		GridView grid = (GridView) questions.findViewById(R.id.ti_menu_icon);
		// Index 2 holds -1 only to fill the slot, because that entry opens ModelTestActivity and
		// carries no type.
		int[] types = { 0, 1, -1, 3, 4, 5 };
		for (int i = 0; i < types.length; i++) {
			// A null view is enough here, since the grid's listener reads only the position.
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(app).getNextStartedActivity();
			if (i == 2) {
				assertEquals(ModelTestActivity.class.getName(), started.getComponent().getClassName());
			} else {
				assertEquals(RandomTestActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(types[i], started.getIntExtra("type", -1));
			}
		}
		wave.performClick();
		// The wave opens the random-test screen with type 6 and the rank opens it with type 7.
		assertEquals(6, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
		questions.findViewById(R.id.tv_rank).performClick();
		assertEquals(7, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
		questions.findViewById(R.id.iv_title_right).performClick();
		Intent messages = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetailActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals("http://auth.examsite.example/messageType/cIndex.jspx", messages.getStringExtra("url"));
	}

	@Test
	public void bankNotCachedYetIsFetchedByTheTab() {
		ApplicationOfYY app = (ApplicationOfYY) RuntimeEnvironment.getApplication();
		LoginBean user = MyInfoTest.signIn();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Request 600 with the encrypted user info fills only the course list, so the bank total
		// is still absent when the tab opens.
		new DealHttpUntils_3(app, (CourseInterface) app::setCourseBeanList, 600,
				new AESHelper().encrypt(user.getUserInfoJson())).execute("");
		assertTrue(waitFor(() -> app.getCourseBeanList() != null));
		QuestionsActivity questions = tab(home, R.id.radio_follow, QuestionsActivity.class);
		// The tab itself must fetch and cache the bank; the totals below come from that fetch.
		assertTrue(waitFor(() -> app.getTestBankBean() != null));
		assertEquals("6", ((TextView) questions.findViewById(R.id.tv_answered)).getText().toString());
		assertEquals("2", ((TextView) questions.findViewById(R.id.tv_wrong)).getText().toString());
		assertEquals("3%", ReflectionHelpers.getField(questions.findViewById(R.id.wave_view), "mTopTitle"));
	}

	@Test
	public void endedSessionAsksToLogInAgainOnEveryScreen() {
		Application app = RuntimeEnvironment.getApplication();
		LoginBean user = MyInfoTest.signIn();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		new DealHttpUntils_3(app, (CourseInterface) ((ApplicationOfYY) app)::setCourseBeanList, 600,
				new AESHelper().encrypt(user.getUserInfoJson())).execute("");
		assertTrue(waitFor(() -> ((ApplicationOfYY) app).getCourseBeanList() != null));
		Object[] out = new Object[1];
		// Request 500 ends the session on the server; the wait below makes sure it has answered
		// before any screen opens.
		new DealHttpUntils_3(app, (LogoutInterface) bean -> out[0] = bean, 500,
				new AESHelper().encrypt(user.getUserInfoJson()), "", "").execute("");
		assertTrue(waitFor(() -> out[0] != null));

		Intent[] screens = { new Intent(home, QuestionsActivity.class),
				new Intent(home, RandomTestActivity.class).putExtra("type", 0),
				new Intent(home, RandomTestDetialActivity.class).putExtra("type", 0).putExtra("currentId", "E100")
						.putExtra("resourceId", "E100,E200").putExtra("endTime", "2099-12-31 23:59:59"),
				new Intent(home, ChapterVedioTestActivity.class).putExtra("currentId", "Q100").putExtra("chapterId", "CH1")
						.putExtra("endTime", "2099-12-31 23:59:59"),
				new Intent(home, ModelTestActivity.class), new Intent(home, ModelTestNoidActivity.class),
				new Intent(home, ModelTestDetialActivity.class).putExtra("type", 1).putExtra("currentId", "E900")
						.putExtra("resourceId", "E900").putExtra("endTime", "2099-12-31 23:59:59") };
		for (Intent screen : screens) {
			// The newest dialog and the shown count are recorded so that only a dialog opened by
			// this screen passes the checks below.
			Dialog before = ShadowDialog.getLatestDialog();
			int shown = ShadowDialog.getShownDialogs().size();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) shadowOf(screen).getIntentClass();
			// a copy closed before its session check answers shows no dialog
			Activity closed = Robolectric.buildActivity(type, screen).create().start().resume().get();
			// Finishing right after resume means this copy's session answer arrives after it has
			// closed.
			closed.finish();
			Robolectric.buildActivity(type, screen).setup();
			// Waits for both the closed copy's session answer and a new showing dialog from the
			// live copy, so the count below is not read too early.
			assertTrue(type.getSimpleName(), waitFor(() -> ReflectionHelpers.getField(closed, "islogin") != null
					&& ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
			// One more idle lets any late dialog from the closed copy appear before counting.
			ShadowLooper.idleMainLooper();
			// Exactly one new dialog proves that only the live copy asked for a relogin.
			assertEquals(type.getSimpleName(), shown + 1, ShadowDialog.getShownDialogs().size());
			assertEquals("登录已失效，请重新登录", ((TextView) ShadowDialog.getLatestDialog()
					.findViewById(R.id.common_dialog_title)).getText().toString());
		}
		// Earlier starts are dropped so that the next started activity is the one the confirm
		// click opens.
		shadowOf(app).clearNextStartedActivities();
		// Confirming the last dialog finishes the home screen and opens LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_right).performClick();
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
