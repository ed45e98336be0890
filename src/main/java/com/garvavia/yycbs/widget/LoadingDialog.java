/*
 * Untitled progress dialog in the default dialog style; neither back nor outside touches close it,
 * so only dismiss() does.
 */
package com.garvavia.yycbs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garvavia.yycbs.R;

/**
 * 加载中的对话框：转圈直到dismiss()，点击外部不会关闭
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_style_default);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diaologprogress);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
