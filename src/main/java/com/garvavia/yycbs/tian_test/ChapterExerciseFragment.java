/*
 * Fills a list of 20 expandable chapter cards. initData builds the keys and beans first, then init
 * wraps the card adapter in a fade-in adapter and gives it the ListView. Each card title shows an
 * icon set chosen by its position mod 3 and by whether it is expanded. When a card expands it
 * shows a nested list of ten fixed rows that reuse the same mod-3 colour set.
 */
package com.garvavia.yycbs.tian_test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.widget.BitmapUtils;
import com.garvavia.yycbs.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists chapters as expandable cards filled with placeholder data. The views are inflated with
 * the host activity, so a fragment the system re-creates through the no-argument constructor
 * works too.
 */
public class ChapterExerciseFragment extends Fragment {
	private ListView mListView;
	private static final int CHAPTER_TYPE = 0;
	private static final int NODE_TYPE = 1;
	private Context mContext;
	/**
	 * Holds the Integers 0 to 19; they are the card keys and set the card count.
	 */
	private List items;
	private View view;
	/**
	 * Created once for each fragment instance, while initData appends twenty beans on every
	 * onCreateView call.
	 */
	private List<MyBean> mDatas = new ArrayList<MyBean>();

	public ChapterExerciseFragment() {
	}

	public ChapterExerciseFragment(Context context) {
		// Only stored; view creation uses getActivity instead.
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_chapter_exercise, null);
		// Must run before init, because the adapter is built from items and mDatas.
		initData();
		init();
		return view;
	}

	private void init() {
		mListView = (ListView) view.findViewById(R.id.lv_chapter_exercise);
		MyExpandableListItemAdapter expandableListItemAdapter = new MyExpandableListItemAdapter(
				getActivity(), items, mDatas);
		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
				expandableListItemAdapter);
		// Tells the fade-in wrapper which list it animates; after that the wrapper, not the card
		// adapter, is set on the list.
		alphaInAnimationAdapter.setAbsListView(mListView);
		mListView.setAdapter(alphaInAnimationAdapter);

	}

	// 假数据
	private void initData() {
		items = new ArrayList();
		for (int i = 0; i < 20; i++) {
			items.add(i);
		}

		for (int j = 0; j < 20; j++) {
			MyBean bean = new MyBean();
			// chapter_count runs 1 to 20, and type cycles 0 to 4 (j = 7 gives type 2).
			bean.setChapter_count(j + 1);
			bean.setName("天王盖地虎" + j);
			bean.setType(j % 5);
			mDatas.add(bean);
		}
	}

	private static class MyExpandableListItemAdapter extends
			ExpandableListItemAdapter<Integer> {

		private LruCache<Integer, Bitmap> mMemoryCache;

		private Context mContext;

		private List<MyBean> beanData;

		@SuppressLint("NewApi") private MyExpandableListItemAdapter(Context context,
				List<Integer> items, List<MyBean> bean) {
			// Passes the card layout and the ids of its title and content containers, into which
			// the title and content views below are placed.
			super(context, R.layout.activity_listviews_expandablelistitem_card,
					R.id.activity_expandablelistitem_card_title,
					R.id.activity_expandablelistitem_card_content, items);

			mContext = context;
			beanData = bean;

		}

		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount();
		}

		/**
		 * 得到爷爷View
		 * 
		 */
		@Override
		public View getTitleView(int position, View convertView,
				ViewGroup parent) {

			// Picks one of three icon sets; for example, position 4 gives 1 and so the *_2
			// drawables.
			final int changeImg = (position % 3);

			// A new view is inflated on every call and convertView is not reused.
			View view = View.inflate(mContext,
					R.layout.chapter_exercise_father_item, null);
			ImageView leftImg = (ImageView) view
					.findViewById(R.id.iv_left_image);
			ImageView editImg = (ImageView) view
					.findViewById(R.id.iv_edit_image);

			// An expanded card shows the "half" icon and hides the edit icon; a collapsed card
			// shows the "all" icon and the edit icon.
			if (isExpanded(position)) {
				editImg.setVisibility(View.INVISIBLE);
				switch (changeImg) {
				case 0:
					leftImg.setBackgroundResource(R.drawable.ic_chapter_half_1);
					break;
				case 1:
					leftImg.setBackgroundResource(R.drawable.ic_chapter_half_2);
					break;
				case 2:
					leftImg.setBackgroundResource(R.drawable.ic_chapter_half_3);
					break;
				default:
					break;
				}
			} else {
				editImg.setVisibility(View.VISIBLE);
				switch (changeImg) {
				case 0:
					leftImg.setBackgroundResource(R.drawable.ic_chapter_all_1);
					break;
				case 1:
					leftImg.setBackgroundResource(R.drawable.ic_chapter_all_2);
					break;
				case 2:
					leftImg.setBackgroundResource(R.drawable.ic_chapter_all_3);
					break;
				default:
					break;
				}
			}

			return view;
		}

		@Override
		public View getContentView(int position, View convertView,
				ViewGroup parent) {
			// Builds a new nested list for each call, with its own divider and a row adapter bound
			// to this card's position.
			MyListView sub = new MyListView(mContext);

			sub.setDivider(BitmapUtils.readBitMap2Drawable(mContext,
					R.drawable.ic_chapter_son_list_view_divider));

			MyAdapter adapter = new MyAdapter(position);
			sub.setAdapter(adapter);

			return sub;
		}

		/**
		 * Stores a bitmap only when its key is absent, so the first bitmap for a key is the one
		 * kept.
		 */
		@SuppressLint("NewApi") private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
			if (getBitmapFromMemCache(key) == null) {
				mMemoryCache.put(key, bitmap);
			}
		}

		@SuppressLint("NewApi") private Bitmap getBitmapFromMemCache(int key) {
			return mMemoryCache.get(key);
		}

		private class MyAdapter extends BaseAdapter {
			private int mPosition;

			public MyAdapter(int position) {
				mPosition = position;
			}

			@Override
			public int getCount() {
				// Every card has exactly ten rows, indexes 0 to 9.
				return 10;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Row 6, the seventh row, is the only one whose edit icon is made visible.
				final int SHOW_POSITION = 6;
				// Comes from the parent card, not the row, so all rows match their card; for
				// example, card 5 gives 2 and so the *_3 drawables.
				final int CHANGE_BG = (mPosition % 3);

				View view = View.inflate(mContext,
						R.layout.chapter_exercise_son_item, null);

				ImageView left = (ImageView) view.findViewById(R.id.iv_left);
				ImageView edit = (ImageView) view.findViewById(R.id.iv_edit);

				// The last row (9) gets the xia drawables and rows 0 to 8 get the mid drawables.
				if (position == 9) {
					switch (CHANGE_BG) {
					case 0:
						left.setBackgroundResource(R.drawable.ic_chapter_exercise_xia_1);
						break;
					case 1:
						left.setBackgroundResource(R.drawable.ic_chapter_exercise_xia_2);
						break;
					case 2:
						left.setBackgroundResource(R.drawable.ic_chapter_exercise_xia_3);
						break;
					default:
						break;
					}
				} else {
					if (position == SHOW_POSITION) {
						edit.setVisibility(View.VISIBLE);
					}
					switch (CHANGE_BG) {
					case 0:
						left.setBackgroundResource(R.drawable.ic_chapter_exercise_mid_1);
						break;
					case 1:
						left.setBackgroundResource(R.drawable.ic_chapter_exercise_mid_2);
						break;
					case 2:
						left.setBackgroundResource(R.drawable.ic_chapter_exercise_mid_3);
						break;
					default:
						break;
					}

				}

				return view;
			}

		}

	}
}
