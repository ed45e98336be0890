/*
 * Download manager screen with two swipeable pages, one for finished and one for in-progress
 * downloads. Each page's fragment is built once, with this activity as its Context. The PagerTab_1
 * strip follows the ViewPager and takes its labels from the adapter's getPageTitle.
 */
package com.garvavia.yycbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.yycbs.tian_test.DownDetailFragment;
import com.garvavia.yycbs.tian_test.DownDoneFragment;
import com.garvavia.yycbs.widget.PagerTab_1;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：已下载 / 下载中
 */
public class DownOPActivity extends FragmentActivity {

	/**
	 * The order must match the fragments list: index 0 is DownDoneFragment and index 1 is
	 * DownDetailFragment.
	 */
	private static final String[] TITLES = { "已下载", "下载中" };
	private PagerTab_1 mTab;
	private ViewPager mPager;
	/**
	 * Holds the same fragment instances for the activity's life; getItem hands these out instead
	 * of creating new ones.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_op);

		ImageView titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("下载管理");

		// 两页都用本Activity作Context（广播的注册与发送都经它）
		fragments.add(new DownDoneFragment(this));
		fragments.add(new DownDetailFragment(this));

		mTab = (PagerTab_1) findViewById(R.id.tab);
		mPager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter keeps each page's fragment in the FragmentManager once it is added,
		// so switching pages does not rebuild them.
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		// Linked only after setAdapter, so the pager already has its pages and titles when the
		// strip attaches.
		mTab.setViewPager(mPager);
	}
}
