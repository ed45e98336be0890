/*
 * Builds the chapter list for the course held by ChapterListActivity. It expands the flat asset
 * list into rows, inserting a chapter header row each time an asset's short title stops matching
 * its predecessor's. At draw time, each row's kind is decided again by comparing its short title
 * with the row above. Tapping a node row hands that asset to the activity and saves its row and
 * details in per-user preferences. It also highlights that row, and the saved row is restored on
 * creation and re-found by title in refreshAdapter and onConfigurationChanged. Rows are only built
 * in onResume via initData, so the list stays empty until the first resume.
 */
package com.garvavia.yycbs.tian_test;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.yycbs.ChapterListActivity;
import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstFragment extends Fragment {
	private View view;

	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private static final int CHAPTER_TYPE = 0;
	private static final int NODE_TYPE = 1;
	// 章节列表
	private ListView mListView;
	private ChapterAdapter adapter;

	// 记录
	private SharedPreferences vedioRecorder;

	/** 课程列表解析数据类 */
	private CourseBean mCourseBean;
	/** 节点具体内容 */
	private AssetBean mAssetBean;
	/** 所有章节的数据集合 */
	private List<AssetBean> mAssets;
	/** 重新排列后的章节、节点数据 */
	private List<AssetBean> mAssetsList;
	/** 所有的章节名字 */
	private Map<Integer, String> mChapterTitle;
	/** 章节标题在列表中的位置对应的章节号 */
	private Map<Integer, Integer> mChapterPosition;
	// 章节号
	int chapterCounter = 1;

	/**
	 * 当前正在播放的节点位置
	 */
	private int playPosition = 1;
	private boolean flag = false;

	public FirstFragment() {
	}

	/**
	 * The context argument is ignored; getActivity() is used instead.
	 */
	public FirstFragment(Context context) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.first, null);
		mCourseBean = ((ChapterListActivity) getActivity()).getCourseBean();

		mAssets = new ArrayList<AssetBean>();
		mAssetsList = new ArrayList<AssetBean>();
		mChapterTitle = new HashMap<Integer, String>();
		mChapterPosition = new HashMap<Integer, Integer>();
		SharedPreferences myPreferences = getActivity().getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		String userName = myPreferences.getString("username", "");
		vedioRecorder = getActivity().getSharedPreferences(
				"sp_vedio_recoder_" + userName, Context.MODE_PRIVATE);
		// -1 means nothing was saved; it falls back to row 1, the first node row, since row 0 is
		// always a header.
		playPosition = vedioRecorder.getInt("sp_vedio_recoder_position", -1);
		if (playPosition == -1) {
			playPosition = 1;
			SharedPreferences.Editor edit = vedioRecorder.edit();
			edit.putInt("sp_vedio_recoder_position", playPosition);
			edit.commit();
		}
		flag = false;
		creat();
		return view;
	}

	/**
	 * The first notify targets the adapter made in onCreateView, so onCreateView must have run;
	 * initData then fills the rows and creat binds a new adapter.
	 */
	@Override
	public void onResume() {
		adapter.notifyDataSetChanged();
		mCourseBean = ((ChapterListActivity) getActivity()).getCourseBean();
		flag = false;
		initData();
		creat();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Each call makes a fresh adapter; the list's item listener does nothing because node rows
	 * carry their own click listener from getView.
	 */
	private void creat() {
		mListView = (ListView) view.findViewById(R.id.ll_listview);
		adapter = new ChapterAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void initData() {
		if (mCourseBean != null) {
			mAssets = mCourseBean.getContent().getAssets();
			mChapterTitle.clear();
			if (mAssets != null && mAssets.size() > 0) {
				for (int j = 0; j < mAssets.size(); j++) {
					// Keys are asset indexes of the first asset with each distinct short title;
					// getCount only checks this map for null.
					if (!mChapterTitle.containsValue(mAssets.get(j)
							.getShortTitle())) {
						mChapterTitle.put(j, mAssets.get(j).getShortTitle());
					}
				}

				chapterCounter = 1;
				mAssetsList.clear();
				for (int i = 0; i < mAssets.size(); i++) {
					mAssetsList.add(mAssets.get(i));
					// The first asset is added twice, so row 0 acts as its chapter header and row
					// 1 as its node, e.g. short titles Ch1, Ch1, Ch2 become rows A0, A0, A1, A2,
					// A2.
					if (i == 0) {
						mAssetsList.add(mAssets.get(i));
					}
					// Containment in either direction counts as the same chapter, so "Unit 1"
					// followed by "Unit 1 Part" stays in one chapter.
					if (i == 0
							|| mAssets
									.get(i)
									.getShortTitle()
									.contains(mAssets.get(i - 1).getShortTitle())
							|| mAssets
									.get(i - 1)
									.getShortTitle()
									.contains(mAssets.get(i).getShortTitle())) {

					} else {
						// 新章节开始,再插入一行作为章节标题
						int size = mAssetsList.size();
						// In the Ch1, Ch1, Ch2 example, size is 4, so header row 3 is mapped to 1
						// while the first header shows 0, making chapter numbers start from 0.
						mChapterPosition.put(size - 1, chapterCounter);
						mAssetsList.add(mAssets.get(i));
						chapterCounter++;
					}
				}
			}
		}

		// A saved row beyond the rebuilt list, e.g. from a longer course, is reset to row 1 and
		// saved again.
		if (playPosition >= mAssetsList.size()) {
			playPosition = 1;
			SharedPreferences.Editor edit = vedioRecorder.edit();
			edit.putInt("sp_vedio_recoder_position", playPosition);
			edit.commit();
		}
	}

	class ChapterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mChapterTitle == null
					|| mAssets == null ? 0
					: mAssetsList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (position == 0) {
				// 第一行必定是一章节
				// 章节标题
				v = View.inflate(getActivity(), R.layout.chapter_item, null);
				TextView chapterName = (TextView) v
						.findViewById(R.id.tv_chapter_name);
				TextView tv_chapter_counter = (TextView) v
						.findViewById(R.id.tv_chapter_counter);
				tv_chapter_counter.setText(0 + "");
				chapterName.setText(mAssetsList.get(position).getShortTitle()
						+ "");
			} else {
				// 如果是正在播放节点,变色显示
				if (mAssetsList
						.get(position)
						.getShortTitle()
						.contains(mAssetsList.get(position - 1).getShortTitle())
						|| mAssetsList
								.get(position - 1)
								.getShortTitle()
								.contains(
										mAssetsList.get(position)
												.getShortTitle())) {
					v = View.inflate(getActivity(), R.layout.node_item, null);
					final TextView nodeName = (TextView) v
							.findViewById(R.id.tv_node_name);
					TextView nodeTime = (TextView) v.findViewById(R.id.tv_time);
					final ImageView nodePlay = (ImageView) v
							.findViewById(R.id.iv_node_play);
					// Only the saved play row gets the playing icon.
					if (position == playPosition) {
						nodePlay.setBackgroundResource(R.drawable.ic_play_pre);
					}
					nodeName.setText(mAssetsList.get(position).getTitle());
					// The video type value is shown as the duration text, and left blank when
					// absent.
					if (mAssetsList.get(position).getVideoType() != null) {
						nodeTime.setText("时长:"
								+ mAssetsList.get(position).getVideoType());
					} else {
						nodeTime.setText("");
					}
					v.setOnClickListener(new View.OnClickListener() {

						// The course id, url and then the asset go to the activity, so the watch
						// record setRole posts belongs to the lesson played so far. The row and
						// asset data are saved with a resume offset of 0, so the new node starts
						// from the beginning, and then the list is redrawn to move the highlight.
						@Override
						public void onClick(View v) {
							((ChapterListActivity) getActivity())
									.setCourseId(mCourseBean.getContent()
											.getId());
							((ChapterListActivity) getActivity())
									.setRole(mAssetsList.get(position).getUrl());
							((ChapterListActivity) getActivity())
									.setPlayBean(mAssetsList.get(position));
							playPosition = position;
							SharedPreferences.Editor edit = vedioRecorder.edit();
							edit.putInt("sp_vedio_recoder_position",
									playPosition);
							edit.putString("sp_vedio_ass_id",
									mAssetsList.get(position).getId());
							edit.putString("sp_vedio_recoder_title",
									mAssetsList.get(position).getTitle());
							edit.putString("sp_vedio_ass_vedio_type",
									mAssetsList.get(position).getUrl());
							edit.putLong("sp_vedio_recoder_current_position", 0);
							edit.commit();
							notifyDataSetChanged();
						}
					});
				} else {
					// 章节标题
					v = View.inflate(getActivity(), R.layout.chapter_item, null);
					TextView chapterName = (TextView) v
							.findViewById(R.id.tv_chapter_name);
					TextView tv_chapter_counter = (TextView) v
							.findViewById(R.id.tv_chapter_counter);
					// The header number comes from mChapterPosition keyed by row index.
					tv_chapter_counter.setText(""
							+ String.valueOf(mChapterPosition.get(position)));
					chapterName.setText(mAssetsList.get(position).getShortTitle()
							+ "");
				}

			}
			return v;
		}

		/**
		 * Moves the highlight to the given row without saving it to preferences.
		 */
		public void setPlayItem(int position) {
			playPosition = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * The position argument is not used. The last row whose title equals the current asset's
	 * title wins. When a header and its node duplicate share that title, the node row below is
	 * chosen.
	 */
	public void refreshAdapter(int position) {
		mAssetBean = ((ChapterListActivity) getActivity()).getCurrentPosition();
		for (int i = 0; i < mAssetsList.size(); i++) {
			if (mAssetsList.get(i).getTitle().equals(mAssetBean.getTitle())) {
				playPosition = i;
				if (i + 1 < mAssetsList.size()) {
					if (mAssetBean.getTitle().equals(
							mAssetsList.get(i + 1).getTitle())) {
						playPosition = i + 1;
					}
				}
			}
		}
		// The adapter is null before creat has run, so the refresh is skipped then.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Re-finds the playing row by title, the same way refreshAdapter does, so the highlight
	 * follows the current asset after a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mAssetBean = ((ChapterListActivity) getActivity()).getCurrentPosition();
		for (int i = 0; i < mAssetsList.size(); i++) {
			if (mAssetsList.get(i).getTitle().equals(mAssetBean.getTitle())) {
				playPosition = i;
				if (i + 1 < mAssetsList.size()) {
					if (mAssetBean.getTitle().equals(
							mAssetsList.get(i + 1).getTitle())) {
						playPosition = i + 1;
					}
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
