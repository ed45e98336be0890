/*
 * Subclass of PagerTab that adds nothing, so it is built and behaves exactly like PagerTab.
 */
package com.garvavia.yycbs.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 第二种标签栏（如错题/收藏两页），用法与PagerTab相同
 */
public class PagerTab_1 extends PagerTab {

	public PagerTab_1(Context context) {
		super(context);
	}

	public PagerTab_1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
