/*
 * Shows the current course's assets as numbered chapter headers with their items, taking the
 * CourseBean from a ChapterListActivity host. onCreateView resets the collections, and initData
 * expands the asset list with header copies and records each header's chapter number. creat then
 * binds ChapterAdapter, which decides for each row whether to draw a header or an item. Tapping an
 * item opens the practice screen when both the asset and the course carry the needed ids;
 * otherwise it shows a toast saying there is no exercise.
 */
package com.garvavia.yycbs.tian_test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.yycbs.ChapterListActivity;
import com.garvavia.yycbs.ChapterVedioTestActivity;
import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondFragment extends Fragment {

	private static final int CHAPTER_TYPE = 0;
	private static final int NODE_TYPE = 1;

	private View view;

	private ListView mListView;
	private ChapterAdapter adapter;

	private CourseBean mCourseBean;
	/**
	 * Assets taken straight from the course. mAssetsList holds the same assets with each chapter's
	 * first asset entered twice, so that copy draws as a header.
	 */
	private List<AssetBean> mAssets;
	private List<AssetBean> mAssetsList;
	private boolean flag = false;

	/**
	 * Maps the first index of each distinct short title to that title; only whether it is non-null
	 * is read, by getCount.
	 */
	private Map<Integer, String> mChapterTitle;
	/**
	 * Maps a header's position in mAssetsList to its chapter number, starting at 1. Position 0 is
	 * not stored and is labelled 0 directly.
	 */
	private Map<Integer, Integer> mChapterPosition;

	public SecondFragment(Context applicationContext) {

	}

	public SecondFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.first, null);
		// With any other host, mCourseBean stays null and the list has no rows.
		if (getActivity() instanceof ChapterListActivity) {
			mCourseBean = ((ChapterListActivity) getActivity()).getCourseBean();
		}
		mAssets = new ArrayList<AssetBean>();
		mAssetsList = new ArrayList<AssetBean>();

		mChapterTitle = new HashMap<Integer, String>();
		mChapterPosition = new HashMap<Integer, Integer>();
		flag = false;
		initData();
		creat();
		return view;
	}

	private void creat() {
		mListView = (ListView) view.findViewById(R.id.ll_listview);
		adapter = new ChapterAdapter();
		mListView.setAdapter(adapter);
	}

	private void initData() {
		if (mCourseBean != null) {
			mAssets = mCourseBean.getContent().getAssets();
			if (mAssets != null && mAssets.size() > 0) {
				for (int i = 0; i < mAssets.size(); i++) {
					if(!mChapterTitle.containsValue(mAssets.get(i).getShortTitle())){
						mChapterTitle.put(i, mAssets.get(i).getShortTitle());
					}
				}

				// Numbering starts at 1 because getView labels the first chapter's header 0 by
				// itself.
				chapterCounter = 1;
				for (int i = 0; i < mAssets.size(); i++) {
					mAssetsList.add(mAssets.get(i));
					if (i == 0) {
						mAssetsList.add(mAssets.get(i));
					}
					if (i != 0
							&& !mAssets
									.get(i)
									.getShortTitle()
									.contains(
											mAssets.get(i - 1).getShortTitle())
							&& !mAssets.get(i - 1).getShortTitle()
									.contains(mAssets.get(i).getShortTitle())) {
						// The item was just appended, so key - 1 is its index, which getView draws
						// as a header. Example: short titles A, B, B, C expand to A, A, B, B, B,
						// C, C, with headers at 0, 2 and 5 labelled 0, 1 and 2.
						int key = mAssetsList.size();
						mChapterPosition.put(key - 1, chapterCounter);
						mAssetsList.add(mAssets.get(i));
						chapterCounter++;
					}
				}
			}
		}
	}

	class ChapterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Stays 0 until onCreateView has created the collections.
			return mChapterTitle != null && mAssets != null ? mAssetsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return  position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			if (position == 0) {
				chapterCounter = position;
				view = View.inflate(getActivity(), R.layout.chapter_item, null);
				TextView chapterName = (TextView) view
						.findViewById(R.id.tv_chapter_name);

				TextView tv_chapter_counter = (TextView) view
						.findViewById(R.id.tv_chapter_counter);
				tv_chapter_counter.setText("0");
				chapterName.setText(mAssetsList.get(position).getShortTitle()
						+ "");
			} else if (!mAssetsList.get(position).getShortTitle()
					.contains(mAssetsList.get(position - 1).getShortTitle())
					&& !mAssetsList.get(position - 1).getShortTitle()
							.contains(mAssetsList.get(position).getShortTitle())) {
				// This mirrors the contains test in initData, so header rows land exactly on the
				// keys of mChapterPosition.
				view = View.inflate(getActivity(), R.layout.chapter_item, null);
				TextView chapterName = (TextView) view
						.findViewById(R.id.tv_chapter_name);

				TextView tv_chapter_counter = (TextView) view
						.findViewById(R.id.tv_chapter_counter);
				tv_chapter_counter.setText(mChapterPosition.get(position)+"");
				chapterName.setText(mAssetsList.get(position).getShortTitle()
						+ "");
			} else {
				view = View.inflate(getActivity(), R.layout.node_item, null);
				TextView nodeName = (TextView) view
						.findViewById(R.id.tv_node_name);
				TextView nodeTime = (TextView) view.findViewById(R.id.tv_time);

				ImageView nodePlay = (ImageView) view
						.findViewById(R.id.iv_node_play);

				TextView nodeIntro = (TextView) view
						.findViewById(R.id.tv_node_no_excer);

				// Item rows exist only when mCourseBean was non-null, because otherwise
				// mAssetsList stays empty. The practice icon appears when the asset has a director
				// value and the course has a question id.
				if (mAssetsList.get(position).getDirector() != null
						&& mCourseBean.getContent().getQuestionId() != null) {
					nodePlay.setBackgroundResource(R.drawable.ic_pinglun);
					nodePlay.setVisibility(View.VISIBLE);
					nodeIntro.setVisibility(View.GONE);
				} else {
					nodePlay.setVisibility(View.INVISIBLE);
					nodeIntro.setVisibility(View.VISIBLE);
				}
				nodePlay.setBackgroundResource(R.drawable.ic_pinglun);
				nodeName.setText(mAssetsList.get(position).getTitle());
				nodeTime.setVisibility(View.GONE);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same test as the icon, so the icon and the tap agree. The extras carry
						// the course end time, the question id, the content id and the asset's
						// director value.
						if (mAssetsList.get(position).getDirector() != null
								&& mCourseBean.getContent().getQuestionId() != null) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									ChapterVedioTestActivity.class);
							intent.putExtra("endTime",
									mCourseBean.getEndTime());
							intent.putExtra("currentId", mCourseBean
									.getContent().getQuestionId());
							intent.putExtra("resourceId", mCourseBean
									.getContent().getId());
							intent.putExtra("chapterId",
									mAssetsList.get(position).getDirector());
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "暂无练习！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			return view;
		}
	}

	/**
	 * Set to 1 by initData before counting; getView also writes it.
	 */
	int chapterCounter = 1;
}
