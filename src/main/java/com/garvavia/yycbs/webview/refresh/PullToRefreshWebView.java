package com.garvavia.yycbs.webview.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.yycbs.R;

/**
 * 可下拉（或上拉）刷新的WebView。页面在顶部（或底部）时拉动露出刷新头，拉过头部高度松开后重新加载
 * 页面，加载完成后刷新头收起。属性：mode（pullDownFromTop / pullUpFromBottom / both）、
 * headerBackground、headerTextColor、adapterViewBackground（WebView背景）。
 */
public class PullToRefreshWebView extends LinearLayout {

	private static final int MODE_PULL_DOWN = 0x1;
	private static final int MODE_PULL_UP = 0x2;
	private static final float FRICTION = 2.0f;

	private WebView mWebView;
	private View mTopHeader;
	private View mBottomHeader;
	private View mActiveHeader;
	private int mMode;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN);

		mWebView = new WebView(context);
		mWebView.setId(R.id.webview);
		Drawable webBackground = a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground);
		if (webBackground != null) {
			mWebView.setBackgroundDrawable(webBackground);
		}
		// 页面加载完成时收起刷新头
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100 && mRefreshing) {
					mRefreshing = false;
					setHeaderHeight(mActiveHeader, 0);
				}
			}
		});

		mTopHeader = createHeader(a, 0);
		mBottomHeader = createHeader(a, 180);
		a.recycle();
		addView(mTopHeader);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mBottomHeader);
	}

	/** 页面所在的WebView */
	public WebView getRefreshableView() {
		return mWebView;
	}

	private View createHeader(TypedArray a, float arrowRotation) {
		View header = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header,
				this, false);
		mHeaderHeight = header.getLayoutParams().height;
		Drawable background = a.getDrawable(R.styleable.PullToRefresh_headerBackground);
		if (background != null) {
			header.setBackgroundDrawable(background);
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			((TextView) header.findViewById(R.id.pull_to_refresh_text)).setTextColor(
					a.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
		}
		header.findViewById(R.id.pull_to_refresh_image).setRotation(arrowRotation);
		header.getLayoutParams().height = 0;
		return header;
	}

	private void setHeaderHeight(View header, int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
		boolean refreshing = mRefreshing && height > 0;
		header.findViewById(R.id.pull_to_refresh_progress).setVisibility(refreshing ? VISIBLE : GONE);
		header.findViewById(R.id.pull_to_refresh_image).setVisibility(refreshing ? GONE : VISIBLE);
		((TextView) header.findViewById(R.id.pull_to_refresh_text)).setText(refreshing
				? R.string.pull_to_refresh_refreshing_label
				: height > mHeaderHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
	}

	private boolean atTop() {
		return mWebView.getScrollY() == 0;
	}

	private boolean atBottom() {
		float contentHeight = mWebView.getContentHeight()
				* getResources().getDisplayMetrics().density;
		return mWebView.getScrollY() + mWebView.getHeight() >= (int) contentHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mActiveHeader = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && (mMode & MODE_PULL_DOWN) != 0 && atTop()) {
				mActiveHeader = mTopHeader;
			} else if (dy < -mTouchSlop && (mMode & MODE_PULL_UP) != 0 && atBottom()) {
				mActiveHeader = mBottomHeader;
			}
			return mActiveHeader != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mActiveHeader == null || mRefreshing) {
			return false;
		}
		int distance = (int) (Math.abs(ev.getY() - mDownY) / FRICTION);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(mActiveHeader, distance);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance > mHeaderHeight) {
				mRefreshing = true;
				setHeaderHeight(mActiveHeader, mHeaderHeight);
				mWebView.reload();
			} else {
				setHeaderHeight(mActiveHeader, 0);
			}
			return true;
		}
		return true;
	}
}
