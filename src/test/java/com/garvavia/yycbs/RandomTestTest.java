/*
 * Drives the practice flow under Robolectric. One test opens the questions tab, taps its first
 * menu entry and checks the two exam rows of the practice list. It then taps the second row and
 * decodes the address the practice page loads. The other test builds the detail page directly for
 * each type, checks which target it asks for, and checks which addresses make it finish. Started
 * activities are taken from the application's shadow and built by hand, so each build must follow
 * the tap that queued its intent. The auth parameter is decrypted with the app's own AESHelper and
 * parsed as JSON.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.dealdata.jiami.AESHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Practice: the questions tab's first entry lists the user's exams with their bank totals; a tap opens the practice
 * page for that exam and type, and the page closes on the addresses its code names.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomTestTest extends AppTestBase {

	/**
	 * Reads the text of the TextView with this id inside a list row; a view of another type there
	 * throws ClassCastException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void practiceListsExamsAndOpensThePracticePage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		QuestionsActivity questions = QuestionsTest.tab(QuestionsTest.home(), R.id.radio_follow, QuestionsActivity.class);
		((GridView) questions.findViewById(R.id.ti_menu_icon)).performItemClick(null, 0, 0);
		// The grid click above only queues an intent; here it is taken from the application's
		// shadow and started by hand, and the title check below shows that item 0 was the practice
		// entry.
		RandomTestActivity practice = Robolectric.buildActivity(RandomTestActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("随便练练", ((TextView) practice.findViewById(R.id.tv_title_title)).getText().toString());
		ListView list = (ListView) practice.findViewById(R.id.lv_random_test);
		// Rows appear after an asynchronous load, so the count is awaited; a third exam would make
		// the wait time out here.
		assertTrue(waitFor(() -> list.getChildCount() == 2));
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("药学专业知识一", text(first, R.id.tv_chapter_father_title));
		// Each row shows the answered count, the bank total and the right rate as plain text,
		// checked against the test backend's data for each exam.
		assertEquals("5", text(first, R.id.tv_answered_question));
		assertEquals("120", text(first, R.id.tv_total_question));
		assertEquals("80%", text(first, R.id.tv_course_right));
		assertEquals("药事管理与法规", text(second, R.id.tv_chapter_father_title));
		assertEquals("1", text(second, R.id.tv_answered_question));
		assertEquals("80", text(second, R.id.tv_total_question));
		assertEquals("0%", text(second, R.id.tv_course_right));

		// Taps position 1, the second exam, whose id E200 must then appear in both the
		// identification and the auth fields below.
		list.performItemClick(second, 1, 1);
		Intent open = shadowOf(app).getNextStartedActivity();
		RandomTestDetialActivity page = Robolectric.buildActivity(RandomTestDetialActivity.class, open).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wb_random_test);
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("yingapi.examsite.example", url.getHost());
		// identification joins the user id and the current exam id with an underscore: 10001 and
		// E200 give 10001_E200.
		assertEquals("10001_E200", url.getQueryParameter("identification"));
		assertEquals("randomTest", url.getQueryParameter("target"));
		// The auth parameter is an encrypted JSON string, so decrypting it with the app's helper
		// and parsing it lets every field be checked.
		JSONObject auth = new JSONObject(new AESHelper().decrypt(url.getQueryParameter("auth")));
		assertEquals("10001", auth.getString("userid"));
		assertEquals("13800000000", auth.getString("username"));
		assertEquals("E200", auth.getString("currentId"));
		// resourceId lists all of the user's exams, comma-joined, while currentId holds only the
		// tapped one.
		assertEquals("E100,E200", auth.getString("resourceId"));
		assertEquals("2099-12-31 23:59:59", auth.getString("endTime"));
		// authTime varies between runs, so only its yyyy-MM-dd HH:mm:ss shape is checked.
		assertTrue(auth.getString("authTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	/**
	 * Builds the intent a practice page reads: type picks the target, currentId the exam, and
	 * resourceId and endTime are fixed.
	 */
	private static Intent page(Class<?> type, int kind, String examId) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", kind).putExtra("currentId", examId)
				.putExtra("resourceId", "E100,E200").putExtra("endTime", "2099-12-31 23:59:59");
	}

	private static WebView web(Activity page) {
		return (WebView) page.findViewById(R.id.wb_random_test);
	}

	@Test
	public void eachTypeOpensItsTargetAndPagesCloseOnTheAddressesTheyName() {
		MyInfoTest.signIn();
		// The index is the type extra and the entry is the target that type loads; null marks type
		// 2, which the loop skips.
		String[] targets = { "randomTest", "chapterMenu", null, "dailyTest", "fastTest", "favAndError", "pointRadar", "weekRank" };
		for (int type = 0; type < targets.length; type++) {
			if (targets[type] != null) {
				Activity page = Robolectric.buildActivity(RandomTestDetialActivity.class, page(RandomTestDetialActivity.class,
						type, "E100")).setup().get();
				Uri url = Uri.parse(shadowOf(web(page)).getLastLoadedUrl());
				assertEquals(targets[type], url.getQueryParameter("target"));
				assertEquals("10001_E100", url.getQueryParameter("identification"));
			}
		}

		// Row i goes with pages[i]. Column 0 is the default page, which closes the screen at once.
		// Column 1 is the favAndError page, which closes it only when fromUrl is in its query.
		String[][] closing = { { "http://api.quiz.example/phone/html/default.html", "http://api.quiz.example/phone/html/favAndError.html" },
				{ "http://exam.example/phone/html/default.html", "http://exam.example/phone/html/favAndError.html" } };
		Class<?>[] pages = { RandomTestDetialActivity.class, ModelTestDetialActivity.class };
		for (int i = 0; i < pages.length; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) pages[i];
			Activity page = Robolectric.buildActivity(type, page(type, 1, "E100")).setup().get();
			WebViewClient client = shadowOf(web(page)).getWebViewClient();
			// Neither this gateway address nor the bare favAndError address below may close the
			// page, as the assert after both shows.
			client.shouldOverrideUrlLoading(web(page), "http://yingapi.examsite.example/phone/gateway.html?x=1");
			client.shouldOverrideUrlLoading(web(page), closing[i][1]);
			assertFalse(page.isFinishing());
			// The same favAndError address with fromUrl=default.html in its query does close it.
			client.shouldOverrideUrlLoading(web(page), closing[i][1] + "?fromUrl=default.html");
			assertTrue(page.isFinishing());
			// A fresh activity is needed because the previous one is already finishing.
			page = Robolectric.buildActivity(type, page(type, 1, "E100")).setup().get();
			shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), closing[i][0]);
			assertTrue(page.isFinishing());
			// so does back with no page to go back to
			page = Robolectric.buildActivity(type, page(type, 1, "E100")).setup().get();
			pressBack(page);
			assertTrue(page.isFinishing());
		}
	}
}
