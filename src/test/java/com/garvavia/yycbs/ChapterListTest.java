/*
 * Drives ChapterListActivity under Robolectric the way a user reaches it. openCourse logs in
 * through HomeTabsTest, opens the courses tab, taps a row and builds the activity from the intent
 * that tap started. The helpers then read the player through its ShadowVideoView: plays checks the
 * path the activity handed to the video view, and cdn sends that same URL to the server so its
 * answer on the auth query is checked. prepared and watch fake the MediaPlayer callback and the
 * position and duration the activity reads. Every test sets the network first, because the mobile
 * case shows the activity checks it before it plays anything.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DownloadJsonToLocal;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.jsBridge.WVJBWebViewClient;
import com.garvavia.core.jsondeal.JsonParse;
import com.garvavia.core.mediaplay.FullScreenVideoView;
import com.garvavia.yycbs.tian_test.FirstFragment;
import com.garvavia.yycbs.tian_test.SecondFragment;
import com.garvavia.yycbs.tian_test.ThridFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * ChapterListActivity as a user reaches it from the courses tab: the lesson list, playback from the
 * course's CDN with its auth query, quality switch, expiry, mobile data, watch records, handouts, details and the
 * chapter exercise page (ChapterVedioTestActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest extends AppTestBase {

	/**
	 * Replaces the active network with a connected, available one of the given ConnectivityManager
	 * type, with subtype 0, so the activity sees wifi or mobile data.
	 */
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Logs in, opens the courses tab and taps the course in the given row; returns the started ChapterListActivity. */
	private static ActivityController<ChapterListActivity> openCourse(String phone, String password, int row) {
		// openTab logs in and selects the tab under radio_pic, and its activity is cast to
		// MyCourseActivity. This cast fails if that tab ever hosts another activity.
		MyCourseActivity courses = (MyCourseActivity) HomeTabsTest.openTab(phone, password, R.id.radio_pic).get();
		ListView list = (ListView) courses.findViewById(R.id.lv_my_course);
		// The course list fills in asynchronously, so tapping before the progress bar leaves would
		// hit an empty adapter. The wait's result is asserted, so a list that never loads fails
		// here rather than later.
		assertTrue(waitFor(() -> courses.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE));
		// performItemClick needs a row view, so the adapter builds a fresh one, and both position
		// and id are passed as the row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The tap only records an intent. Building from getNextStartedActivity and calling setup
		// runs the lifecycle up to resumed, with exactly the intent the tap produced.
		return Robolectric.buildActivity(ChapterListActivity.class, shadowOf(courses).getNextStartedActivity()).setup();
	}

	/**
	 * The player is looked up again on every call, so it always reads the view the activity
	 * currently holds under videoview.
	 */
	private static ShadowVideoView video(Activity chapters) {
		return shadowOf((FullScreenVideoView) chapters.findViewById(R.id.videoview));
	}

	private static boolean plays(Activity chapters, String file) {
		String path = video(chapters).getVideoPath();
		// True only once the player holds the CDN path for this file with an auth query attached.
		// A null path means nothing was handed to the player, as after the expiry toast or while
		// the mobile-data dialog is still open.
		return path != null && path.startsWith("http://cdn1.examsite.example/vod/" + file + "?auth_key=");
	}

	/** What the CDN answers to the URL the player got (it checks the auth query). */
	private static int cdn(Activity chapters) throws Exception {
		// Opens a real HttpURLConnection to the player's URL. HEAD fetches only the status, and
		// 200 means the server accepted the auth query.
		HttpURLConnection conn = (HttpURLConnection) new URL(video(chapters).getVideoPath()).openConnection();
		conn.setRequestMethod("HEAD");
		return conn.getResponseCode();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(ChapterListActivity chapters, Class<T> type) {
		// Scans the fragments the support manager holds now and returns the first of the requested
		// type. It returns null while that tab's fragment has not been created, which is why the
		// details test waits on it.
		for (Fragment f : chapters.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** Lessons of C100 that the stand-in counts as watched to the end, as LearningActivity asks for them. */
	private static String completed(Activity chapters) {
		// Asks the server for C100's completed lessons. It uses the configured URL and the
		// encrypted user JSON from the application's login bean, just as the app does.
		String url = String.format(Configs.GetCompleteCourse, "C100");
		DownloadJsonToLocal.downloadXml(url, "", new AESHelper().encrypt(((ApplicationOfYY) chapters.getApplication()).getLoginbean().getUserInfoJson()));
		// The reply is written to the local file Configs maps the URL to and then parsed from
		// there. The contents are a comma-joined list, for example "A1,A2" once both records were
		// kept.
		return JsonParse.ParserCompleteCourse(Configs.getFilePath(url.trim())).getContents();
	}

	/** The player reports its source ready, as MediaPlayer does. */
	private static void prepared(Activity chapters) {
		// Calls the listener the activity registered on the video view directly, with a new
		// MediaPlayer. The activity then runs its ready-to-play code (total time label, seeking to
		// a kept position) without real playback.
		video(chapters).getOnPreparedListener().onPrepared(new MediaPlayer());
	}

	private static int timers() {
		int n = 0;
		// Counts live threads whose class is Timer's worker, by name. The tests compare this count
		// with a baseline to see a progress timer start and stop.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			n += thread.getClass().getName().equals("java.util.TimerThread") ? 1 : 0;
		}
		return n;
	}

	private static void watch(Activity chapters, int seconds, int of) {
		// Both values are given in seconds and set in milliseconds. For example, watch(chapters,
		// 2600, 2710) reports a duration of 2,710,000 ms and seeks to 2,600,000 ms, which the next
		// test treats as A1 watched to the end.
		video(chapters).setDuration(of * 1000);
		((FullScreenVideoView) chapters.findViewById(R.id.videoview)).seekTo(seconds * 1000);
	}

	@Test
	public void lessonTapPlaysFromTheCdnAndWatchRecordsAreKept() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		// The ringer is set silent before the course opens, so the later assertion shows that
		// opening and playing a lesson leaves it alone.
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<ChapterListActivity> controller = openCourse("13800000000", "PASSWORD", 1);
		ChapterListActivity chapters = controller.get();
		// the phone stays silent; the volume keys set the lesson's volume
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(AudioManager.STREAM_MUSIC, chapters.getVolumeControlStream());
		assertTrue("first lesson plays", waitFor(() -> plays(chapters, "A1.mp4")));
		// The server must accept the auth query on the first lesson's URL.
		assertEquals(200, cdn(chapters));

		// Lesson rows and chapter header rows share one adapter in FirstFragment's view.
		ListView lessons = (ListView) fragment(chapters, FirstFragment.class).getView().findViewById(R.id.ll_listview);
		// chapter 一 (A1, A2), chapter 二 (A3): a header row before each chapter's lessons
		assertEquals(5, lessons.getAdapter().getCount());
		assertEquals("第一章", ((TextView) lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.tv_chapter_name)).getText());
		assertEquals("第二章", ((TextView) lessons.getAdapter().getView(3, null, lessons).findViewById(R.id.tv_chapter_name)).getText());
		View a2 = lessons.getAdapter().getView(2, null, lessons);
		assertEquals("第2讲 药物的结构与作用", ((TextView) a2.findViewById(R.id.tv_node_name)).getText());

		// A1 is put at 2600 of 2710 s before the tap, so the record sent on the lesson change
		// marks it completed.
		watch(chapters, 2600, 2710);
		a2.performClick();
		assertTrue("second lesson plays", waitFor(() -> plays(chapters, "A2.mp4")));
		// completed re-asks the server on each check until its list shows A1.
		assertTrue("record on lesson change kept", waitFor(() -> "A1".equals(completed(chapters))));

		// A2 is put at 2200 of 2300 s, and pausing the activity must send A2's record too, so both
		// lessons then appear.
		watch(chapters, 2200, 2300);
		controller.pause();
		assertTrue("record on pause kept", waitFor(() -> "A1,A2".equals(completed(chapters))));
	}

	@Test
	public void qualitySwitchPlaysTheOtherRendition() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ActivityController<ChapterListActivity> controller = openCourse("13800000000", "PASSWORD", 1);
		ChapterListActivity chapters = controller.get();
		assertTrue(waitFor(() -> plays(chapters, "A1.mp4")));
		// The baseline is taken before any switch, so timer threads from elsewhere in the process
		// don't skew the later comparisons.
		int timers = timers();
		// The duration is 2708 s. After prepared, the label shows it as hours, minutes and
		// seconds: 2708 = 45 × 60 + 8, giving 00:45:08.
		watch(chapters, 100, 2708);
		prepared(chapters);
		assertEquals("00:45:08", ((TextView) chapters.findViewById(R.id.total_time)).getText().toString());
		// liuchang opens the quality popup, and its content is read from the latest popup window
		// the application shadow recorded.
		chapters.findViewById(R.id.liuchang).performClick();
		View qualities = shadowOf(chapters.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) qualities.findViewById(R.id.video_tv_biaoqing)).performClick();
		// Choosing video_tv_biaoqing switches the source to the _150 rendition of the same lesson
		// at once. The next line checks that the server also accepts that URL.
		assertTrue(plays(chapters, "A1_150.mp4"));
		assertEquals(200, cdn(chapters));
		prepared(chapters);

		// later, at 200 s, the other line: it goes on from 200 s, and one progress timer runs
		watch(chapters, 200, 2708);
		// At 200 s the line popup's tv_line2 is chosen. After the prepared callback the player
		// must sit at 200 × 1000 = 200,000 ms, so the position survives the change of source.
		chapters.findViewById(R.id.liuchang).performClick();
		shadowOf(chapters.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_line2).performClick();
		prepared(chapters);
		assertEquals(200000, ((FullScreenVideoView) chapters.findViewById(R.id.videoview)).getCurrentPosition());
		// Exactly one timer more than the baseline: the switches must not leave an earlier timer
		// running beside the new one.
		assertTrue(waitFor(() -> timers() == timers + 1));
		controller.pause();
		// Pausing the activity stops the timer, and the count returns to the baseline.
		assertTrue("timer ends with the player", waitFor(() -> timers() == timers));
	}

	@Test
	public void expiredCourseSaysSoAndPlaysNothing() {
		network(ConnectivityManager.TYPE_WIFI);
		// Row 2 of the second account's list is course G300. The activity only shows the expiry
		// toast and never hands a path to the player.
		ChapterListActivity chapters = openCourse("13900000000", "abc123", 2).get();
		assertEquals("G300", chapters.getCourseBean().getGoodsId());
		assertTrue(waitFor(() -> "您的课程已过期！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(video(chapters).getVideoPath());
	}

	@Test
	public void onMobileDataItAsksFirst() {
		network(ConnectivityManager.TYPE_MOBILE);
		ChapterListActivity chapters = openCourse("13800000000", "PASSWORD", 1).get();
		// The confirmation dialog appears after setup, and until it is confirmed the player holds
		// no path.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要在非WIFI下播放吗?", ((TextView) ask.findViewById(R.id.common_dialog_title)).getText());
		assertNull(video(chapters).getVideoPath());
		// 退出 plays nothing; a lesson tap asks again, and 确定 plays it
		ask.findViewById(R.id.common_dialog_btn_left).performClick();
		// The left button declines, and nothing is played.
		assertNull(video(chapters).getVideoPath());
		ListView lessons = (ListView) fragment(chapters, FirstFragment.class).getView().findViewById(R.id.ll_listview);
		// Tapping A2 at row 2 asks again. The new dialog is detected by being a different object
		// from the first one.
		lessons.getAdapter().getView(2, null, lessons).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != ask));
		// The right button confirms, and A2's path is set at once, without waiting.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_right).performClick();
		assertTrue(plays(chapters, "A2.mp4"));
	}

	@Test
	public void handoutPageSeeksTheVideoAndALessonWithoutOne() {
		network(ConnectivityManager.TYPE_WIFI);
		ChapterListActivity chapters = openCourse("13800000000", "PASSWORD", 1).get();
		assertTrue(waitFor(() -> plays(chapters, "A1.mp4")));
		// a tap on the handout side shows the controls, a second one hides them, and they stay hidden
		View top = chapters.findViewById(R.id.top_layout);
		// ll_show_bar is tapped twice. The main looper is then run 6 s ahead so that any delayed
		// show or hide posted by the taps has fired, and the top bar must end GONE.
		chapters.findViewById(R.id.ll_show_bar).performClick();
		chapters.findViewById(R.id.ll_show_bar).performClick();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(View.GONE, top.getVisibility());
		chapters.findViewById(R.id.screen_btn).performClick();
		// full screen: the player is as tall as the screen is wide
		assertEquals(chapters.getResources().getDisplayMetrics().widthPixels, chapters.findViewById(R.id.relativemain).getLayoutParams().height);
		// The handout button is visible in full screen. Tapping it loads the lesson's handout page
		// into wv_dialog_jiangyi.
		View handoutButton = chapters.findViewById(R.id.tv_jiangyi);
		assertEquals(View.VISIBLE, handoutButton.getVisibility());
		handoutButton.performClick();
		WebView page = (WebView) chapters.findViewById(R.id.wv_dialog_jiangyi);
		assertTrue(waitFor(() -> "http://class.examsite.example/handout/A1.html".equals(shadowOf(page).getLastLoadedUrl())));
		// the page asks the player to jump to 90 s
		((WVJBWebViewClient.Bridge) shadowOf(page).getJavascriptInterface(WVJBWebViewClient.INTERFACE_NAME))
				.send("{\"handlerName\":\"PlayerSeekToTime\",\"data\":{\"sec\":\"90\"}}");
		// The message through the bridge names the PlayerSeekToTime handler with sec "90" as a
		// string. The player must end at 90 × 1000 = 90,000 ms.
		assertTrue(waitFor(() -> ((FullScreenVideoView) chapters.findViewById(R.id.videoview)).getCurrentPosition() == 90000));

		// A second tap closes the handout, so the lesson list can be used again.
		handoutButton.performClick();
		ListView lessons = (ListView) fragment(chapters, FirstFragment.class).getView().findViewById(R.id.ll_listview);
		// Row 4 is A3, the lesson under the second header. It has no handout, so the button then
		// only shows a toast.
		lessons.getAdapter().getView(4, null, lessons).performClick();
		assertTrue(waitFor(() -> plays(chapters, "A3.mp4")));
		handoutButton.performClick();
		assertTrue(waitFor(() -> "暂无讲义！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void detailsAndChapterExercisePages() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ChapterListActivity chapters = openCourse("13800000000", "PASSWORD", 1).get();
		// The tab bar's children follow the pager order: index 2 opens the details, and index 1
		// opens the exercises.
		ViewGroup tabs = (ViewGroup) chapters.findViewById(R.id.tab);
		tabs.getChildAt(2).performClick();
		// The wait is not asserted; if ThridFragment never appears, the next line fails on a null
		// fragment.
		waitFor(() -> fragment(chapters, ThridFragment.class) != null);
		assertEquals("系统讲解药学专业知识一的考点与题型。", ((TextView) fragment(chapters, ThridFragment.class).getView()).getText().toString());

		tabs.getChildAt(1).performClick();
		ListView exercises = (ListView) fragment(chapters, SecondFragment.class).getView().findViewById(R.id.ll_listview);
		assertEquals("第一章", ((TextView) exercises.getAdapter().getView(0, null, exercises).findViewById(R.id.tv_chapter_name)).getText());
		// Row 2 under the first header starts ChapterVedioTestActivity. The intent is only
		// captured, and it is reused for three separate instances.
		exercises.getAdapter().getView(2, null, exercises).performClick();
		Intent exercise = shadowOf(chapters).getNextStartedActivity();
		assertEquals(ChapterVedioTestActivity.class.getName(), exercise.getComponent().getClassName());

		ChapterVedioTestActivity test = Robolectric.buildActivity(ChapterVedioTestActivity.class, exercise).setup().get();
		WebView web = (WebView) test.findViewById(R.id.wb_random_test);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL names the user and question, and it ends with an AES-encrypted auth
		// parameter. The app's AESHelper decrypts that parameter to JSON carrying the resource,
		// user, current and chapter ids.
		String prefix = "http://yingapi.examsite.example/phone/gateway.html?identification=10001_Q100&target=videoExam&auth=";
		assertTrue(url, url.startsWith(prefix));
		String auth = new AESHelper().decrypt(url.substring(prefix.length()));
		assertTrue(auth, auth.contains("\"resourceId\":\"E100,E200\"") && auth.contains("\"userid\":\"10001\"")
				&& auth.contains("\"currentId\":\"Q100\"") && auth.contains("\"chapterId\":\"CH1\""));
		// The page is fetched for real and must contain the expected text, showing the server
		// accepted this auth.
		String body = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(body, body.contains("已做"));
		// the page's 返回 link closes it
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.learning.example/phone/html/default.html");
		// Routing the default page through shouldOverrideUrlLoading finishes the activity.
		assertTrue(test.isFinishing());
		// a page sent back with ?fromUrl=default.html is shown the first time and closes it the second time
		test = Robolectric.buildActivity(ChapterVedioTestActivity.class, exercise).setup().get();
		// A fresh instance is needed because the previous one is finishing. The activity keeps
		// state between the two fromUrl loads, so only the second one finishes it.
		web = (WebView) test.findViewById(R.id.wb_random_test);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://yingapi.examsite.example/phone/gateway.html?fromUrl=default.html");
		assertFalse(test.isFinishing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://yingapi.examsite.example/phone/gateway.html?fromUrl=default.html");
		assertTrue(test.isFinishing());
		// back with no page to go back to closes it
		test = Robolectric.buildActivity(ChapterVedioTestActivity.class, exercise).setup().get();
		// pressBack comes from AppTestBase. With no web history to go back through, the activity
		// finishes.
		pressBack(test);
		assertTrue(test.isFinishing());
	}

	@Test
	public void aChapterTitleThatGrowsKeepsItsLastLesson() {
		network(ConnectivityManager.TYPE_WIFI);
		// 第一章 then 第一章（续）: the first lesson's end offers the second, the last one
		ChapterListActivity chapters = openCourse("13900000000", "abc123", 3).get();
		assertTrue(waitFor(() -> plays(chapters, "F1.mp4")));
		// Completion is fired by hand with a null player. The activity answers with a dialog that
		// names the next lesson.
		video(chapters).getOnCompletionListener().onCompletion(null);
		Dialog next = ShadowDialog.getLatestDialog();
		assertEquals("即将播放：《第2讲 药物的杂质检查》是否继续？", ((TextView) next.findViewById(R.id.common_dialog_title)).getText().toString());
		// The right button accepts, and F2 starts.
		next.findViewById(R.id.common_dialog_btn_right).performClick();
		assertTrue(waitFor(() -> plays(chapters, "F2.mp4")));
		// the full-screen playlist lists both under the chapter
		assertEquals(2, playlist(chapters).getChildrenCount(0));
	}

	@Test
	public void aLessonAfterAShorterChapterTitleStaysInThePlaylist() {
		network(ConnectivityManager.TYPE_WIFI);
		// 第一章 第一节, 第一章, 第一章 第二节: one chapter of three lessons
		ChapterListActivity chapters = openCourse("13900000000", "abc123", 4).get();
		assertTrue(waitFor(() -> plays(chapters, "H1.mp4")));
		ExpandableListAdapter playlist = playlist(chapters);
		assertEquals(1, playlist.getGroupCount());
		assertEquals(3, playlist.getChildrenCount(0));
		assertEquals("第3讲 药物的含量测定", playlist.getChild(0, 2));
	}

	/** Opens the full-screen player's playlist and returns its adapter. */
	private static ExpandableListAdapter playlist(Activity chapters) {
		// The player goes to full screen first, because the about button that opens the playlist
		// is used there. The adapter is then read from the latest popup window.
		chapters.findViewById(R.id.screen_btn).performClick();
		chapters.findViewById(R.id.about).performClick();
		return ((ExpandableListView) shadowOf(chapters.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.playlist_listview)).getExpandableListAdapter();
	}
}
