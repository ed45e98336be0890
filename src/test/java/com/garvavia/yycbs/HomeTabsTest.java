/*
 * Checks that after a real login each bottom radio button of HomePageActivity makes the TabHost
 * show its own activity. home runs the login first and only then builds HomePageActivity, so the
 * home screen starts with a logged-in application. openTab reuses home, clicks one radio button,
 * reads the current tab's content intent and builds that activity from the same intent, which is
 * how other test classes reach a tab's screen.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * After logging in on LoginActivity, HomePageActivity's five radio buttons switch to their tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppTestBase {

	/** Logs in on LoginActivity as a user does, then starts the HomePageActivity it opens. */
	static HomePageActivity home(String phone, String password) {
		// The login must have started HomePageActivity, or the home screen would be built without
		// a session and later tab checks would fail for unrelated reasons.
		assertEquals(HomePageActivity.class.getName(), LoginTest.login(phone, password));
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	/** Starts HomePageActivity for a user who logged in, then the activity of its current tab, as the TabHost would. */
	static ActivityController<? extends Activity> openTab(String phone, String password, int radio) {
		HomePageActivity home = home(phone, password);
		((RadioButton) home.findViewById(radio)).performClick();
		Intent tab = tabIntent(home.getTabHost());
		return Robolectric.buildActivity(activityClass(tab), tab).setup();
	}

	private static Intent tabIntent(TabHost tabHost) {
		// A TabSpec's content intent is not public API, so the tab host's shadow gives the current
		// spec and that spec's shadow gives the intent.
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void radioButtonsSwitchTabs() {
		HomePageActivity home = home("13800000000", "PASSWORD");
		TabHost tabHost = home.getTabHost();
		assertEquals("homepage", tabHost.getCurrentTabTag());
		// The two arrays are paired by index: clicking the i-th button must select the i-th
		// activity class.
		int[] buttons = { R.id.radio_topic, R.id.radio_pic, R.id.radio_follow, R.id.radio_vote, R.id.radio_news };
		Class<?>[] tabs = { WebViewJsActivity.class, MyCourseActivity.class, QuestionsActivity.class, MyInfoActivity.class,
				LearningActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) home.findViewById(buttons[i])).performClick();
			assertEquals(tabs[i].getName(), tabIntent(tabHost).getComponent().getClassName());
		}
	}
}
