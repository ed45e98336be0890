/*
 * Shows two tabs, wrong questions and collected questions, in a ViewPager. Both fragments are
 * built once in onCreate and kept in a map keyed by page position, and the adapter hands them out
 * from there. The titles array sets both the page count and the tab labels, and the PagerTab_1
 * strip is bound after the adapter is set.
 */
package com.garvavia.yycbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garvavia.yycbs.tian_test.SecondFragment;
import com.garvavia.yycbs.tian_test.WrongFragment;
import com.garvavia.yycbs.widget.PagerTab_1;

import java.util.HashMap;
import java.util.Map;

/**
 * 错题集页面
 */
public class WrongCollectionActivity extends FragmentActivity {
	private PagerTab_1 mTab;
	/**
	 * Keys must match title indices 0 and 1; a position with no entry makes getItem return null.
	 */
	private Map<Integer, Fragment> mFragmentCache = new HashMap<Integer, Fragment>();
	private String[] titles = new String[] { "错题题库", "收藏题库"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrong_collection);
		mFragmentCache.put(0, new WrongFragment(this));
		mFragmentCache.put(1, new SecondFragment(this));
		initView();
		
	}
	private void initView() {
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragmentCache.get(position);
			}

			@Override
			public int getCount() {
				// The count comes from titles, so adding a title also needs a fragment under the
				// same key.
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		mTab = (PagerTab_1) findViewById(R.id.tab);
		mTab.setViewPager(pager);
	}

}
