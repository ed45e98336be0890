/*
 * Turns a ListView into one whose rows slide left to uncover a strip of menu buttons. setAdapter
 * wraps the adapter in MenuAdapter, which wraps every row in a MenuRow. The SwipeMenuCreator fills
 * a row's menu when the row is built, so the creator must be set before rows are made.
 * onTouchEvent locks each gesture to sideways or vertical, drags the touched row and snaps it open
 * or shut on release. mOpenRow, the one row left open, is cleared by touches, menu clicks and row
 * rebinding alike.
 */
package com.garvavia.yycbs.swipe;

import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑出菜单的ListView。setAdapter会把每一行包进一个容器，容器里是适配器给出的内容视图和
 * 该行的菜单视图，所以对getChildAt(i)调用findViewById仍能找到内容里的控件。
 * 在某行上横向滑动会露出该行菜单；点击菜单项回调onMenuItemClick(position, menu, index)。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Direction lock per gesture: NONE until the finger passes the slop, then X (drag the row) or
	 * Y (let the list scroll) until the gesture ends.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private int mTouchState;
	private float mDownX;
	private float mDownY;
	/**
	 * Row offset at ACTION_DOWN, so a drag resumes from there: an open row at -200 dragged right
	 * by 80 sits at -120.
	 */
	private float mStartOffset;
	private MenuRow mTouchRow;
	private MenuRow mOpenRow;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			// pointToPosition gives -1 when no row is under the finger, which makes getChildAt
			// return null. Header and footer views are not MenuRow either, so no swipe starts on
			// them.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY)
					- getFirstVisiblePosition());
			mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// Touching anywhere but the open row shuts it at once.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				mOpenRow.setOffset(0);
				mOpenRow = null;
			}
			mStartOffset = mTouchRow != null ? mTouchRow.getOffset() : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (mTouchState == TOUCH_NONE && mTouchRow != null) {
				// Sideways needs to pass the slop and beat the vertical move; a vertical move past
				// the slop locks the gesture to scrolling, so a later sideways move cannot start a
				// swipe.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					mTouchState = TOUCH_X;
					// 横向滑动开始：取消列表自身的按下/点击
					cancelListTouch(ev);
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (Math.abs(dy) > mTouchSlop) {
					mTouchState = TOUCH_Y;
				}
			}
			if (mTouchState == TOUCH_X) {
				mTouchRow.setOffset(mStartOffset + dx);
				// Skipping super keeps the list from scrolling under the drag.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a 200 px menu, releasing at -120 shows 120 > 100 and snaps open to -200;
			// releasing at -90 snaps back to 0.
			if (mTouchState == TOUCH_X) {
				// 露出超过一半菜单宽度就展开，否则收回
				if (-mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
					mTouchRow.setOffset(-mTouchRow.getMenuWidth());
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.setOffset(0);
					mOpenRow = null;
				}
				mTouchState = TOUCH_NONE;
				return true;
			}
			// A tap on the open row that never passed the slop only closes it. The list gets a
			// cancel and the UP is swallowed, so no item click fires.
			if (mTouchState == TOUCH_NONE && mOpenRow != null && mOpenRow == mTouchRow
					&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// 点击已展开的行：只收回菜单
				mOpenRow.setOffset(0);
				mOpenRow = null;
				cancelListTouch(ev);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Hands the list a copy of the event turned into ACTION_CANCEL, so it drops its pressed state
	 * and pending click. Calling super directly keeps this class's own CANCEL branch from running.
	 */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/** 一行：内容视图在上，菜单视图在其右侧，横向滑动时二者一起平移 */
	private class MenuRow extends FrameLayout {

		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		private int mMenuWidth;
		private int mPosition;
		private float mOffset;

		MenuRow(View contentView) {
			super(SwipeMenuListView.this.getContext());
			mMenu = new SwipeMenu(getContext());
			if (mMenuCreator != null) {
				mMenuCreator.create(mMenu);
			}
			mMenuView = new LinearLayout(getContext());
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = mMenu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setImageDrawable(item.getIcon());
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							// mPosition is the position last bound, so a recycled row reports the
							// item it now shows.
							mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
						}
						setOffset(0);
						if (mOpenRow == MenuRow.this) {
							mOpenRow = null;
						}
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				mMenuWidth += item.getWidth();
			}
			addView(mMenuView, new FrameLayout.LayoutParams(mMenuWidth,
					FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.RIGHT));
			setContentView(contentView);
			// Must follow setContentView, since setOffset touches mContentView; offset 0 puts the
			// menu just past the right edge.
			setOffset(0);
		}

		void setContentView(View contentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			// Width always fills the row; the adapter's height is kept when the view has layout
			// params, otherwise the view wraps its content.
			addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					lp != null ? lp.height : FrameLayout.LayoutParams.WRAP_CONTENT));
			contentView.setTranslationX(mOffset);
		}

		float getOffset() {
			return mOffset;
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		/** offset在-菜单宽度到0之间，负值表示向左滑出的距离 */
		void setOffset(float offset) {
			// Clamped to [-mMenuWidth, 0]: with a 200 px menu, -260 becomes -200. At -50 the
			// content moves 50 px left and the menu's translation is 150, so its last 50 px show
			// beside the content. With no items the width is 0 and the row never moves.
			mOffset = Math.max(-mMenuWidth, Math.min(0, offset));
			mContentView.setTranslationX(mOffset);
			mMenuView.setTranslationX(mMenuWidth + mOffset);
		}
	}

	/** 把用户适配器的每一行包进MenuRow */
	private class MenuAdapter implements WrapperListAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				// The old content view goes back to the wrapped adapter as convertView; if a
				// different view is returned, it replaces the old one.
				View content = mAdapter.getView(position, row.mContentView, parent);
				if (content != row.mContentView) {
					row.setContentView(content);
				}
				// The row now shows another position, so it is closed and stops being the open
				// row.
				if (row == mOpenRow) {
					mOpenRow = null;
				}
				row.setOffset(0);
			} else {
				row = new MenuRow(mAdapter.getView(position, null, parent));
			}
			row.mPosition = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/** 菜单项点击回调：position为行位置，index为菜单项序号 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
