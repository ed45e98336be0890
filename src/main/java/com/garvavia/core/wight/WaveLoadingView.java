/*
 * Draws a circular progress gauge as a moving water surface. A Runnable started on attach advances
 * mPhase every FRAME_DELAY ms and invalidates, so onDraw redraws the sine wave shifted a little
 * each frame. The Runnable is removed on detach so the loop ends with the view. setProgressValue
 * and setTopTitle only store a value and invalidate; all geometry is worked out in onDraw from the
 * current size.
 */
package com.garvavia.core.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 水波进度：圆形内的水面高度为progressValue%，水面是一条不断移动的正弦波；
 * 标题画在图形上部。
 */
public class WaveLoadingView extends View {

	/**
	 * 40 ms per frame, about 25 redraws a second.
	 */
	private static final long FRAME_DELAY = 40;
	/**
	 * Wave height as a fraction of the gauge's diameter; for example, 0.05 of a 200 px circle
	 * swings 10 px above and below the level.
	 */
	private static final float AMPLITUDE_RATIO = 0.05f;

	private int mProgressValue = 50;
	private float mBorderWidth;
	private String mTopTitle;
	private Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	/**
	 * Grows without bound; since it only feeds Math.sin, only its value modulo 2π changes the
	 * picture.
	 */
	private float mPhase;

	private Runnable mWaveRunnable = new Runnable() {
		@Override
		public void run() {
			// At 0.15 rad per frame the wave shifts one full wavelength in about 42 frames,
			// roughly 1.7 s.
			mPhase += 0.15f;
			invalidate();
			// Reschedules itself, so the loop runs until removeCallbacks in onDetachedFromWindow.
			postDelayed(this, FRAME_DELAY);
		}
	};

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One sp, so the border scales with the user's font-size setting as well as with density.
		mBorderWidth = sp(1);
		mBorderPaint.setColor(0xff42a5f5);
		mWavePaint.setColor(0xff90caf9);
		mTopPaint.setColor(0xff444444);
		mTopPaint.setTextSize(sp(18));
		mTopPaint.setTextAlign(Paint.Align.CENTER);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				getResources().getDisplayMetrics());
	}

	public void setTopTitle(String topTitle) {
		mTopTitle = topTitle;
		invalidate();
	}

	/** 水面高度，0到100 */
	public void setProgressValue(int progressValue) {
		// Clamps the value; for example, 120 becomes 100 and -5 becomes 0.
		mProgressValue = Math.max(0, Math.min(100, progressValue));
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starting the loop here rather than in the constructor ties the animation to the view
		// being attached to a window.
		postDelayed(mWaveRunnable, FRAME_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mWaveRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// The gauge is the largest centred square; for example, a 300x200 view gives size 200,
		// left 50 and top 0.
		float size = Math.min(w, h);
		float left = (w - size) / 2;
		float top = (h - size) / 2;

		// 水面：正弦波以下的部分，裁剪到图形内
		Path shape = new Path();
		// The clip circle is inset by the full border width, so the water never covers the stroke.
		shape.addCircle(w / 2f, h / 2f, size / 2 - mBorderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(shape);
		// Y of the water level. With size 200, top 0 and 50%, it is 100; at 100% it is top, and at
		// 0% it is the bottom edge.
		float level = top + size * (100 - mProgressValue) / 100f;
		float amplitude = size * AMPLITUDE_RATIO;
		mPath.reset();
		// The path starts at the bottom-left of the square, follows the wave across in 4 px steps,
		// then closes along the bottom, so everything below the wave is filled.
		mPath.moveTo(left, top + size);
		for (int x = 0; x <= size; x += 4) {
			// One wavelength spans the width: the angle runs from mPhase to mPhase + 2π as x goes
			// from 0 to size.
			double angle = 2 * Math.PI * x / size + mPhase;
			mPath.lineTo(left + x, level + (float) (amplitude * Math.sin(angle)));
		}
		mPath.lineTo(left + size, top + size);
		mPath.close();
		canvas.drawPath(mPath, mWavePaint);
		// Restored before the border and title are drawn, so they are not clipped to the water
		// circle.
		canvas.restore();

		// The radius is inset by half the stroke width, so the whole stroke stays inside the
		// square.
		canvas.drawCircle(w / 2f, h / 2f, size / 2 - mBorderWidth / 2, mBorderPaint);
		if (mTopTitle != null && mTopTitle.length() > 0) {
			canvas.drawText(mTopTitle, w / 2f, top + size * 0.2f - (mTopPaint.descent() + mTopPaint.ascent()) / 2, mTopPaint);
		}
	}
}
