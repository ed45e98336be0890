/*
 * Supplies banner pages to a pager. instantiateItem maps any page number back onto the list,
 * builds a fresh ImageView, adds it to the container and returns it as the page key.
 * isViewFromObject and destroyItem then match and remove that same view.
 */
package com.garvavia.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavia.core.bean.ModeBannerBean;
import com.garvavia.untils.ImageLoader;
import com.garvavia.yycbs.WebViewDetailActivity;

import java.util.List;

/**
 * 无限循环的轮播图：页数取最大值，第position页显示第position % size张图，点击打开该图的链接。
 */
public class TitleAdapter extends PagerAdapter {

	private List<ModeBannerBean> mBeans;
	private Context mContext;
	private ImageLoader mLoader;

	public TitleAdapter(List<ModeBannerBean> beans, Context context) {
		mBeans = beans;
		mContext = context;
		mLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// An empty list reports no pages, so instantiateItem never computes a modulo by zero. A
		// null list throws here.
		return mBeans.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with three banners, page 7 gives 7 % 3 = 1, which is the second banner.
		final ModeBannerBean bean = mBeans.get(position % mBeans.size());
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mLoader.DisplayImage(bean.getTitleImg(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No FLAG_ACTIVITY_NEW_TASK is added, so mContext must be able to start an
				// activity directly, as an Activity can.
				Intent intent = new Intent(mContext, WebViewDetailActivity.class);
				intent.putExtra("url", bean.getUrl());
				mContext.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
