/*
 * Checks DownloadManage's resume path against the test server. A half-written file and a matching
 * database row stand for a paused download; the manager pauses that row and then restarts it. An
 * observer records whether the finished row is already in the database when state 5 is announced.
 * The final file must hold the server's bytes with the tampered byte kept, which shows that only
 * the remainder was fetched. Its first four bytes must also be shifted left by one bit.
 */
package com.garvavia.yycbs.second.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvavia.yycbs.AppTestBase;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download rule no screen test reaches: a paused download resumes with a Range request, then is stored done (and
 * scrambled) before observers hear of it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageTest extends AppTestBase {
	private static final String URL_A1 = "http://dl.examsite.example/vod/A1.mp4";

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private VedioDownloadInfo info(String url, File save, int state) {
		// Id, title, expiry and names are fixed test data; position and length start at 0, and the
		// state comes from the caller.
		return new VedioDownloadInfo("C100_" + "u".hashCode(), "第1讲 绪论", "2099-12-31 23:59:59",
				"img__药学专业知识一", "第一章", url, save.getAbsolutePath(), 0, 0, state);
	}

	@Test
	public void pausedDownloadResumesWithRange() throws Exception {
		byte[] whole = read(URL_A1);
		// What an earlier, paused run left on disk: the first half, marked so a restart from 0 would show.
		int half = whole.length / 2;
		byte[] partial = Arrays.copyOf(whole, half);
		partial[half - 1] = (byte) (partial[half - 1] + 1);
		File save = new File(context.getCacheDir(), "A1.mp4");
		FileOutputStream out = new FileOutputStream(save);
		out.write(partial);
		out.close();

		final DownDao dao = new DownDao(context);
		final VedioDownloadInfo row = info(URL_A1, save, 0);
		dao.saveInfos(Arrays.asList(row), context);
		DownloadManage manage = DownloadManage.getInstance();
		// A one-cell array, so the anonymous observer can hand its result back from the callback.
		final boolean[] storedBeforeHeard = new boolean[1];
		DownloadManage.DownloadObser obser = new DownloadManage.DownloadObser() {
			@Override
			public void onDownloadStateChanged(VedioDownloadInfo info) {
				if (info.getDownState() == 5) {
					// Queries the database inside the callback, which gives true only if the
					// finished row was written before observers were told.
					storedBeforeHeard[0] = dao.fulfillFile(5).size() == 1;
				}
			}

			@Override
			public void onDownloadProgressChanged(VedioDownloadInfo info) {
			}
		};
		manage.registDownloadObser(obser);

		manage.pauseSingle(row);
		// After pausing, the row is read back through getInfosAsState(5) and must be in state 3.
		assertEquals(3, dao.getInfosAsState(5).get(0).getDownState());

		manage.downloadSingle(dao.getInfosAsState(5).get(0));
		boolean heard = waitFor(() -> storedBeforeHeard[0]);
		// Unregistered before the assert, so a failure cannot leave the observer on the shared
		// instance.
		manage.unregistDownloadObser(obser);
		assertTrue(heard);
		VedioDownloadInfo done = dao.fulfillFile(5).get(0);
		assertEquals(whole.length, done.getVediolength());
		// Both length and position must equal the full size of the server file.
		assertEquals(whole.length, done.getCurrentposition());

		byte[] expected = whole.clone();
		// The tampered byte stays, since only the bytes from half onward were fetched.
		expected[half - 1] = partial[half - 1];
		for (int i = 0; i < 4; i++) {
			// Each of the first four bytes is shifted left one bit within a byte: 0x81 becomes
			// 0x02.
			expected[i] = (byte) (expected[i] << 1);
		}
		assertArrayEquals(expected, Files.readAllBytes(save.toPath()));
		dao.closeDb();
	}

	private static byte[] read(String url) throws Exception {
		// Reads the whole file from the test server at once; readAllBytes needs Java 9 or later.
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}
