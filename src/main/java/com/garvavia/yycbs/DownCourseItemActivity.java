/*
 * Shows the downloaded videos of one course grouped into chapters in a swipe-to-delete list, and
 * deletes a single video or a whole chapter on swipe. onCreate reads the downloaded entries from
 * the intent and the course list from the application object. initCourseData puts the entries in
 * the course's asset order and builds downloadInfo_sub, where each chapter starts with a header
 * row that is a second reference to its first video. It also builds chapterList, the indices of
 * those header rows. The adapter and both click handlers read these two lists, and each delete
 * edits downloadInfo_sub and then rebuilds chapterList with the same rule.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.yycbs.second.down.DownloadManage;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;
import com.garvavia.yycbs.swipe.SwipeMenu;
import com.garvavia.yycbs.swipe.SwipeMenuCreator;
import com.garvavia.yycbs.swipe.SwipeMenuItem;
import com.garvavia.yycbs.swipe.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownCourseItemActivity extends Activity {

	private SwipeMenuListView mListView;
	private List<CourseBean> mCourseBeanList;
	private CourseBean mCourseBean;
	/**
	 * Downloaded entries passed in under "course_detial"; replaced by the asset-ordered list when
	 * at least one entry matches an asset title.
	 */
	private List<VedioDownloadInfo> downloadInfo;
	/**
	 * Indices of downloadInfo_sub queued for removal by one delete; cleared and reused on later
	 * deletes.
	 */
	private List<Integer> delectItem;
	/**
	 * Rows shown in the list: the videos in order, with each chapter's first video also placed
	 * before it as its header row.
	 */
	private List<VedioDownloadInfo> downloadInfo_sub = new ArrayList<VedioDownloadInfo>();
	private List<VedioDownloadInfo> downloadInfo_sub_1 = new ArrayList<VedioDownloadInfo>();
	private List<AssetBean> mAssetsList = new ArrayList<AssetBean>();
	private List<VedioDownloadInfo> mAssetsList_sub = new ArrayList<VedioDownloadInfo>();
	/**
	 * Names already put into mAssetsList_sub, so a video that matches several assets is kept once.
	 */
	private Map<String, Boolean> isRepeat = new HashMap<String, Boolean>();
	private DownDao dao;
	/**
	 * Indices of header rows in downloadInfo_sub; a row is a header when the next row has the same
	 * name.
	 */
	private List<Integer> chapterList = new ArrayList<Integer>();
	private DownDownAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_course_show);
		dao = new DownDao(this);
		ApplicationOfYY application = (ApplicationOfYY) getApplication();
		mCourseBeanList = application.getCourseBeanList();
		downloadInfo = (List<VedioDownloadInfo>) getIntent().getSerializableExtra("course_detial");
		// initCourseData must run before initData, because the adapter reads downloadInfo_sub and
		// chapterList. initView must also run before initData, which uses the mListView it
		// assigns.
		initCourseData();
		initView();
		initData();
	}

	/**
	 * 获取已经下载好的视频的章节
	 */
	private void initCourseData() {
		// 根据视频的id去bean集合中获取bean
		if(mCourseBeanList != null && downloadInfo != null && downloadInfo.size() > 0){
			for(int i = 0; i < mCourseBeanList.size(); i ++){
				// The course id is the part of the first entry's id before the first "_"; if
				// several beans match, the last one is kept.
				if(mCourseBeanList.get(i).getContent().getId().equals(downloadInfo.get(0).getId().split("_")[0])){
					mCourseBean = mCourseBeanList.get(i);
				}
			}
		}
		//对所有的视频依照章节进行分布
		if(mCourseBean != null){
			List<AssetBean> assets = mCourseBean.getContent().getAssets();
			if(assets != null && assets.size() > 0){
				for(int i = 0; i < assets.size(); i ++){
					mAssetsList.add(assets.get(i));
					// The first asset is added twice, and a later one is added again when its
					// short title and the previous one's don't contain each other. This list only
					// sets the order below, so isRepeat drops the repeats.
					if(i == 0){
						mAssetsList.add(assets.get(i));
					}
					if(i != 0 &&
							!assets.get(i).getShortTitle().contains(assets.get(i - 1).getShortTitle()) &&
							!assets.get(i - 1).getShortTitle().contains(assets.get(i).getShortTitle())){
						mAssetsList.add(assets.get(i));
					}
				}
			}
		}
		//按课程资源的顺序整理已下载的视频，去掉重复项
		if(mAssetsList != null && downloadInfo != null && downloadInfo.size() > 0){
			isRepeat.clear();
			// The outer loop over assets gives course order; a download whose name matches no
			// asset title is left out of mAssetsList_sub.
			for(int i = 0; i < mAssetsList.size(); i ++){
				for(int j = 0; j < downloadInfo.size(); j ++){
					if(downloadInfo.get(j).getName().equals(mAssetsList.get(i).getTitle())){
						if(!isRepeat.containsKey(downloadInfo.get(j).getName())){
							isRepeat.put(downloadInfo.get(j).getName(), true);
							mAssetsList_sub.add(downloadInfo.get(j));
						}
					}
				}
			}	
		}
		//重新赋值
		if(mAssetsList_sub != null && mAssetsList_sub.size() > 0){
			downloadInfo = mAssetsList_sub;
		}
		//对给定的数据中的所有的视频依照分层进行分布
		for(int i = 0; i < downloadInfo.size(); i ++){
			downloadInfo_sub.add(downloadInfo.get(i));
			if(i == 0){
				downloadInfo_sub.add(downloadInfo.get(i));
			}
			if(i != 0 &&
					!downloadInfo.get(i).getSubTitle().contains(downloadInfo.get(i - 1).getSubTitle()) &&
					!downloadInfo.get(i - 1).getSubTitle().contains(downloadInfo.get(i).getSubTitle())){
				downloadInfo_sub.add(downloadInfo.get(i));
			}
		}
		if(downloadInfo_sub != null && downloadInfo_sub.size() > 0){
			// A row whose name equals the row before it marks that earlier row as a header, so [A,
			// A, B, C, C] gives chapterList [0, 3].
			for(int i =1; i < downloadInfo_sub.size(); i ++){
				if(downloadInfo_sub.get(i).getName().equals(downloadInfo_sub.get(i - 1).getName())){
					chapterList.add(i - 1);
				}
			}
		}
	}
	
	private void initData() {
		mAdapter = new DownDownAdapter();
		mListView.setAdapter(mAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						DownCourseItemActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xdf,
						0xdf, 0xdf)));
				// set item width
				deleteItem.setWidth(200);
				// set a icon
				deleteItem.setIcon(R.drawable.del_icon_normal);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@SuppressWarnings("unused")
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only menu item, the delete action added by the creator
						// above.
						switch (index) {
						case 0:
							// Skips positions past the end of the list; for those only the adapter
							// is refreshed.
							if(downloadInfo_sub.size() > 0 && downloadInfo_sub.size() - 1 >= position){
								//获取当前position对应的item本体
								VedioDownloadInfo item = downloadInfo_sub.get(position);
								if(delectItem != null){
									delectItem.clear();
								}else{
									delectItem = new ArrayList<Integer>();
								}
								// For a header, every row with this subtitle is queued. The header
								// itself is not cancelled or deleted because it is the same entry
								// as the row after it, which the loop handles.
								if(chapterList.contains(position)){
									//点击的是章节标题：找出相同章节的数据，将其全部删除(取消下载--在数据库中删除--删除本地文件--在集合中删除)
									for(int i = 0; i < downloadInfo_sub.size(); i++){
										if(downloadInfo_sub.get(i).getSubTitle().equals(item.getSubTitle())){
											if(i != position){
												DownloadManage.getInstance().cancelSingle(downloadInfo_sub.get(i));	//取消下载
												dao.delete(downloadInfo_sub.get(i));	//数据库中删除
												File file = new File(downloadInfo_sub.get(i).getSavepath());
												if(file.exists()){
													file.delete();
												}
											}
											delectItem.add(i);
										}
									}
								} else{
									//点击的是单个视频：统计同一章节的条目数
									int counter = 0;
									for(int a = 0; a < downloadInfo_sub.size(); a++){
										if(downloadInfo_sub.get(a).getSubTitle().equals(item.getSubTitle())){
											counter++;
										}
									}
									boolean isDelect = false;
									// Both rows hold the same entry, so isDelect cancels and
									// deletes it once while both indices are still queued.
									if(counter == 2){
										//章节中只剩这一个视频，连同章节标题一起删除
										for(int b = 0; b < downloadInfo_sub.size(); b++){
											if(downloadInfo_sub.get(b).getSubTitle().equals(item.getSubTitle())){
												if(!isDelect){
													DownloadManage.getInstance().cancelSingle(downloadInfo_sub.get(b));	//取消下载
													dao.delete(downloadInfo_sub.get(b));	//在数据库中删除
													File file = new File(downloadInfo_sub.get(b).getSavepath());	//删除本地文件
													if(file.exists()){
														file.delete();
													}
													isDelect = true;
												}
												delectItem.add(b);
											}
										}
									} else{
										DownloadManage.getInstance().cancelSingle(item);
										dao.delete(item);
										File file = new File(item.getSavepath());
										if(file.exists()){
											file.delete();
										}
										// Example: for [A, A, B, C, C], deleting row 1 sets row 0
										// to B and then removes row 1, giving [B, B, C, C].
										if(chapterList.contains(position - 1)){
											//删除的是章节的第一个视频：章节标题改由下一个视频充当
											downloadInfo_sub.set(position - 1, downloadInfo_sub.get(position + 1));
										}
										delectItem.add(position);
									}
								}
								// Indices are queued in ascending order; removing from the end
								// keeps the lower ones valid. Removal is by index, since a header
								// holds the same entry as the row after it.
								for(int i = delectItem.size() - 1; i >= 0; i--){
									int rowIndex = delectItem.get(i);
									downloadInfo_sub.remove(rowIndex);
								}
								// A new adapter is set so the list redraws from the shortened
								// data.
								mAdapter = new DownDownAdapter();
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								Toast.makeText(DownCourseItemActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
								// Rebuilt with the same equal-name rule as initCourseData, since
								// the indices have shifted; [B, B, C, C] gives [0, 2].
								chapterList.clear();
								if(downloadInfo_sub != null && downloadInfo_sub.size() > 0){
									for(int i =1; i < downloadInfo_sub.size(); i ++){
										if(downloadInfo_sub.get(i).getName().equals(downloadInfo_sub.get(i - 1).getName())){
											chapterList.add(i - 1);
										}
									}
								}
								break;
							} else{
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				});
	}

	private void initView() {
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (SwipeMenuListView) findViewById(R.id.lv_course_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows are not playable; any other row opens the player with its entry
				// under "vedio_location".
				if(!chapterList.contains(position)){
					Intent intent = new Intent(DownCourseItemActivity.this, PlayLocationVedioActivity.class);
					intent.putExtra("vedio_location", downloadInfo_sub.get(position));
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Adapter over downloadInfo_sub; chapterList decides whether a row is drawn as a chapter
	 * header or a video.
	 */
	class DownDownAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return downloadInfo_sub.size();
		}

		@Override
		public VedioDownloadInfo getItem(int position) {
			return downloadInfo_sub.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Header rows get type 1 and video rows get type 2.
			return (chapterList.contains(position)) ? 1 : 2;
		}

		@Override
		public int getViewTypeCount() {
			// 类型取值1、2，须小于类型数
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = View
						.inflate(DownCourseItemActivity.this, R.layout.down_done_item, null);
				holder = new ViewHolder(convertView);
			}
			// The ViewHolder constructor stores itself as the view's tag, so fresh and recycled
			// views both give back their holder here.
			holder = (ViewHolder) convertView.getTag();

			VedioDownloadInfo item = getItem(position);
			int type = getItemViewType(position);
			
			switch (type) {
			case 1:
				// Headers show the chapter subtitle in larger text with no play button, while
				// video rows show the video name.
				holder.vedioName.setText(item.getSubTitle() + "");
				holder.vedioName.setTextSize(20);
				holder.itemView.setBackgroundResource(R.color.chapter_bg_E6E7E9);
				holder.playBtn.setVisibility(View.GONE);
				break;

			case 2:
				holder.vedioName.setText(item.getName() + "");
				holder.vedioName.setTextSize(16);
				holder.vedioName.setTextColor(0xff000000);
				holder.itemView.setBackgroundColor(0xffffffff);
				holder.playBtn.setVisibility(View.VISIBLE);
				break;
			}
			return convertView;
		}
		class ViewHolder {
			TextView vedioName;
			LinearLayout itemView;
			ImageView playBtn;

			/**
			 * Looks up the row's text, container and play icon once for each inflated view.
			 */
			public ViewHolder(View view) {
				vedioName = (TextView) view
						.findViewById(R.id.vedio_name);
				itemView = (LinearLayout) view.findViewById(R.id.ll_item);
				playBtn = (ImageView) view.findViewById(R.id.iv_play);
				view.setTag(this);
			}
		}
	}
}
