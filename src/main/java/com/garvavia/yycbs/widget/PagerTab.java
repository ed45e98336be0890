/*
 * Tab strip for a ViewPager. setViewPager builds one equal-width title per adapter page, registers
 * the strip as a page listener and colours the current title. Scroll callbacks store the page and
 * fraction and redraw the indicator bar; selection callbacks recolour the titles. Every callback
 * is then passed to the listener from setOnPageChangeListener. The ViewPager must already have its
 * adapter when setViewPager is called.
 */
package com.garvavia.yycbs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager绑定的标签栏：每页一个标题（取自适配器的getPageTitle），下方有随页面滑动的指示条，
 * 点击标题切换页面。标签栏自己监听ViewPager，再把事件转给setOnPageChangeListener设置的监听器。
 */
public class PagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
	private static final int COLOR_SELECT = Color.rgb(0x2f, 0x9b, 0xe8);

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private Paint mIndicatorPaint = new Paint();
	private int mIndicatorHeight;
	private int mPosition;
	private float mOffset;

	public PagerTab(Context context) {
		this(context, null);
	}

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mIndicatorPaint.setColor(COLOR_SELECT);
		// Indicator thickness is 2 dp in pixels, for example 6 px at density 3.
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every title an equal share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// The indicator and colours start at the page the pager already shows.
		mPosition = viewPager.getCurrentItem();
		mOffset = 0;
		updateTextColors(mPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void updateTextColors(int selected) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECT : COLOR_NORMAL);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the bar lies on top of them.
		super.dispatchDraw(canvas);
		// There are no titles before setViewPager, so there is nothing to draw under.
		if (getChildCount() == 0) {
			return;
		}
		// 指示条位于当前标签之下，按滑动偏移量移向下一个标签
		View tab = getChildAt(mPosition);
		// With 120 px tabs, page 1 and fraction 0.5, the bar spans 180 to 300, halfway toward tab
		// 2. This holds because all tabs share one width.
		float left = tab.getLeft() + mOffset * tab.getWidth();
		canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tab.getWidth(), getHeight(),
				mIndicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		updateTextColors(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
