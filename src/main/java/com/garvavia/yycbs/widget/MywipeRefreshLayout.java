/*
 * A SwipeRefreshLayout subclass that can be inflated from XML or built in code, and leaves all
 * touch handling to the parent.
 */
package com.garvavia.yycbs.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MywipeRefreshLayout extends SwipeRefreshLayout{
	public MywipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MywipeRefreshLayout(Context context) {
		super(context);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			default:
				break;
		}
		// The result comes from the base layout, so pull-to-refresh behaves unchanged.
		return super.onTouchEvent(ev);
	}

}
