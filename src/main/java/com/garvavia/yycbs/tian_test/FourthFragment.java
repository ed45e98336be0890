/*
 * Lists the finished video downloads that belong to the current course and the signed-in user,
 * grouped under chapter header rows, and shows how much of the storage card is in use.
 * onCreateView reads the card sizes, the hashed user name and the host's CourseBean, then initData
 * binds an empty adapter. onResume and the download-done broadcast both reload rows from DownDao,
 * narrow them with initCourseData, filter them by id and rebuild the header-expanded list that the
 * adapter draws. The receiver is registered in onResume and released in onPause, so broadcast
 * refreshes happen only while the fragment is resumed.
 */
package com.garvavia.yycbs.tian_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.untils.SDCardUtils;
import com.garvavia.yycbs.ChapterListActivity;
import com.garvavia.yycbs.PlayLocationVedioActivity;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已下载的课程列表
 */
public class FourthFragment extends Fragment {

	/**
	 * Replaced by the host activity in onCreateView, so registerReceiver and DownDao get
	 * getActivity() rather than the value passed to the one-argument constructor.
	 */
	private Context mContext;
	private View view;

	/**
	 * Created in onCreateView. onResume and the receiver both read it, and the fragment lifecycle
	 * runs onCreateView before onResume.
	 */
	private DownDao dao;

	/**
	 * 展示列表
	 */
	private ListView mListView;
	private DownDoneAdapter adapter;

	private Map<String, VedioDownloadInfo> idMap = new HashMap<String, VedioDownloadInfo>();

	/**
	 * Downloads for this course and user, kept in the order initCourseData leaves them.
	 */
	private List<VedioDownloadInfo> downloadInfo_sub = new ArrayList<VedioDownloadInfo>();
	/**
	 * The same rows with each chapter's first item entered twice, so the first copy is drawn as a
	 * header. Example: subtitles A, A, B expand to A, A, A, B, B, drawn as header A, item, item,
	 * header B, item.
	 */
	private List<VedioDownloadInfo> downloadInfo_sub_adapter = new ArrayList<VedioDownloadInfo>();

	/**
	 * Total and free card space from SDCardUtils, shown with an MB suffix and cast to int for the
	 * progress bar.
	 */
	private long allsize;
	private long availaleSize;
	/**
	 * Decimal String.hashCode of the stored user name; download ids carry this value after the
	 * first underscore.
	 */
	private String username;
	private List<VedioDownloadInfo> downloadInfo;
	private CourseBean mCourseBean;
	private List<AssetBean> mAssetsList = new ArrayList<AssetBean>();

	public FourthFragment(Context context) {
		this.mContext = context;
	}

	public FourthFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = View.inflate(mContext, R.layout.fragment_down_done, null);
		allsize = SDCardUtils.getAllSize();
		availaleSize = SDCardUtils.getAvailaleSize();
		downloadInfo = new ArrayList<VedioDownloadInfo>();

		SharedPreferences preferences = ApplicationOfYY.getContext()
				.getSharedPreferences("JWZT_Configs", Context.MODE_PRIVATE);
		username = preferences.getString("username", "").hashCode() + "";
		// The cast requires a ChapterListActivity host. The course content id is compared against
		// the first part of each download id.
		mCourseBean = ((ChapterListActivity) getActivity()).getCourseBean();
		dao = new DownDao(mContext);
		initData();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		TextView state = (TextView) view.findViewById(R.id.tv_sd_state);
		ProgressBar sd_state = (ProgressBar) view
				.findViewById(R.id.pb_down_progress);
		// Used space is total minus free, so the bar's maximum is the total and its progress is
		// the used part.
		state.setText("已经占用内存" + (allsize - availaleSize) + "MB,剩余"
				+ availaleSize + "MB可用");
		sd_state.setMax((int) allsize);
		sd_state.setProgress((int) (allsize - availaleSize));

		LinearLayout del_download_done = (LinearLayout) view
				.findViewById(R.id.ll_down_number);
		del_download_done.setVisibility(View.GONE);
		mListView = (ListView) view.findViewById(R.id.ll_listview);
		adapter = new DownDoneAdapter();
		// setData keeps the list reference instead of copying it, so rebuilding a bound list takes
		// effect on notifyDataSetChanged.
		adapter.setData(downloadInfo_sub);
		mListView.setAdapter(adapter);
	}

	/**
	 * Rebuilds the rows exactly as onResume does whenever a download-done broadcast arrives while
	 * registered.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloading must come before initCourseData, which clears mAssetsList_sub; a previous
			// pass may have left downloadInfo pointing at that same list.
			downloadInfo = dao.fulfillFile(5);
			initCourseData();
			downloadInfo_sub.clear();
			for (int i = 0; i < downloadInfo.size(); i++) {
				// Keeps a download only when the part before the first underscore is the course
				// content id and the next part is the user hash.
				if (downloadInfo.get(i).getId().split("_")[1].equals(username)
						&& (downloadInfo.get(i).getId().split("_")[0])
								.equals(mCourseBean.getContent().getId())) {
					downloadInfo_sub.add(downloadInfo.get(i));
				}
			}
			downloadInfo_sub_adapter.clear();
			// Each item is added once, the first item is added a second time, and any item whose
			// subtitle neither contains nor is contained in the previous subtitle is added a
			// second time.
			for (int i = 0; i < downloadInfo_sub.size(); i++) {
				downloadInfo_sub_adapter.add(downloadInfo_sub.get(i));
				if (i == 0) {
					downloadInfo_sub_adapter.add(downloadInfo_sub.get(i));
				}
				if (i != 0
						&& !downloadInfo_sub
								.get(i)
								.getSubTitle()
								.contains(
										downloadInfo_sub.get(i - 1)
												.getSubTitle())
						&& !downloadInfo_sub.get(i - 1).getSubTitle()
								.contains(
										downloadInfo_sub.get(i).getSubTitle())) {
					downloadInfo_sub_adapter.add(downloadInfo_sub.get(i));
				}
			}
			adapter.setData(downloadInfo_sub_adapter);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("jwzt.vedio.down.done");
		// Registered here and unregistered in onPause, so each resume adds exactly one
		// registration.
		mContext.registerReceiver(broadcastReceiver, filter);
		// Same reload, filter and header expansion as the receiver, so the rows include downloads
		// that finished while the fragment was paused.
		downloadInfo = dao.fulfillFile(5);
		initCourseData();
		downloadInfo_sub.clear();
		for (int i = 0; i < downloadInfo.size(); i++) {
			if (downloadInfo.get(i).getId().split("_")[1].equals(username)
					&& (downloadInfo.get(i).getId().split("_")[0])
							.equals(mCourseBean.getContent().getId())) {
				downloadInfo_sub.add(downloadInfo.get(i));
			}
		}
		downloadInfo_sub_adapter.clear();
		for (int i = 0; i < downloadInfo_sub.size(); i++) {
			downloadInfo_sub_adapter.add(downloadInfo_sub.get(i));
			if (i == 0) {
				downloadInfo_sub_adapter.add(downloadInfo_sub.get(i));
			}
			if (i != 0
					&& !downloadInfo_sub
							.get(i)
							.getSubTitle()
							.contains(
									downloadInfo_sub.get(i - 1).getSubTitle())
					&& !downloadInfo_sub.get(i - 1).getSubTitle()
							.contains(downloadInfo_sub.get(i).getSubTitle())) {
				downloadInfo_sub_adapter.add(downloadInfo_sub.get(i));
			}
		}
		adapter.setData(downloadInfo_sub_adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Draws each entry as a chapter header or a playable node by comparing its subtitle with the
	 * previous entry, matching the copies inserted when the list was built.
	 */
	private class DownDoneAdapter extends BaseAdapter {

		List<VedioDownloadInfo> showInfo = new ArrayList<VedioDownloadInfo>();

		private void setData(List<VedioDownloadInfo> info) {
			showInfo = info;
		}

		@Override
		public int getCount() {
			return showInfo.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the download; the click handler reads showInfo directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Position 0 is a header because the built list starts with its first item twice.
			if (position == 0) {
				view = View.inflate(getActivity(), R.layout.chapter_item, null);

				TextView chapterName = (TextView) view
						.findViewById(R.id.tv_chapter_name);
				TextView tv_chapter_counter = (TextView) view
						.findViewById(R.id.tv_chapter_counter);

				tv_chapter_counter.setVisibility(View.GONE);
				chapterName
						.setText(showInfo.get(position).getSubTitle() + "");
			} else if (!showInfo.get(position).getSubTitle()
					.contains(showInfo.get(position - 1).getSubTitle())
					&& !showInfo.get(position - 1).getSubTitle()
							.contains(showInfo.get(position).getSubTitle())) {
				// Two subtitles count as one chapter when either contains the other; for example,
				// "Unit 1" followed by "Unit 1 review" stays in the same chapter.
				view = View.inflate(getActivity(), R.layout.chapter_item, null);

				TextView chapterName = (TextView) view
						.findViewById(R.id.tv_chapter_name);
				TextView tv_chapter_counter = (TextView) view
						.findViewById(R.id.tv_chapter_counter);

				tv_chapter_counter.setVisibility(View.GONE);
				chapterName
						.setText(showInfo.get(position).getSubTitle() + "");
			} else {
				// Node rows hide the time field, and a tap opens PlayLocationVedioActivity with
				// the download passed under vedio_location.
				view = View.inflate(getActivity(), R.layout.node_item, null);
				TextView nodeName = (TextView) view
						.findViewById(R.id.tv_node_name);
				TextView nodeTime = (TextView) view.findViewById(R.id.tv_time);
				ImageView nodePlayIcon = (ImageView) view
						.findViewById(R.id.iv_node_play);
				nodeTime.setVisibility(View.INVISIBLE);
				nodeName.setText(showInfo.get(position).getName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								PlayLocationVedioActivity.class);
						intent.putExtra("vedio_location",
								showInfo.get(position));
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}

	/**
	 * 只保留与课程资源标题相匹配的已下载项
	 */
	private void initCourseData() {
		// Rebuilt from the course assets on every call with the same header copies. The copies do
		// not matter here because matches are deduplicated by name below.
		mAssetsList = new ArrayList<AssetBean>();
		if (mCourseBean != null) {
			List<AssetBean> assets = mCourseBean.getContent().getAssets();
			if (assets != null && assets.size() > 0) {
				for (int j = 0; j < assets.size(); j++) {
					mAssetsList.add(assets.get(j));
					if (j == 0) {
						mAssetsList.add(assets.get(j));
					}
					if (j != 0
							&& !assets
									.get(j)
									.getShortTitle()
									.contains(
											assets.get(j - 1).getShortTitle())
							&& !assets.get(j - 1).getShortTitle()
									.contains(assets.get(j).getShortTitle())) {
						mAssetsList.add(assets.get(j));
					}
				}
			}
		}
		mAssetsList_sub.clear();
		// For each asset in order, keeps the first download whose name equals the asset title;
		// isRepeat drops later downloads whose name has already been seen.
		if (mAssetsList != null && downloadInfo != null
				&& downloadInfo.size() > 0) {
			isRepeat.clear();
			for (int i = 0; i < mAssetsList.size(); i++) {
				for (int j = 0; j < downloadInfo.size(); j++) {
					if (downloadInfo.get(j).getName()
							.equals(mAssetsList.get(i).getTitle())) {
						if (!isRepeat.containsKey(downloadInfo.get(j).getName())) {
							isRepeat.put(downloadInfo.get(j).getName(), true);
							mAssetsList_sub.add(downloadInfo.get(j));
						}
					}
				}
			}
		}
		// If nothing matched, downloadInfo stays the unfiltered DAO list. Otherwise it becomes
		// this shared list, which the next call clears.
		if (mAssetsList_sub != null && mAssetsList_sub.size() > 0) {
			downloadInfo = mAssetsList_sub;
		}
	}

	/**
	 * Reused across calls and may be the same object as downloadInfo.
	 */
	private List<VedioDownloadInfo> mAssetsList_sub = new ArrayList<VedioDownloadInfo>();

	/**
	 * Names already taken during the current initCourseData pass.
	 */
	private Map<String, Boolean> isRepeat = new HashMap<String, Boolean>();

	@Override
	public void onPause() {
		super.onPause();
		// Balances the registration made in onResume.
		mContext.unregisterReceiver(broadcastReceiver);
	}

}
