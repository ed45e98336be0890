package com.garvavia.core.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garvavia.yycbs.R;

/**
 * 环形进度：底色圆环上，从startAngle起画percent%的渐变色圆弧（fgColorStart到fgColorEnd）。
 * 百分比文字由布局中另外的TextView显示。
 */
public class ColorfulRingProgressView extends View {

	private float mPercent;
	private float mStartAngle;
	private int mBgColor;
	private int mFgColorStart;
	private int mFgColorEnd;
	private float mStrokeWidth;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public ColorfulRingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorfulRingProgressView);
		mBgColor = a.getColor(R.styleable.ColorfulRingProgressView_bgColor, 0xffe1e1e1);
		mFgColorStart = a.getColor(R.styleable.ColorfulRingProgressView_fgColorStart, 0xff4fc3f7);
		mFgColorEnd = a.getColor(R.styleable.ColorfulRingProgressView_fgColorEnd, 0xff1e88e5);
		mPercent = a.getFloat(R.styleable.ColorfulRingProgressView_percent, 0);
		mStartAngle = a.getFloat(R.styleable.ColorfulRingProgressView_startAngle, 0) + 270;
		mStrokeWidth = a.getDimension(R.styleable.ColorfulRingProgressView_strokeWidth,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						getResources().getDisplayMetrics()));
		a.recycle();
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
		float half = mStrokeWidth / 2;
		mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
				w - getPaddingRight() - half, h - getPaddingBottom() - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setShader(null);
		mPaint.setColor(mBgColor);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setShader(new LinearGradient(mOval.left, mOval.top, mOval.left, mOval.bottom,
				mFgColorStart, mFgColorEnd, Shader.TileMode.MIRROR));
		canvas.drawArc(mOval, mStartAngle, mPercent * 360 / 100, false, mPaint);
	}
}
