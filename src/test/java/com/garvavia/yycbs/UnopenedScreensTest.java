/*
 * Builds screens and a receiver directly by class, since no in-app navigation reaches them, and
 * checks what each shows. It covers the rank list, the two-tab pager for wrong and collected
 * questions, the answer-sheet grid, two plain activities and the package-change receiver. Screens
 * that query the server first sign in and store an auth JSON in the application.
 * CopyHomePageActivity reports only on standard output, so its test swaps System.out for a buffer
 * and counts markers in it, restoring the stream in finally.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.bean.AuthString;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.yycbs.broadcast.RemoveBroadCast;
import com.garvavia.yycbs.widget.PagerTab_1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens and the receiver nothing in the app opens; the host starts them by explicit intent / broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest extends AppTestBase {

	/** Signs the seed user in and sets the auth as LearningActivity does. */
	private static void signIn() {
		// The returned bean supplies the ip, id and name for the auth; the times and exam id E100
		// are fixed.
		LoginBean bean = MyInfoTest.signIn();
		((ApplicationOfYY) RuntimeEnvironment.getApplication()).setUserAuth(AuthString.getAuthJsonTikuData(
				"2016-05-01 10:00:00", "2099-12-31 23:59:59", "E100", bean.getUserIp(), bean.getUserId(), bean.getUsername()));
	}

	@Test
	public void rankListsTheUsersRank() {
		signIn();
		RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.ll_rank_list);
		// The adapter fills after a request, so its count is awaited; exactly one row is expected.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		// The row is built straight from the adapter rather than read from laid-out children, so
		// the check does not depend on layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_rank_number)).getText().toString());
		assertEquals("13800000000", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void wrongCollectionShowsBothTabs() {
		WrongCollectionActivity activity = Robolectric.buildActivity(WrongCollectionActivity.class).setup().get();
		// The tab strip's children are read as TextViews in tab order.
		PagerTab_1 tab = (PagerTab_1) activity.findViewById(R.id.tab);
		assertEquals("错题题库", ((TextView) tab.getChildAt(0)).getText().toString());
		assertEquals("收藏题库", ((TextView) tab.getChildAt(1)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Fragments attach after setup, so their count is awaited before each one is checked for a
		// view.
		assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2));
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			assertNotNull(f.getView());
		}
		// Tapping the second tab must move the pager to page 1.
		tab.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void answerSheetOpensFullAnalysis() {
		ExerciseReportActivity activity = Robolectric.buildActivity(ExerciseReportActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_datiban);
		// The grid holds 40 cells even though the activity was started with no extras.
		assertEquals(40, grid.getAdapter().getCount());
		// Expected look of the first three cells: white text on the blue and on the red
		// background, then dark grey text; a 0 in backs skips the background check.
		int[] colors = { Color.WHITE, Color.WHITE, 0xFF444444 };
		int[] backs = { R.drawable.litter_blue, R.drawable.litter_red, 0 };
		for (int i = 0; i < 3; i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.question);
			assertEquals(colors[i], cell.getCurrentTextColor());
			if (backs[i] != 0) {
				assertEquals(backs[i], shadowOf(cell.getBackground()).getCreatedFromResId());
			}
		}
		// The full-analysis link starts GoheadExerciseActivity, whose intent is read without
		// launching it.
		activity.findViewById(R.id.ll_all_jiexi).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoheadExerciseActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void firstMainShowsAndCopyHomePagePrintsReplies() throws Exception {
		FirstMainActivity first = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		ViewGroup content = (ViewGroup) first.findViewById(android.R.id.content);
		// The first child of the content root is a container whose first child is the label
		// showing the app name.
		TextView label = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(first.getString(R.string.app_name), label.getText().toString());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends each println to the buffer at once, so the polling loop below sees
		// output as soon as it is printed.
		System.setOut(new PrintStream(printed, true));
		try {
			// Only create() runs; the phone and password extras feed the requests whose results
			// get printed.
			Robolectric.buildActivity(CopyHomePageActivity.class, new Intent()
					.putExtra("phone", "13800000000").putExtra("password", "PASSWORD")).create();
			// both fixed requests end off the main thread, which is not run meanwhile
			long end = System.currentTimeMillis() + 15000;
			// split with limit -1 keeps trailing empty parts, so two occurrences of registerresult
			// give three parts; the loop sleeps 20 ms at a time for up to 15 seconds.
			while (printed.toString().split("registerresult", -1).length < 3 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertEquals(3, printed.toString().split("registerresult", -1).length);
			// The loginbean line may come after the register results, so it is awaited on its own.
			assertTrue(waitFor(() -> printed.toString().contains("loginbean")));
		} finally {
			// Restored even on failure so that later tests print normally.
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("loginbeantrue"));
		// (?s) lets .* cross lines. registerresult must be followed by a positive integer with no
		// leading zero and then a line break, and registerresultnull must not appear at all.
		assertTrue(text, text.matches("(?s).*registerresult[1-9][0-9]*\\R.*") && !text.contains("registerresultnull"));
	}

	@Test
	public void packageRemovedOrReplacedShowsToast() {
		// Explicit intents: Robolectric registers the manifest receiver with its actions but not its data scheme.
		Context context = RuntimeEnvironment.getApplication();
		// The toast is a prefix picked by the action followed by the intent's data string, here
		// package:com.example.a.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a"))
				.setClass(context, RemoveBroadCast.class));
		assertTrue(waitFor(() -> "删除package:com.example.a".equals(ShadowToast.getTextOfLatestToast())));
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.b"))
				.setClass(context, RemoveBroadCast.class));
		assertTrue(waitFor(() -> "替换package:com.example.b".equals(ShadowToast.getTextOfLatestToast())));
	}
}
