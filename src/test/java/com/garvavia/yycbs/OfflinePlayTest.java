/*
 * Checks that downloaded lessons play offline. A course is opened and all of its lessons
 * downloaded through DownPagerActivity, then DownOPActivity lists the course and
 * DownCourseItemActivity lists its chapters and lessons. Downloaded files are stored with their
 * first four bytes bit-rotated; opening PlayLocationVedioActivity restores them for playback and
 * pausing scrambles them again. An expired course refuses to play and leaves the file as stored.
 * DownDao.fulfillFile(5) gives the finished downloads these checks count.
 */
package com.garvavia.yycbs;

import static com.garvavia.yycbs.DownloadJobsTest.openCourse;
import static com.garvavia.yycbs.DownloadJobsTest.row;
import static com.garvavia.yycbs.DownloadJobsTest.saved;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Playing downloaded lessons: done page, the course's lessons (DownCourseItemActivity), the local player.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest extends AppTestBase {
	private final ApplicationOfYY app = (ApplicationOfYY) RuntimeEnvironment.getApplication();
	/**
	 * The DAO is built on the same application, so it sees what the download screens write.
	 */
	private final DownDao dao = new DownDao(app);

	/** The user downloads every lesson of the open course (DownPagerActivity, select-all). */
	private void downloadAll(int lessons) {
		// Select-all and then confirm queue every lesson; the wait below needs all of them to
		// reach fulfillFile(5).
		DownPagerActivity pager = Robolectric.buildActivity(DownPagerActivity.class).setup().get();
		pager.findViewById(R.id.ll_all_down).performClick();
		pager.findViewById(R.id.ll_sure_down).performClick();
		assertTrue(waitFor(() -> dao.fulfillFile(5).size() == lessons));
	}

	/**
	 * Rotates each of the first four bytes left by one bit, so the high bit moves to bit 0: 0xFB
	 * gives 0xF7 and 0x90 gives 0x21. The 0xff mask stops sign extension from filling the low bits
	 * of negative bytes. Input shorter than four bytes throws ArrayIndexOutOfBoundsException.
	 */
	private static byte[] scrambled(byte[] bytes) {
		byte[] out = bytes.clone();
		for (int i = 0; i < 4; i++) {
			out[i] = (byte) (out[i] << 1 | (out[i] & 0xff) >>> 7);
		}
		return out;
	}

	@Test
	public void playDownloadedLessonAndDeleteOne() throws Exception {
		openCourse(app, "13800000000", "PASSWORD", "G100", ConnectivityManager.TYPE_WIFI);
		downloadAll(3);
		DownOPActivity op = Robolectric.buildActivity(DownOPActivity.class).setup().get();
		ListView courses = (ListView) op.findViewById(R.id.ll_listview);
		// Row 0 of the downloads list is the course just downloaded.
		courses.performItemClick(row(courses, 0), 0, 0);
		Intent next = shadowOf(op).getNextStartedActivity();
		DownCourseItemActivity lessons = Robolectric.buildActivity(DownCourseItemActivity.class, next).setup().get();
		ListView list = (ListView) lessons.findViewById(R.id.lv_course_list);
		// 第一章, 第1讲, 第2讲, 第二章, 第3讲
		assertEquals("第一章", ((TextView) row(list, 0).findViewById(R.id.vedio_name)).getText().toString());
		// Row 1 is the first lesson under its chapter heading, so this click starts the local
		// player for A1.
		list.performItemClick(row(list, 1), 1, 1);

		// The expected bytes come from the server's copy, resolved against the working directory.
		byte[] lesson = Files.readAllBytes(new File("stubs/server/lesson.mp4").toPath());
		File a1 = saved("13800000000", "A1.mp4");
		// On disk the downloaded file holds the scrambled bytes, not the original ones.
		assertArrayEquals(scrambled(lesson), Files.readAllBytes(a1.toPath()));
		ActivityController<PlayLocationVedioActivity> play = Robolectric.buildActivity(PlayLocationVedioActivity.class,
				shadowOf(lessons).getNextStartedActivity()).setup();
		// Creating the player writes the original bytes back before the video path is handed over.
		assertArrayEquals(lesson, Files.readAllBytes(a1.toPath()));
		assertEquals(a1.getPath(), shadowOf((VideoView) play.get().findViewById(R.id.videoview)).getVideoPath());
		play.pause();
		// Pausing the player scrambles the file again, so a stored lesson is plain only while it
		// plays.
		assertArrayEquals(scrambled(lesson), Files.readAllBytes(a1.toPath()));

		// swipe menu's delete on 第1讲: 第一章 now heads 第2讲
		((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(a1.exists());
		// One lesson is gone from the finished downloads, leaving two.
		assertEquals(2, dao.fulfillFile(5).size());
		// Five rows become four: the deleted lesson's row goes and its chapter heading stays.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("第一章", ((TextView) row(list, 0).findViewById(R.id.vedio_name)).getText().toString());
		assertEquals("第2讲 药物的结构与作用", ((TextView) row(list, 1).findViewById(R.id.vedio_name)).getText().toString());
	}

	@Test
	public void headerBytesWithTheHighBitComeBack() throws Exception {
		// a downloaded audio lesson (MP3 frame header) as a finished download leaves it
		byte[] mp3 = { (byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64, 0x00 };
		File file = saved("13800000000", "A9.mp3");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), scrambled(mp3));
		// The id is "C100_" followed by the hashCode of the phone string.
		VedioDownloadInfo info = new VedioDownloadInfo("C100_" + "13800000000".hashCode(), "第9讲", "2099-12-31 23:59:59",
				"img__药学专业知识一", "第一章", "http://dl.examsite.example/vod/A9.mp3", file.getAbsolutePath(), 5, 5, 5);
		ActivityController<PlayLocationVedioActivity> play = Robolectric.buildActivity(PlayLocationVedioActivity.class,
				new Intent(app, PlayLocationVedioActivity.class).putExtra("vedio_location", info)).setup();
		// Playing rotates the high bits back into place, so the header bytes match exactly.
		assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
		play.pause();
		assertArrayEquals(scrambled(mp3), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void expiredCourseRefusesToPlayAndLeavesTheFile() throws Exception {
		// A second user whose G300 course has passed its end time.
		openCourse(app, "13900000000", "abc123", "G300", ConnectivityManager.TYPE_WIFI);
		downloadAll(1);
		File d1 = saved("13900000000", "D1.mp4");
		// The stored, still scrambled, bytes are captured before the player opens.
		byte[] stored = Files.readAllBytes(d1.toPath());
		Intent intent = new Intent(app, PlayLocationVedioActivity.class).putExtra("vedio_location", dao.fulfillFile(5).get(0));
		ActivityController<PlayLocationVedioActivity> play = Robolectric.buildActivity(PlayLocationVedioActivity.class, intent).setup();
		assertEquals("您购买的课程已经过期！", ShadowToast.getTextOfLatestToast());
		play.pause();
		// After the refusal and a pause the file keeps exactly its stored bytes; nothing was
		// unscrambled.
		assertArrayEquals(stored, Files.readAllBytes(d1.toPath()));
	}
}
