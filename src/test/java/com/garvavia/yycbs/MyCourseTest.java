/*
 * Drives the courses tab for a signed-in user: the list loads, a pull-down refresh asks the server
 * again, and tapping a course stores it in the application and opens ChapterListActivity. A saved
 * "last watched" record that names a course the user no longer has makes the continue-watching
 * button open nothing. Rows are built through the adapter with no convertView, which gives fresh
 * rows regardless of the on-screen layout.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.config.ApplicationOfYY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The courses tab (MyCourseActivity) of a user who logged in: the course list, pull-down refresh, and
 * a tap that opens the course's chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest extends AppTestBase {

	@Test
	public void courseListRefreshAndOpenChapters() {
		// the course watched last is no longer among the user's courses
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_vedio_recoder_13800000000", 0).edit()
				.putString("sp_vedio_recoder_course", "中药学专业知识（往期）_G300").commit();
		MyCourseActivity courses = (MyCourseActivity) HomeTabsTest.openTab("13800000000", "PASSWORD", R.id.radio_pic).get();
		ListView list = (ListView) courses.findViewById(R.id.lv_my_course);
		View loading = courses.findViewById(R.id.loading_progress);
		// The list is ready only once loading is hidden and an adapter is set; checking rows
		// before that would read nothing.
		assertTrue("course list shown", waitFor(() -> loading.getVisibility() != View.VISIBLE && list.getAdapter() != null));
		// the pull-down header is row 0, then one row a course
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("药学专业知识一", ((TextView) row.findViewById(R.id.tv_class_dec)).getText().toString());
		assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_class_auth)).getText().toString());
		assertEquals("截止时间:2099-12-31", ((TextView) row.findViewById(R.id.tv_class_time)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.iv_class_pic);
		assertTrue("course image loaded", waitFor(() -> image.getDrawable() != null));
		assertEquals("药事管理与法规", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_class_dec)).getText().toString());
		// 继续观看 opens no chapters without a course
		courses.findViewById(R.id.tv_user_state).performClick();
		// A null here means the tap started no activity at all, not that it started one without
		// extras.
		assertNull(shadowOf(courses).getNextStartedActivity());

		// pull the list down past its header and let go: it asks again and stops refreshing
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t; moving from y 100 to y 1000 drags 900 pixels,
		// far past the header, so the release counts as a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
		// Loading shows again at once after the release, which shows that the refresh request
		// began synchronously.
		assertEquals(View.VISIBLE, loading.getVisibility());
		TextView refreshTime = (TextView) courses.findViewById(R.id.xlistview_header_time);
		// After a refresh the header time holds a date containing 年.
		assertTrue(refreshTime.getText().toString().contains("年"));
		assertTrue("list asked again", waitFor(() -> loading.getVisibility() != View.VISIBLE));
		// The header row plus two course rows make 3 once footer views are taken off.
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());

		// Row 2 is the second course, whose goods id is G200.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent next = shadowOf(courses).getNextStartedActivity();
		assertEquals(ChapterListActivity.class.getName(), next.getComponent().getClassName());
		// The click stores the chosen course in the application before ChapterListActivity starts,
		// and that screen reads it from there.
		assertEquals("G200", ((ApplicationOfYY) courses.getApplication()).getCourseBean().getGoodsId());
		// G200's last lesson link has its own closing tag (<url src="..."></url> in the stand-in's courses.xml)
		assertEquals("http://vod.examsite.example/vod/B2.xml",
				((ApplicationOfYY) courses.getApplication()).getCourseBean().getContent().getAssets().get(1).getUrl());
	}
}
