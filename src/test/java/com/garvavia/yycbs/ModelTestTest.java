/*
 * Walks the mock-exam flow from the question-bank tab through to the exam web page, asserting the
 * values that the server data produce on each screen. The third menu entry opens
 * ModelTestActivity, whose course grid, header and banner pager load asynchronously. A course
 * opens ModelTestNoidActivity with separate mock and real paper lists. A paper opens
 * ModelTestDetialActivity, whose WebView URL carries an AES-encrypted auth parameter that the test
 * decrypts and checks. Destroying the course screen must stop its banner timer thread.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.dealdata.jiami.AESHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Mock exams: the questions tab's third entry lists the user's mock-exam courses under the banner carousel; a course
 * lists its mock and real papers; a paper opens its exam page; leaving the course list ends its slideshow.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTestTest extends AppTestBase {

	/**
	 * Throws ClassCastException if the view found is not a TextView, and a NullPointerException if
	 * the id is absent from the row.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the exam page for the intent a click started and returns the URL its WebView last
	 * loaded, parsed so that callers can read query parameters.
	 */
	private static Uri page(Intent intent) {
		ModelTestDetialActivity page = Robolectric.buildActivity(ModelTestDetialActivity.class, intent).setup().get();
		return Uri.parse(shadowOf((WebView) page.findViewById(R.id.wb_random_test)).getLastLoadedUrl());
	}

	@Test
	public void mockCoursesListTheirPapersWhichOpenTheirPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		QuestionsActivity questions = QuestionsTest.tab(QuestionsTest.home(), R.id.radio_follow, QuestionsActivity.class);
		((GridView) questions.findViewById(R.id.ti_menu_icon)).performItemClick(null, 2, 2);
		ActivityController<ModelTestActivity> screen = Robolectric.buildActivity(ModelTestActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		ModelTestActivity mock = screen.get();
		GridView courses = (GridView) mock.findViewById(R.id.lv_model_test);
		View header = mock.findViewById(R.id.rl_title_layout);
		// The grid and header fill from network answers, so both are polled until the single
		// course row and a visible header appear.
		assertTrue(waitFor(() -> courses.getChildCount() == 1 && header.getVisibility() == View.VISIBLE));
		assertEquals("执业药师全真模考", text(courses.getChildAt(0), R.id.tv_title));
		assertEquals("共3套试题", text(courses.getChildAt(0), R.id.tv_model_test_counter));
		assertEquals("冲刺模考开放中", text(header, R.id.title));
		// The points row holds one dot view per banner page, so two dots mean two banners.
		assertEquals(2, ((LinearLayout) mock.findViewById(R.id.points)).getChildCount());
		ViewPager pager = (ViewPager) mock.findViewById(R.id.pager);
		// Tapping the first pager page opens that banner's link in WebViewDetailActivity through
		// its url extra.
		pager.getChildAt(0).performClick();
		Intent banner = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetailActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://www.examsite.example/a/1.shtml", banner.getStringExtra("url"));

		courses.performItemClick(courses.getChildAt(0), 0, 0);
		ModelTestNoidActivity papers = Robolectric.buildActivity(ModelTestNoidActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ListView mocks = (ListView) papers.findViewById(R.id.lv_model_test_noid);
		ListView reals = (ListView) papers.findViewById(R.id.lv_real_test_noid);
		// Both paper lists fill asynchronously; the data give two mock papers and one real paper.
		assertTrue(waitFor(() -> mocks.getChildCount() == 2 && reals.getChildCount() == 1));
		assertEquals("第一套", text(mocks.getChildAt(0), R.id.tv_chapter_father_title));
		assertEquals("第二套", text(mocks.getChildAt(1), R.id.tv_chapter_father_title));
		assertEquals("2015年真题", text(reals.getChildAt(0), R.id.tv_chapter_father_title));

		// Position 1 is the second mock paper.
		mocks.performItemClick(mocks.getChildAt(1), 1, 1);
		Uri mockPage = page(shadowOf(app).getNextStartedActivity());
		// identification joins the user id and exam id with an underscore, so 10001 and E900 give
		// 10001_E900.
		assertEquals("10001_E900", mockPage.getQueryParameter("identification"));
		assertEquals("randomExam", mockPage.getQueryParameter("target"));
		// The auth query parameter is AES-encrypted JSON, and decrypting it with AESHelper exposes
		// currentId.
		assertEquals("E900", new JSONObject(new AESHelper().decrypt(mockPage.getQueryParameter("auth"))).getString("currentId"));
		reals.performItemClick(reals.getChildAt(0), 0, 0);
		Uri realPage = page(shadowOf(app).getNextStartedActivity());
		assertEquals("10001_E900", realPage.getQueryParameter("identification"));
		assertEquals("simulatedExam", realPage.getQueryParameter("target"));
		// A real paper's auth carries paperId, userid and resourceId, unlike the mock paper's
		// currentId.
		JSONObject auth = new JSONObject(new AESHelper().decrypt(realPage.getQueryParameter("auth")));
		assertEquals("P2015", auth.getString("paperId"));
		assertEquals("10001", auth.getString("userid"));
		assertEquals("E900", auth.getString("resourceId"));

		// leaving the course list ends its banner slideshow timer
		Thread ticks = ReflectionHelpers.getField(ReflectionHelpers.getField(mock, "timer"), "thread");
		screen.pause().stop().destroy();
		// The timer thread may need a moment to notice the stop, so its death is polled instead of
		// checked at once.
		assertTrue(waitFor(() -> !ticks.isAlive()));
	}
}
