// Stand-in for the live-class SDK (com.gensee.*): the document view; shows its default image until a
// document is shown (the stand-in room shares none).
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

public class GSDocViewGx extends GSDocView {

	private Bitmap defImg;
	private boolean fill;

	public GSDocViewGx(Context context) {
		super(context);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefImg(Bitmap bitmap, boolean fill) {
		defImg = bitmap;
		this.fill = fill;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		GSVideoView.drawBitmap(canvas, defImg, fill, getWidth(), getHeight());
	}
}
