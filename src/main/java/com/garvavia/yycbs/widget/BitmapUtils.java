/*
 * Decodes resources into bitmaps at two bytes per pixel, returned either as a Bitmap or wrapped in
 * a BitmapDrawable.
 */
package com.garvavia.yycbs.widget;

import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 以省内存的方式读取资源图片
 */
public class BitmapUtils {

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel. Returns null if the resource
	 * cannot be decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);

		return BitmapFactory.decodeStream(is, null, opt);
	}

	public static Drawable readBitMap2Drawable(Context context, int resId) {
		// BitmapDrawable takes the resources so the bitmap is scaled for the screen density; the
		// bitmap is whatever readBitMap returned.
		return new BitmapDrawable(context.getResources(), readBitMap(context, resId));
	}
}
