/*
 * ListView with a pull-down header and a pull-up footer. The header sits in a LinearLayout row and
 * is shown by changing its height there; the footer grows through the bottom padding of its
 * content. onTouchEvent measures each move and feeds it to whichever of the two is active. On
 * release it either starts refreshing or loading through IXListViewListener, or springs back.
 * mPullRefreshing and mPullLoading keep each action from starting twice until the caller ends it.
 */
package com.garvavia.yycbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.yycbs.R;

/**
 * 带下拉刷新头部和上拉加载尾部的ListView。头部是列表的第一行（位置0），下拉超过头部高度松开后
 * 进入刷新状态并回调onRefresh；在列表底部上拉超过一定距离松开后回调onLoadMore。
 * 两者都由调用者用stopRefresh()/stopLoadMore()结束。
 */
public class XListView extends ListView {

	/** 拉动距离与手指移动距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过该距离（px）松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means there is no reference point; the next event sets one, so a gesture whose DOWN never
	 * arrived here starts with a delta of 0.
	 */
	private float mLastY = -1;
	private IXListViewListener mListener;

	private View mHeaderView;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Height past which a release starts a refresh, read from the header content's layout height.
	 */
	private int mHeaderHeight;
	private int mHeaderVisibleHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterHidden;
	private boolean mFooterAdded;
	/**
	 * Current footer pull in px, kept as the footer content's bottom padding.
	 */
	private int mPullUpDistance;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部的可见高度由其在外层LinearLayout中的高度决定（列表行的高度0会被当作不限）
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		LinearLayout headerRow = new LinearLayout(context);
		// A starting height of 0 in the wrapper row hides the header; setHeaderVisibleHeight later
		// changes these same params.
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// 头部和尾部都不作为可点击的条目
		addHeaderView(headerRow, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the footer loads more just as a pull does, behind the same guards.
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部在第一次设置适配器前加入，保证它是最后一行
		if (!mFooterAdded) {
			// The flag stops the footer from being added again when setAdapter is called more than
			// once.
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
		} else {
			// Re-enabling clears any loading flag and shows the normal hint, unless hideFooter was
			// called.
			mPullLoading = false;
			setFooterState(false);
			mFooterContent.setVisibility(mFooterHidden ? View.GONE : View.VISIBLE);
		}
	}

	/** 隐藏尾部；上拉加载仍然有效 */
	public void hideFooter() {
		mFooterHidden = true;
		mFooterContent.setVisibility(View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapses the header fully and restores the arrow and the normal hint.
			setHeaderVisibleHeight(0);
			setHeaderState(false);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderVisibleHeight(int height) {
		mHeaderVisibleHeight = height < 0 ? 0 : height;
		mHeaderView.getLayoutParams().height = mHeaderVisibleHeight;
		mHeaderView.requestLayout();
	}

	/** ready：已拉过头部高度，松开即刷新 */
	private void setHeaderState(boolean ready) {
		// While refreshing, the spinner and loading text show regardless of ready.
		if (mPullRefreshing) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			return;
		}
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		// The arrow turns 180 degrees once a release would refresh.
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
	}

	/** ready：已上拉足够距离，松开即加载 */
	private void setFooterState(boolean ready) {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mPullLoading ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void setPullUpDistance(int distance) {
		mPullUpDistance = distance < 0 ? 0 : distance;
		mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
				mFooterContent.getPaddingRight(), mPullUpDistance);
	}

	private void startLoadMore() {
		// Returns early when loading is off or already under way, so a pull and a footer tap
		// cannot both call onLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(false);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A header pull applies only at the top of the list and while no refresh runs; once
			// the header is partly open, upward moves shrink it as well.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderVisibleHeight > 0 || deltaY > 0)) {
				// Movement is divided by 1.8: a 90 px drag down adds 50 px of header.
				setHeaderVisibleHeight(mHeaderVisibleHeight + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(mHeaderVisibleHeight > mHeaderHeight);
				// Pinning the header row at the top and returning without super stops the list
				// from scrolling during the pull.
				setSelection(0);
				return true;
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (mPullUpDistance > 0 || deltaY < 0)) {
				// getCount includes the header and footer, so the last position is the footer. An
				// upward drag of 108 px adds 60 px of pull, past the 50 px mark, so the hint turns
				// to ready. The event still goes to super.
				setPullUpDistance(mPullUpDistance - (int) (deltaY / OFFSET_RADIO));
				setFooterState(mPullUpDistance > PULL_LOAD_MORE_DELTA);
			}
			break;
		default:
			// Every other action, UP and CANCEL among them, ends the pull and clears the reference
			// point.
			mLastY = -1;
			if (mHeaderVisibleHeight > 0 && !mPullRefreshing) {
				// A header pulled past its full height snaps back to that height and refreshes;
				// otherwise it collapses.
				if (mEnablePullRefresh && mHeaderVisibleHeight > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderVisibleHeight(mHeaderHeight);
					setHeaderState(false);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			if (mPullUpDistance > 0) {
				// Decided before the distance is reset to 0.
				boolean load = mPullUpDistance > PULL_LOAD_MORE_DELTA;
				setPullUpDistance(0);
				if (load) {
					startLoadMore();
				} else {
					setFooterState(false);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新、上拉加载的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
