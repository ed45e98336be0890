package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** 学习效果统计: three pages that switch by tab and by swipe, each showing what its code builds. */
@RunWith(RobolectricTestRunner.class)
public class LearnEffectTest {

	private static String bars(View page) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.blueseekbar, R.id.greenseekbar, R.id.redseekbar }) {
			b.append(ReflectionHelpers.<String>getField(page.findViewById(id), "text")).append(' ');
		}
		return b.toString().trim();
	}

	/** The view of the pager's page at position (FragmentPagerAdapter's fragment tag). */
	private static View page(LearnEffertActivity effect, int position) {
		return effect.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position).getView();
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
	}
}
