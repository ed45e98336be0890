/*
 * Dialog in the given theme with its title bar turned off before any content is set.
 */
package com.garvavia.yycbs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题的自定义对话框，内容由调用者在show()之后通过setContentView设置
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
