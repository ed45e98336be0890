/*
 * Opens every activity the manifest declares, one after another, for a signed-in user with a
 * course already chosen, and checks that each one builds a content view. The test signs in and
 * sets up LearningActivity first, because that screen fills the application's course list and user
 * auth. The first course is then stored as the current course and passed to putExtras. putExtras
 * maps each activity's simple class name to the extras that activity reads. Each activity is
 * created, started and resumed, and then the main looper is pumped so its posted callbacks run
 * before the check.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LivingParamsBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Every activity of the manifest opens with the extras its callers give it, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest extends AppTestBase {

	@Test
	public void everyManifestActivityOpens() throws Exception {
		ApplicationOfYY app = (ApplicationOfYY) RuntimeEnvironment.getApplication();
		HomeTabsTest.home("13800000000", "PASSWORD");
		// Setting up this screen starts the requests that fill getCourseBeanList and getUserAuth,
		// which the wait on the next line depends on.
		Robolectric.buildActivity(LearningActivity.class).setup();
		assertTrue(waitFor(() -> app.getCourseBeanList() != null && app.getUserAuth() != null));
		// The wait only proves that the list is non-null, so an empty course list would throw here
		// instead of failing the assertion.
		CourseBean course = app.getCourseBeanList().get(0);
		app.setCourseBean(course);

		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// The count pins the manifest: adding or removing an activity fails here until the number
		// changes, so the new activity's extras get considered.
		assertEquals(36, activities.length);
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setClassName(app, info.name);
			// The simple name is the text after the last dot, so a.b.SetPassDoneActivity gives
			// SetPassDoneActivity, which is the form the switch in putExtras matches.
			putExtras(intent, info.name.substring(info.name.lastIndexOf('.') + 1), course);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Ten rounds of idling the looper for 50 ms and sleeping 20 ms let background work
			// post back and run, so a crash in those callbacks is blamed on this activity and not
			// on the next one.
			for (int i = 0; i < 10; i++) {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			// The activity's class name is the failure message, so a failing run names the screen
			// that broke.
			assertNotNull(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content));
		}
	}

	/**
	 * Writes a 64-byte file on external storage on every call, replacing the previous one, so that
	 * lessons meant for local play point at an existing path. The four exam screens get the end
	 * time and the course's exam id as both currentId and resourceId. The switch then adds each
	 * screen's own extras, and names it does not list get nothing more.
	 */
	private static void putExtras(Intent intent, String name, CourseBean course) throws Exception {
		File saved = new File(Environment.getExternalStorageDirectory(), "a1.mp4");
		new FileOutputStream(saved).write(new byte[64]);
		String examId = course.getContent().getExamId();
		// String.matches needs the whole name to match one alternative, so a longer name that only
		// contains one of these does not get the exam extras.
		if (name.matches("RandomTestDetialActivity|ModelTestNoidActivity|ModelTestDetialActivity|ChapterVedioTestActivity")) {
			intent.putExtra("endTime", course.getEndTime()).putExtra("currentId", examId).putExtra("resourceId", examId);
		}
		// The lesson id is the course's goods id with "_A1" appended, and its local path is the
		// file written above.
		VedioDownloadInfo lesson = new VedioDownloadInfo(course.getGoodsId() + "_A1", "第一课", course.getEndTime(), "",
				course.getContent().getTitle(), "http://dl.examsite.example/a1.mp4", saved.getPath(), 0, 0, 5);
		List<VedioDownloadInfo> lessons = new ArrayList<VedioDownloadInfo>();
		lessons.add(lesson);
		LivingParamsBean live = new LivingParamsBean();
		live.setTitle("直播课");
		live.setHost("live.examsite.example");
		live.setClassId("1001");
		live.setNikename("学员");
		live.setUid("10001");
		switch (name) {
		case "SetPassDoneActivity":
			intent.putExtra("phone", "13800000000");
			break;
		case "RandomTestActivity":
		case "RandomTestDetialActivity":
		case "ModelTestDetialActivity":
			intent.putExtra("type", 1);
			break;
		case "ModelTestNoidActivity":
			intent.putExtra("bean", (Serializable) course);
			break;
		case "ChapterVedioTestActivity":
			intent.putExtra("chapterId", "1");
			break;
		case "WebViewDetailActivity":
			intent.putExtra("url", "http://www.examsite.example/app/index.shtml").putExtra("type", 0);
			break;
		case "DownCourseItemActivity":
			intent.putExtra("course_detial", (Serializable) lessons);
			break;
		case "PlayLocationVedioActivity":
			intent.putExtra("vedio_location", lesson);
			break;
		case "PlayerDemoActivity":
			intent.putExtra("living_params", live);
			break;
		default:
			break;
		}
	}
}
