/*
 * Exercises the learning-effect screen, a ViewPager of three fragments tied to a RadioGroup. It
 * checks that tab clicks move the pager, that swipes check the matching tab, and that each page
 * fills its bars and list. Helpers read page state without going through the UI: bars joins the
 * private text field of the three seek bars, and labelX draws a bar onto a recording canvas to
 * capture where its label goes. fragment finds a page by the tag FragmentPagerAdapter gives it.
 * The main looper is idled after each switch because page changes are posted.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** 学习效果统计: three pages that switch by tab and by swipe, each showing what its code builds. */
@RunWith(RobolectricTestRunner.class)
public class LearnEffectTest {

	private static String bars(View page) {
		StringBuilder b = new StringBuilder();
		// The order is blue, green, red, and values are joined by single spaces; trim drops the
		// trailing space.
		for (int id : new int[] { R.id.blueseekbar, R.id.greenseekbar, R.id.redseekbar }) {
			b.append(ReflectionHelpers.<String>getField(page.findViewById(id), "text")).append(' ');
		}
		return b.toString().trim();
	}

	/** The x at which a bar draws its label. */
	private static float labelX(View bar) {
		float[] x = new float[1];
		// The 1x1 bitmap is only a draw target; the overriding drawText keeps the x of the last
		// text drawn, so a bar that draws no text reports 0.
		bar.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float tx, float ty, Paint paint) {
				x[0] = tx;
			}
		});
		return x[0];
	}

	/** The pager's page at position (FragmentPagerAdapter's fragment tag). */
	private static Fragment fragment(LearnEffertActivity effect, int position) {
		// The tag is built from the pager's view id and the position, so this lookup works only
		// while the pager uses FragmentPagerAdapter with that id.
		return effect.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position);
	}

	private static View page(LearnEffertActivity effect, int position) {
		return fragment(effect, position).getView();
	}

	@Test
	public void pagesSwitchByTabAndSwipe() {
		LearnEffertActivity effect = Robolectric.buildActivity(LearnEffertActivity.class).setup().get();
		ViewPager pager = (ViewPager) effect.findViewById(R.id.mViewPager);
		RadioGroup tabs = (RadioGroup) effect.findViewById(R.id.rg_nav_content);
		assertEquals("勤奋指标", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals(0, pager.getCurrentItem());
		assertEquals("70% 20分钟 10次", bars(page(effect, 0)));

		tabs.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		ExpandableListView practice = (ExpandableListView) effect.findViewById(R.id.el_practice);
		assertEquals(3, practice.getExpandableListAdapter().getGroupCount());
		assertEquals("中药化学", ((TextView) practice.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		// a swipe to the last page checks its tab
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
		assertEquals("70% 20% 10s/题", bars(page(effect, 2)));
		// a percent bar shifts its label by the percent offset though the red bar was set last
		View blue = page(effect, 2).findViewById(R.id.blueseekbar);
		// For a bar 400 pixels wide the expected x is 400 * 70 / 100 - 40 = 240, the blue bar's 70
		// percent point moved left by a fixed 40.
		assertEquals(blue.getWidth() * 70 / 100 - 40, labelX(blue), 0);
		// back on the first page, its rebuilt bars keep their own units
		tabs.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("70% 20分钟 10次", bars(page(effect, 0)));
	}

	/** After a rotation the system re-creates the pages; a page's view rebuilt (as the pager does) lists its groups once. */
	@Test
	public void pagesComeBackAfterRecreateAndRebuild() {
		ActivityController<LearnEffertActivity> controller = Robolectric.buildActivity(LearnEffertActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.mViewPager)).setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		LearnEffertActivity effect = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		assertEquals("70% 20% 10s/题", bars(page(effect, 2)));
		ExpandableListView practice = (ExpandableListView) page(effect, 1).findViewById(R.id.el_practice);
		assertEquals("中药化学", ((TextView) practice.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		FragmentManager manager = effect.getSupportFragmentManager();
		Fragment practicePage = fragment(effect, 1);
		// Detaching and re-attaching destroys and rebuilds the fragment's view while the fragment
		// instance survives, as the pager does for off-screen pages. The list must then hold
		// exactly three groups, not a second set added to the first.
		manager.beginTransaction().detach(practicePage).commitNow();
		manager.beginTransaction().attach(practicePage).commitNow();
		practice = (ExpandableListView) page(effect, 1).findViewById(R.id.el_practice);
		assertEquals(3, practice.getExpandableListAdapter().getGroupCount());
	}
}
