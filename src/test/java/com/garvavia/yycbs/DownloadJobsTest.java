/*
 * Runs the download screens end to end. openCourse fetches the user's courses through
 * DealHttpUntils_3 and stores the list and the chosen course on the shared ApplicationOfYY, then
 * sets the active network. Only after that can ChapterListActivity, DownPagerActivity or
 * DownOPActivity be built without an intent, since they read the course from the application. The
 * tests check results in three places: the activities' list rows, a DownDao over the same
 * application queried by state number, and files under external storage in a folder named by the
 * phone's hash code. row waits until list children are laid out before addressing them by adapter
 * position.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing lessons to download (DownPagerActivity, from the chapter list) and managing the downloads (DownOPActivity);
 * then their rules: nothing chosen, mobile data asks first, delete / pause-all / delete-all touch only this user's
 * rows and files.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends AppTestBase {
	/**
	 * This is the one application Robolectric created for the test, shared by the dao and every
	 * activity.
	 */
	private final ApplicationOfYY app = (ApplicationOfYY) RuntimeEnvironment.getApplication();
	private final DownDao dao = new DownDao(app);

	/** What the app holds once the user has logged in (LoginActivity) and opened a course of My Courses; the network. */
	@SuppressWarnings("unchecked")
	static void openCourse(ApplicationOfYY app, String phone, String password, String goodsId, int network) {
		// MyInfoTest.signIn returns the login bean, and its user JSON, encrypted, authenticates
		// the course-list request.
		LoginBean bean = MyInfoTest.signIn(phone, password);
		// A one-slot array lets the callback lambda hand back the list, since captured locals must
		// be effectively final.
		Object[] got = new Object[1];
		new DealHttpUntils_3(app, (CourseInterface) list -> got[0] = list, 600,
				new AESHelper().encrypt(bean.getUserInfoJson())).execute("");
		// This wait is not asserted. If the list never arrives, setCourseBeanList receives null
		// and the loop below throws.
		waitFor(() -> got[0] != null);
		app.setCourseBeanList((List<CourseBean>) got[0]);
		// Every course with a matching goods id is set in turn, so with duplicates the last one
		// wins. With no match, the application keeps whatever course it held.
		for (CourseBean course : app.getCourseBeanList()) {
			if (course.getGoodsId().equals(goodsId)) {
				app.setCourseBean(course);
			}
		}
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
	}

	static View row(ListView list, int position) {
		// Only laid-out rows have child views. The child index is the adapter position minus the
		// first visible position; for example, position 2 with row 1 first visible is child 1.
		waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int position) {
		// The row's view is passed, with both position and id set to the position, as a real tap
		// would.
		list.performItemClick(row(list, position), position, position);
	}

	static File saved(String phone, String file) {
		// The folder name is the phone's String hashCode, which can be negative, so the name may
		// start with a minus sign.
		return new File(Environment.getExternalStorageDirectory(), "Download/" + phone.hashCode() + "/" + file);
	}

	@Test
	public void chooseAndDownloadLessons() {
		openCourse(app, "13800000000", "PASSWORD", "G100", ConnectivityManager.TYPE_WIFI);
		// The activity is built without an intent, because it reads the course that openCourse put
		// on the application.
		ChapterListActivity chapters = Robolectric.buildActivity(ChapterListActivity.class).setup().get();
		// iv_down_detial starts DownPagerActivity. The intent is kept and reused later to reopen
		// the same page.
		chapters.findViewById(R.id.iv_down_detial).performClick();
		Intent next = shadowOf(chapters).getNextStartedActivity();
		DownPagerActivity pager = Robolectric.buildActivity(DownPagerActivity.class, next).setup().get();
		ListView list = (ListView) pager.findViewById(R.id.lv_chose_down);
		// 第一章, 第1讲, 第2讲, 第二章, 第3讲: tick 第1讲 and confirm
		clickRow(list, 1);
		pager.findViewById(R.id.ll_sure_down).performClick();
		assertEquals("开始缓存", ShadowToast.getTextOfLatestToast());
		// The dao must return one row for state 5, and the saved A1 must be as long as the
		// server's lesson.mp4 file.
		assertTrue(waitFor(() -> dao.fulfillFile(5).size() == 1));
		assertEquals(new File("stubs/server/lesson.mp4").length(), saved("13800000000", "A1.mp4").length());

		// the chapter list's download tab lists it, also once the screen is recreated; the choose page shows it
		// chosen, select-all queues the rest
		ActivityController<ChapterListActivity> tab = Robolectric.buildActivity(ChapterListActivity.class,
				shadowOf(pager).getNextStartedActivity()).setup();
		((ViewPager) tab.get().findViewById(R.id.viewpager)).setCurrentItem(3);
		// recreate destroys and rebuilds the activity, and the download tab on page 3 must still
		// list the lesson.
		chapters = tab.recreate().get();
		// The page fragment is found by the tag FragmentPagerAdapter gives its pages:
		// android:switcher, then the pager id, then the position.
		ListView done = (ListView) chapters.getSupportFragmentManager().findFragmentByTag("android:switcher:"
				+ R.id.viewpager + ":3").getView().findViewById(R.id.ll_listview);
		assertEquals("第1讲 绪论", ((TextView) row(done, 1).findViewById(R.id.tv_node_name)).getText().toString());
		pager = Robolectric.buildActivity(DownPagerActivity.class, next).setup().get();
		list = (ListView) pager.findViewById(R.id.lv_chose_down);
		// On reopening, the downloaded lesson shows its chosen marker and the next lesson does
		// not.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_chose).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_chose).getVisibility());
		// Select-all followed by confirm queues the remaining lessons, for three state-5 rows in
		// all.
		pager.findViewById(R.id.ll_all_down).performClick();
		pager.findViewById(R.id.ll_sure_down).performClick();
		assertTrue(waitFor(() -> dao.fulfillFile(5).size() == 3));
		assertTrue(saved("13800000000", "A3.mp4").isFile());

		// the done page's delete takes the course; back on the chapter list its download tab is empty
		tab.pause();
		ListView courses = (ListView) Robolectric.buildActivity(DownOPActivity.class).setup().get().findViewById(R.id.ll_listview);
		((ViewGroup) ((ViewGroup) row(courses, 0)).getChildAt(0)).getChildAt(0).performClick();
		tab.resume();
		assertEquals(0, done.getAdapter().getCount());
	}

	@Test
	public void nothingChosenAndMobileDataAsksFirst() {
		openCourse(app, "13800000000", "PASSWORD", "G100", ConnectivityManager.TYPE_MOBILE);
		// a lesson's short title may extend its chapter's: still one chapter, and the lesson can be ticked
		app.getCourseBean().getContent().getAssets().get(1).setShortTitle("第一章 第二节");
		// The second asset's short title is set before the page is built, to one that starts with
		// the first chapter's title. The page still groups it under that chapter, so row 2 remains
		// a tickable lesson.
		DownPagerActivity pager = Robolectric.buildActivity(DownPagerActivity.class).setup().get();
		// Confirming with nothing ticked only shows a toast and saves no rows.
		pager.findViewById(R.id.ll_sure_down).performClick();
		assertEquals("请选择需要下载的视频！", ShadowToast.getTextOfLatestToast());
		assertTrue(dao.getInfosAsState(5).isEmpty());

		clickRow((ListView) pager.findViewById(R.id.lv_chose_down), 2);
		pager.findViewById(R.id.ll_sure_down).performClick();
		// On mobile data, confirm asks first. The row is already saved with state 0, and the page
		// stays open until the right button is pressed.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要在非WIFI下下载吗?", ((TextView) ask.findViewById(R.id.common_dialog_title)).getText().toString());
		assertFalse(pager.isFinishing());
		assertEquals(0, dao.getInfosAsState(5).get(0).getDownState());
		ask.findViewById(R.id.common_dialog_btn_right).performClick();
		assertTrue(waitFor(() -> dao.fulfillFile(5).size() == 1));
		// Accepting finishes the page once the download completes.
		assertTrue(pager.isFinishing());
		assertTrue(saved("13800000000", "A2.mp4").isFile());
		// Accepting also stores 1 under status_2 in the net_status preferences.
		assertEquals(1, pager.getSharedPreferences("net_status", 0).getInt("status_2", 0));
	}

	@Test
	public void manageDownloads() {
		// on mobile data, the question declined: three lessons listed, none started
		openCourse(app, "13800000000", "PASSWORD", "G100", ConnectivityManager.TYPE_MOBILE);
		DownPagerActivity pager = Robolectric.buildActivity(DownPagerActivity.class).setup().get();
		pager.findViewById(R.id.ll_all_down).performClick();
		pager.findViewById(R.id.ll_sure_down).performClick();
		// The left button declines, so three rows are saved but no download starts.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_left).performClick();
		pager = Robolectric.buildActivity(DownPagerActivity.class).setup().get();
		// ll_right_btn opens DownOPActivity, and recreate checks that its pages come back after a
		// rebuild.
		pager.findViewById(R.id.ll_right_btn).performClick();
		// its pages come back when the screen is recreated
		DownOPActivity op = Robolectric.buildActivity(DownOPActivity.class, shadowOf(pager).getNextStartedActivity()).setup()
				.recreate().get();
		((ViewPager) op.findViewById(R.id.pager)).setCurrentItem(1);
		ListView running = (ListView) op.findViewById(R.id.lv_down_list);
		// Page 1 lists the unfinished rows, and a row that has not started shows the waiting text
		// in its size field.
		assertEquals("请稍等", text(row(running, 2), R.id.tv_down_size));

		TextView allPause = (TextView) op.findViewById(R.id.tv_all_pause);
		// All-pause flips the button label, marks each row paused, and leaves three rows in state
		// 3.
		allPause.performClick();
		assertEquals("全部开始", allPause.getText().toString());
		assertEquals("暂停", text(row(running, 2), R.id.tv_down_size));
		assertEquals(3, dao.fulfillFile(3).size());
		// A second press starts them all. The running list then empties, and all three rows reach
		// state 5.
		allPause.performClick();
		assertTrue(waitFor(() -> running.getChildCount() == 0 && dao.fulfillFile(5).size() == 3));
		((ViewPager) op.findViewById(R.id.pager)).setCurrentItem(0);
		ListView done = (ListView) op.findViewById(R.id.ll_listview);
		// Page 0 groups finished downloads by course, so it shows one row with the course title.
		assertTrue(waitFor(() -> done.getChildCount() == 1));
		assertEquals("药学专业知识一", text(row(done, 0), R.id.tv_down_class_title));
		assertTrue(text(op.getWindow().getDecorView(), R.id.tv_sd_state).startsWith("已经占用内存"));
	}

	@Test
	public void deleteAndDeleteAllTakeOnlyThisUsersRowsAndFiles() throws Exception {
		openCourse(app, "13800000000", "PASSWORD", "G100", ConnectivityManager.TYPE_WIFI);
		// Row ids join the course id and the phone's hash code, which keeps two users' rows for
		// the same course apart.
		String me = "C100_" + "13800000000".hashCode(), other = "C100_" + "13900000000".hashCode();
		File a1 = saved("13800000000", "A1.mp4"), a2 = saved("13800000000", "A2.mp4");
		// Three paused rows are saved straight into the dao: two for this user and one for the
		// other, each backed by a real file.
		dao.saveInfos(Arrays.asList(paused(me, "A1", a1), paused(me, "A2", a2),
				paused(other, "A1", saved("13900000000", "A1.mp4"))), app);
		DownOPActivity op = Robolectric.buildActivity(DownOPActivity.class).setup().get();
		((ViewPager) op.findViewById(R.id.pager)).setCurrentItem(1);
		ListView running = (ListView) op.findViewById(R.id.lv_down_list);
		// swipe menu's delete on the first row
		((ViewGroup) ((ViewGroup) row(running, 0)).getChildAt(0)).getChildAt(0).performClick();
		// The swipe menu's delete removes the first row's file and its row, leaving two rows in
		// all.
		assertFalse(a1.exists());
		assertEquals(2, dao.getInfosAsState(5).size());

		op.findViewById(R.id.tv_all_pause).performClick();
		// After all-pause only this user's A2 is listed; the other user's row never shows.
		assertEquals(1, running.getAdapter().getCount());
		// Delete-all removes this user's remaining file and row, so only the other user's row is
		// left.
		op.findViewById(R.id.tv_all_del).performClick();
		assertFalse(a2.exists());
		List<VedioDownloadInfo> left = dao.getInfosAsState(5);
		assertEquals(1, left.size());
		assertEquals(other, left.get(0).getId());
	}

	private static VedioDownloadInfo paused(String id, String lesson, File save) throws Exception {
		// The parent folder is created and 100 zero bytes are written, so a delete has a real file
		// to remove. The constructor's numeric arguments are passed as it takes them.
		save.getParentFile().mkdirs();
		Files.write(save.toPath(), new byte[100]);
		return new VedioDownloadInfo(id, lesson, "2099-12-31 23:59:59", "img__药学专业知识一", "第一章",
				"http://dl.examsite.example/vod/" + lesson + ".mp4", save.getAbsolutePath(), 100, 49220, 3);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
