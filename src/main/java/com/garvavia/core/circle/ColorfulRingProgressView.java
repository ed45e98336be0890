/*
 * Draws a two-layer ring. onSizeChanged fits the oval inside the padding. setPercent stores the
 * value and requests a redraw. onDraw paints the full grey track, then the gradient arc over it.
 * Both layers share the same stroke and oval, so they line up exactly.
 */
package com.garvavia.core.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形进度：底色圆环上，从顶部起画percent%的渐变色圆弧（浅蓝到深蓝）。
 * 百分比文字由布局中另外的TextView显示。
 */
public class ColorfulRingProgressView extends View {

	/**
	 * Android measures arc angles clockwise from the 3 o'clock direction, so 270 starts the arc at
	 * 12 o'clock.
	 */
	private static final float START_ANGLE = 270;
	private static final int BG_COLOR = 0xffe1e1e1;
	private static final int FG_COLOR_START = 0xff4fc3f7;
	private static final int FG_COLOR_END = 0xff1e88e5;

	private float mPercent;
	private float mStrokeWidth;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public ColorfulRingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	public void setPercent(float percent) {
		mPercent = percent;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The stroke is centred on the oval's edge, so insetting each side by half the width keeps
		// the whole stroke visible. Example: 10dp at density 2.0 is 20px, which moves each side in
		// by 10px.
		float half = mStrokeWidth / 2;
		mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
				w - getPaddingRight() - half, h - getPaddingBottom() - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clears the previous frame's gradient; otherwise the shader would override BG_COLOR and
		// the track would be drawn in the gradient.
		mPaint.setShader(null);
		mPaint.setColor(BG_COLOR);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setShader(new LinearGradient(mOval.left, mOval.top, mOval.left, mOval.bottom,
				FG_COLOR_START, FG_COLOR_END, Shader.TileMode.MIRROR));
		// The sweep is the percent scaled to degrees. Example: 25 gives 90, a quarter ring from
		// the top to the right; 100 gives a full circle.
		canvas.drawArc(mOval, START_ANGLE, mPercent * 360 / 100, false, mPaint);
	}
}
