// Stand-in for the live-class SDK (com.gensee.*): the video view, a plain View that draws the picture
// it was given (or its default colour) in place of live frames.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

	private Bitmap picture;
	private boolean fill;
	private int defColor;

	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows bitmap, stretched over the view when fill is true, else centred at its own size. */
	public void renderDrawble(Bitmap bitmap, boolean fill) {
		picture = bitmap;
		this.fill = fill;
		invalidate();
	}

	/** Drops the picture; the default colour shows. */
	public void renderDefault() {
		picture = null;
		invalidate();
	}

	public void setDefColor(int color) {
		defColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(defColor);
		drawBitmap(canvas, picture, fill, getWidth(), getHeight());
	}

	static void drawBitmap(Canvas canvas, Bitmap bitmap, boolean fill, int width, int height) {
		if (bitmap == null) {
			return;
		}
		if (fill) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
		} else {
			canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f,
					(height - bitmap.getHeight()) / 2f, null);
		}
	}
}
