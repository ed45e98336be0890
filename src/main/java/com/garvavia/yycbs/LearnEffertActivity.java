/*
 * Learning-effect screen with three swipeable pages under a scrolling row of radio-button tabs and
 * a sliding indicator bar. The tabs and the pager drive each other: checking a tab animates the
 * indicator, switches the page and scrolls the row. Swiping a page checks the matching tab. Each
 * tab's view id equals its index, which ties the tab, the indicator offset and the page together.
 */
package com.garvavia.yycbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvavia.LearningEffect.DiligentTarget;
import com.garvavia.LearningEffect.PracticeAnalyze;
import com.garvavia.LearningEffect.TestingCentreAnalyze;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习效果统计：勤奋指标、练习分析、考点分析
 */
public class LearnEffertActivity extends FragmentActivity {

	/**
	 * Tab labels; their count sets the tab width and must equal the number of fragments added
	 * below.
	 */
	private static final String[] TITLES = { "勤奋指标", "练习分析", "考点分析" };
	private HorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ViewPager mViewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * One tab's width: the screen width divided by the tab count; for example, 1080 px / 3 gives
	 * 360 px.
	 */
	private int indicatorWidth;
	/**
	 * The indicator's current x offset, kept so the next animation starts where the last one
	 * ended.
	 */
	private int currentIndicatorLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuexixiaoguo_main);

		findViewById(R.id.learn_effect_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHsv = (HorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / TITLES.length;
		ViewGroup.LayoutParams lp = iv_nav_indicator.getLayoutParams();
		lp.width = indicatorWidth;
		// The indicator image is sized to exactly one tab.
		iv_nav_indicator.setLayoutParams(lp);

		for (int i = 0; i < TITLES.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this, R.layout.nav_radiogroup_item, null);
			// Ids 0..2 equal the tab index, so checkedId can be used directly as the page index
			// and as the getChildAt index.
			rb.setId(i);
			rb.setText(TITLES[i]);
			// Every tab gets the indicator's width, so the offsets checkedId * indicatorWidth line
			// up under the tabs.
			rb.setLayoutParams(new RadioGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}

		fragments.add(new DiligentTarget(this));
		fragments.add(new PracticeAnalyze(this));
		fragments.add(new TestingCentreAnalyze(this));
		// No getPageTitle here, because the radio row supplies the labels.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});

		// Registered before the first tab is checked at the end of onCreate, so that first check
		// already runs this listener and selects page 0.
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ignores a checkedId that is not a child index, such as -1 when the group is
				// cleared.
				if (rg_nav_content.getChildAt(checkedId) == null) {
					return;
				}
				// 指示条滑到选中的标签下
				TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
						checkedId * indicatorWidth, 0f, 0f);
				// A 100 ms slide; setFillAfter keeps the bar at its end point, because a view
				// animation does not move the view's real position.
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator.startAnimation(animation);
				// For example, with a 360 px tab width, selecting tab 2 moves the bar to 720.
				currentIndicatorLeft = checkedId * indicatorWidth;
				mViewPager.setCurrentItem(checkedId);
				// Scrolls the row so the tab before the selected one sits at the left edge: tabs 0
				// and 1 scroll to 0, and tab 2 scrolls to one tab width.
				mHsv.smoothScrollTo((checkedId > 1 ? checkedId - 1 : 0) * indicatorWidth, 0);
			}
		});
		// Swiping checks the matching tab. After a tap that tab is already checked, so no second
		// change event fires and the two listeners do not loop.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_nav_content.getChildAt(position)).setChecked(true);
			}
		});
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
	}
}
