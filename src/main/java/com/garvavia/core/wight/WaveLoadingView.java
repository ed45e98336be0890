package com.garvavia.core.wight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garvavia.yycbs.R;

/**
 * 水波进度：圆形（或方形）内的水面高度为progressValue%，水面是一条不断移动的正弦波；
 * 上、中、下三行标题画在图形中。
 */
public class WaveLoadingView extends View {

	private static final int SHAPE_CIRCLE = 0;
	private static final long FRAME_DELAY = 40;

	private int mShapeType;
	private int mProgressValue;
	private float mAmplitudeRatio;
	private float mBorderWidth;
	private String mTopTitle;
	private String mCenterTitle;
	private String mBottomTitle;
	private Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	private float mPhase;

	private Runnable mWaveRunnable = new Runnable() {
		@Override
		public void run() {
			mPhase += 0.15f;
			invalidate();
			postDelayed(this, FRAME_DELAY);
		}
	};

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveLoadingView);
		mShapeType = a.getInt(R.styleable.WaveLoadingView_mlv_shapeType, SHAPE_CIRCLE);
		mProgressValue = a.getInteger(R.styleable.WaveLoadingView_mlv_progressValue, 50);
		mAmplitudeRatio = a.getFloat(R.styleable.WaveLoadingView_mlv_waveAmplitude, 0.05f);
		mBorderWidth = a.getDimension(R.styleable.WaveLoadingView_mlv_borderWidth, sp(1));
		mBorderPaint.setColor(a.getColor(R.styleable.WaveLoadingView_mlv_borderColor, 0xff42a5f5));
		mWavePaint.setColor(a.getColor(R.styleable.WaveLoadingView_mlv_waveColor, 0xff90caf9));
		mTopTitle = a.getString(R.styleable.WaveLoadingView_mlv_titleTop);
		mCenterTitle = a.getString(R.styleable.WaveLoadingView_mlv_titleCenter);
		mBottomTitle = a.getString(R.styleable.WaveLoadingView_mlv_titleBottom);
		initTextPaint(mTopPaint, a.getColor(R.styleable.WaveLoadingView_mlv_titleTopColor, 0xff444444),
				a.getDimension(R.styleable.WaveLoadingView_mlv_titleTopSize, sp(18)));
		initTextPaint(mCenterPaint, a.getColor(R.styleable.WaveLoadingView_mlv_titleCenterColor, 0xff444444),
				a.getDimension(R.styleable.WaveLoadingView_mlv_titleCenterSize, sp(22)));
		initTextPaint(mBottomPaint, a.getColor(R.styleable.WaveLoadingView_mlv_titleBottomColor, 0xff444444),
				a.getDimension(R.styleable.WaveLoadingView_mlv_titleBottomSize, sp(18)));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				getResources().getDisplayMetrics());
	}

	private void initTextPaint(Paint paint, int color, float size) {
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTopTitle(String topTitle) {
		mTopTitle = topTitle;
		invalidate();
	}

	/** 水面高度，0到100 */
	public void setProgressValue(int progressValue) {
		mProgressValue = Math.max(0, Math.min(100, progressValue));
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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
		float size = Math.min(w, h);
		float left = (w - size) / 2;
		float top = (h - size) / 2;

		// 水面：正弦波以下的部分，裁剪到图形内
		Path shape = new Path();
		if (mShapeType == SHAPE_CIRCLE) {
			shape.addCircle(w / 2f, h / 2f, size / 2 - mBorderWidth, Path.Direction.CW);
		} else {
			shape.addRect(left + mBorderWidth, top + mBorderWidth, left + size - mBorderWidth,
					top + size - mBorderWidth, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(shape);
		float level = top + size * (100 - mProgressValue) / 100f;
		float amplitude = size * mAmplitudeRatio;
		mPath.reset();
		mPath.moveTo(left, top + size);
		for (int x = 0; x <= size; x += 4) {
			double angle = 2 * Math.PI * x / size + mPhase;
			mPath.lineTo(left + x, level + (float) (amplitude * Math.sin(angle)));
		}
		mPath.lineTo(left + size, top + size);
		mPath.close();
		canvas.drawPath(mPath, mWavePaint);
		canvas.restore();

		if (mBorderWidth > 0) {
			if (mShapeType == SHAPE_CIRCLE) {
				canvas.drawCircle(w / 2f, h / 2f, size / 2 - mBorderWidth / 2, mBorderPaint);
			} else {
				canvas.drawRect(left + mBorderWidth / 2, top + mBorderWidth / 2,
						left + size - mBorderWidth / 2, top + size - mBorderWidth / 2, mBorderPaint);
			}
		}

		drawTitle(canvas, mTopTitle, mTopPaint, w / 2f, top + size * 0.2f);
		drawTitle(canvas, mCenterTitle, mCenterPaint, w / 2f, top + size * 0.5f);
		drawTitle(canvas, mBottomTitle, mBottomPaint, w / 2f, top + size * 0.8f);
	}

	private void drawTitle(Canvas canvas, String title, Paint paint, float x, float centerY) {
		if (title != null && title.length() > 0) {
			canvas.drawText(title, x, centerY - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
