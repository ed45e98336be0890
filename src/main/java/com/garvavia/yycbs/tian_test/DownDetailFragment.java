/*
 * Shows the current user's download records in a swipe-to-delete list and drives their pause,
 * resume, retry and delete actions through DownloadManage and DownDao. initData reloads the
 * records that DownDao returns for state 5 and keeps those whose id carries the user's hash.
 * onResume builds a new adapter on that list and registers it as a download observer, and onPause
 * unregisters it. Observer callbacks hop to the UI thread and rewrite only the rows on screen,
 * using the live info held by DownloadManage. When a row reaches state 5, the list is reloaded and
 * DONE_ACTION is broadcast.
 */
package com.garvavia.yycbs.tian_test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.second.down.DownloadManage;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;
import com.garvavia.yycbs.swipe.SwipeMenu;
import com.garvavia.yycbs.swipe.SwipeMenuCreator;
import com.garvavia.yycbs.swipe.SwipeMenuItem;
import com.garvavia.yycbs.swipe.SwipeMenuListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownDetailFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private SwipeMenuListView mListView;
	private ListViewAdapter mAdapter;// 适配器
	private List<AssetBean> mDownList = new ArrayList<AssetBean>();
	private final File dir = new File(
			Environment.getExternalStorageDirectory(), "Download");
	/**
	 * Action of the broadcast sent from refreshView when a visible row reports state 5.
	 */
	public static final String DONE_ACTION = "jwzt.vedio.down.done";
	/**
	 * Toggled by the all-pause button, so each press alternates between pausing every record and
	 * restarting every record.
	 */
	private boolean isAllPause = false;// 是否暂停所有的下载任务
	private ImageView pause;
	private TextView allPause;
	/**
	 * After initData, downloadInfo refers to this same list object, as does the adapter built from
	 * it. Each reload clears and refills it in place, so the adapter sees the new contents without
	 * being handed a new list.
	 */
	private List<VedioDownloadInfo> downloadInfo_sub = new ArrayList<VedioDownloadInfo>();// 下载到数据库的视频信息，对当前用户进行过滤之后的新集合
	private String username;// 当前用户的id
	private Context mContext;
	private DownDao dao;
	private boolean flag = false;
	private List<VedioDownloadInfo> downloadInfo;// 下载到数据库的视频信息，查询所有的
	private static final DecimalFormat DF = new DecimalFormat("0.00");

	/**
	 * mContext is the hosting activity, set again when the view is made. It is used for inflation,
	 * preferences, the DAO and the completion broadcast.
	 */
	@SuppressLint("ValidFragment")
	public DownDetailFragment(Context context) {
		mContext = context;
	}

	/**
	 * The system uses this no-arg constructor when it re-creates the fragment; mContext is then
	 * set in onCreateView.
	 */
	public DownDetailFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = View.inflate(mContext, R.layout.fragment_down_detial, null);
		SharedPreferences myPreferences = mContext.getSharedPreferences(
				"JWZT_Configs", Context.MODE_PRIVATE);
		// The user key is the String hash code of the stored username. It is compared with the
		// second underscore-separated segment of each record id.
		username = myPreferences.getString("username", "").hashCode() + "";

		// 处理应用体的下载项
		initView();
		initPager();
		return view;
	}

	/**
	 * 初始化当前界面
	 */
	private void initPager() {

		mListView = (SwipeMenuListView) view.findViewById(R.id.lv_down_list);

		mListView.setOnItemClickListener(this);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建侧滑菜单项
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				// 设置菜单项背景
				deleteItem.setBackground(new ColorDrawable(Color.rgb(223, 223,
						223)));
				// set item width
				// 设置菜单项宽度
				deleteItem.setWidth(200);
				// set a icon
				// 设置菜单项图标
				deleteItem.setIcon(R.drawable.del_icon_normal);
				// add to menu
				// 添加到菜单
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		// step 2. listener item click event
		// 设置item点击事件
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						VedioDownloadInfo info = null;

						switch (index) {
						case 0:
							// 删除
							initData();
							// Guards the swipe position against the freshly reloaded list, which
							// may have shrunk since the row was drawn; an out-of-range position
							// only refreshes the list.
							if (downloadInfo.size() > 0
									&& downloadInfo.size() - 1 >= position) {

								info = downloadInfo.get(position);
								// Cancels the task, removes its database row and deletes the file
								// on disk, in that order, before dropping the record from the
								// list.
								DownloadManage.getInstance().cancelSingle(info);
								dao.delete(info);

								File file = new File(info.getSavepath());
								if (file.exists()) {
									file.delete();
								}
								// downloadInfo is the list the adapter holds after initData, so
								// removing from it and notifying updates the visible rows.
								downloadInfo.remove(position);
								mAdapter.notifyDataSetChanged();
							} else {
								mAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				});
	}

	/**
	 * 初始化当前界面部分控件
	 */
	private void initView() {
		// 是否全部暂停的标记
		pause = (ImageView) view.findViewById(R.id.iv_puse);
		
		allPause = (TextView) view.findViewById(R.id.tv_all_pause);
		allPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not paused, every record is passed to pauseSingle. Otherwise every record
				// is passed to downloadSingle. Either branch reloads the list, swaps the label and
				// icon, and flips isAllPause.
				if (!isAllPause) {
					for (int i = 0; i < downloadInfo.size(); i++) {
						if (downloadInfo.get(i).getDownState() == 1) {
							DownloadManage.getInstance().pauseSingle(
									downloadInfo.get(i));
						}
					}
					for (int i = 0; i < downloadInfo.size(); i++) {
						DownloadManage.getInstance().pauseSingle(
								downloadInfo.get(i));
					}
					allPause.setText("全部开始");
					pause.setBackgroundResource(R.drawable.ic_play);
					initData();
					mAdapter.setData(downloadInfo);// 更新界面数据
					isAllPause = true;
				} else {
					for (int i = 0; i < downloadInfo.size(); i++) {
						DownloadManage.getInstance().downloadSingle(
								downloadInfo.get(i));
					}
					allPause.setText("全部暂停");
					pause.setBackgroundResource(R.drawable.ic_down_go_on);
					initData();
					mAdapter.setData(downloadInfo);// 更新界面数据
					isAllPause = false;
				}
			}
		});

		// 全部删除
		TextView allDel = (TextView) view.findViewById(R.id.tv_all_del);
		allDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels all listed tasks, deletes their database rows and files, then clears the
				// shared list the adapter displays.
				if (downloadInfo.size() > 0) {
					DownloadManage.getInstance().cancel(downloadInfo);
					dao.deleteInfor(downloadInfo);
					for (VedioDownloadInfo info : downloadInfo) {
						new File(info.getSavepath()).delete();
					}
					downloadInfo.clear();
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * 重新显示Fragment界面时调用，更新list集合数据，更新适配器数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
		VedioDownloadInfo vedioDownloadInfo = null;
		// A record in state 4 that DownloadManage has no live info for, looked up by play path, is
		// restarted automatically when the screen returns.
		for (int i = 0; i < downloadInfo.size(); i++) {
			vedioDownloadInfo = DownloadManage.getInstance().getDownloadInfo(
					downloadInfo.get(i).getPlaypath());
			if (vedioDownloadInfo == null) {
				if (downloadInfo.get(i).getDownState() == 4) {// 失败状态
					DownloadManage.getInstance().downloadSingle(
							downloadInfo.get(i));
				}
			}
		}
		// A fresh adapter is built on each resume because onPause unregistered the previous one as
		// an observer.
		mAdapter = new ListViewAdapter(downloadInfo);
		mListView.setAdapter(mAdapter);

		if (mAdapter != null) {
			mAdapter.startObser();// 开启观察者，刷新适配器数据
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdapter != null) {
			mAdapter.stopObser();
		}
	}

	/**
	 * 从数据库获取视频数据，并过滤数据
	 */
	private void initData() {
		// The record list comes from the database, not from memory, so it reflects any deletes or
		// state changes written since the last load.
		downloadInfo = new ArrayList<VedioDownloadInfo>();
		dao = new DownDao(mContext);
		downloadInfo = dao.getInfosAsState(5);
		downloadInfo_sub.clear();
		for (int i = 0; i < downloadInfo.size(); i++) {
			// Ids must contain at least one underscore; with none, split returns one element and
			// index 1 throws. For example, id "v_42_x" keeps the record only when username is
			// "42".
			if (downloadInfo.get(i).getId().split("_")[1].equals(username)) {
				downloadInfo_sub.add(downloadInfo.get(i));
			}
		}
		downloadInfo = downloadInfo_sub;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		initData();// 每次点击的时候都重新加载数据库的数据
		VedioDownloadInfo vedioDownloadInfo = null;
		if (downloadInfo != null && downloadInfo.size() > 0) {
			// The tapped position is used directly on the reloaded list. State 2 pauses, states 3
			// and 4 resume through downloadSingle, and state 1 only rebinds the adapter.
			vedioDownloadInfo = downloadInfo.get(position);
			int downState = vedioDownloadInfo.getDownState();// 获取下载状态
			switch (downState) {
			case 1:
				mAdapter.setData(downloadInfo);
				break;
			case 2:
				// 下载中
				DownloadManage.getInstance().pauseSingle(vedioDownloadInfo);
				break;
			case 3:
				// 点击继续下载
				DownloadManage.getInstance().downloadSingle(vedioDownloadInfo);
				break;
			case 4:
				// 下载失败，重新下载
				DownloadManage.getInstance().downloadSingle(vedioDownloadInfo);
				break;
			default:
				break;
			}
		}

	}

	class ListViewAdapter extends BaseAdapter implements
			DownloadManage.DownloadObser {
		/**
		 * The list this adapter shows; setData swaps it for another list.
		 */
		List<VedioDownloadInfo> appInfos = new ArrayList<VedioDownloadInfo>();
		private DownDao dao;

		public ListViewAdapter(List<VedioDownloadInfo> list) {
			appInfos = list;
			dao = new DownDao(getActivity());
		}

		@Override
		public int getCount() {
			return appInfos.size();
		}

		@Override
		public VedioDownloadInfo getItem(int position) {
			return appInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
				if (convertView == null) {
					convertView = View.inflate(getActivity(),
							R.layout.fragment_down_detial_item, null);

					new ViewHolder(convertView);

				}
				// The tag was attached by the ViewHolder constructor, so recycled views reuse
				// their looked-up child views.
				ViewHolder holder = (ViewHolder) convertView.getTag();

				VedioDownloadInfo item = getItem(position);

				holder.tvName.setText(item.getName());
				int pro = 0;
					long progress = item.getCurrentposition();
					long vedioLength = item.getVediolength();
					String downloadProgress = null;
					// A zero total length leaves the bar at 0 and the size text empty, which also
					// avoids a division by zero. For example, 52428800 of 104857600 bytes gives
					// pro 50 and the text "50.00M/100.00M".
					if (vedioLength != 0) {
						pro = (int) (item.getCurrentposition() * 100 / item
								.getVediolength());
						downloadProgress = getDownloadPerSize(progress,
								vedioLength);
					}
					int downPercent = 0;
					if (vedioLength != 0) {
						downPercent = (int) (progress * 100 / vedioLength);
					}
					// States outside 0 to 4 match no case, so a recycled row keeps whatever text
					// and progress it showed before.
					switch (item.getDownState()) {
					case 0:
						holder.tvDownloadPerSize.setText("请稍等");
						if (downloadProgress == null || "".equals(downloadProgress)) {
							holder.tvState.setText("");
						} else {
							holder.tvState.setText(downloadProgress + "");
						}
						holder.progressBar.setProgress(pro);
						break;

					case 1:
						holder.tvDownloadPerSize.setText("等待中");
						if (downloadProgress == null || "".equals(downloadProgress)) {
							holder.tvState.setText("");
						} else {
							holder.tvState.setText(downloadProgress + "");
						}
						holder.progressBar.setProgress(pro);
						break;
					case 2:
						holder.tvDownloadPerSize.setText(downPercent + "%");
						holder.tvState.setText(downloadProgress == null ? "" : downloadProgress);
						holder.progressBar.setProgress(pro);
						break;
					case 3:
						holder.tvDownloadPerSize.setText("暂停");
						if (downloadProgress == null || "".equals(downloadProgress)) {
							holder.tvState.setText("");
						} else {
							holder.tvState.setText(downloadProgress + "");
						}
						holder.progressBar.setProgress(pro);
						break;
					case 4:
						holder.tvDownloadPerSize.setText("出错了");
						if (downloadProgress == null || "".equals(downloadProgress)) {
							holder.tvState.setText("");
						} else {
							holder.tvState.setText(downloadProgress + "");
						}
						holder.progressBar.setProgress(pro);
						break;
					}
			
			return convertView;
		}
		/**
		 * 刷新每个item数据
		 * 
		 * @param position
		 */
		public void refreshView(int position) {
			// 获取位于前台的条目状态
			int state = 0;
			String downloadProgress = null;
			int pro = 0;
			int downPercent = 0;// 下载百分比
			// Reads the live info from DownloadManage by play path rather than the adapter's copy.
			// When there is none, the row is drawn as state 0.
			VedioDownloadInfo info = DownloadManage.getInstance()
					.getDownloadInfo(appInfos.get(position).getPlaypath());
			if (info == null) {
				state = 0;
			} else {
				state = info.getDownState();
				long progress = info.getCurrentposition();//当前位置
				long vedioLength = info.getVediolength();//视频长度
				if (vedioLength != 0) {
					pro = (int) (info.getCurrentposition() * 100 / info
							.getVediolength());
					downloadProgress = getDownloadPerSize(progress, vedioLength);
				}
				if (vedioLength != 0) {
					downPercent = (int) (progress * 100 / vedioLength);
				}
			}

			// Only rows currently on screen are touched. For example, with the first visible
			// position at 3, position 5 maps to child index 2; off-screen rows are rebound by
			// getView when they scroll in.
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			int lastVisiblePosition = mListView.getLastVisiblePosition();
			// 判断是否在前台显示的条目中
			if (position >= firstVisiblePosition
					&& position <= lastVisiblePosition) {

				View view = mListView
						.getChildAt(position - firstVisiblePosition);

				TextView tvName = (TextView) view
						.findViewById(R.id.tv_down_item);
				TextView tvDownloadPerSize = (TextView) view
						.findViewById(R.id.tv_down_size);
				TextView tvState = (TextView) view
						.findViewById(R.id.tv_state);
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.pb_down_progress);
				// 条目的名称
					tvName.setText(downloadInfo.get(position).getName());

				switch (state) {
				case 0:
					tvDownloadPerSize.setText("请稍等");
					if (downloadProgress == null || "".equals(downloadProgress)) {
						tvState.setText("");
					} else {
						tvState.setText(downloadProgress + "");
					}
					progressBar.setProgress(pro);
					break;
				case 1:
					tvDownloadPerSize.setText("等待中");
					if (downloadProgress == null || "".equals(downloadProgress)) {
						tvState.setText("");
					} else {
						tvState.setText(downloadProgress + "");
					}
					progressBar.setProgress(pro);
					break;
				case 2:
					tvDownloadPerSize.setText(downPercent + "%");
					if (downloadProgress == null || "".equals(downloadProgress)) {
						tvState.setText("");
					} else {
						tvState.setText(downloadProgress + "");
					}
					progressBar.setProgress(pro);
					break;
				case 3:
					tvDownloadPerSize.setText("暂停");
					if (downloadProgress == null || "".equals(downloadProgress)) {
						tvState.setText("");
					} else {
						tvState.setText(downloadProgress + "");
					}
					progressBar.setProgress(pro);
					break;
				case 4:
					tvDownloadPerSize.setText("出错了");
					tvState.setText("");
					progressBar.setProgress(pro);
					break;
				// A finished download reloads and filters the records the same way initData does,
				// reusing the adapter's own DAO, then rebinds the list and broadcasts DONE_ACTION.
				case 5:// 下载完本地刷新
					downloadInfo = dao.getInfosAsState(5);
					downloadInfo_sub.clear();
					for (int i = 0; i < downloadInfo.size(); i++) {
						if (downloadInfo.get(i).getId().split("_")[1]
								.equals(username)) {
							downloadInfo_sub.add(downloadInfo.get(i));
						}
					}
					downloadInfo = downloadInfo_sub;
					setData(downloadInfo);
					this.notifyDataSetChanged();
					Intent intent = new Intent(DONE_ACTION);
					mContext.sendBroadcast(intent);
					break;
				}

			}

		}
		/**
		 * 开启观察者
		 */
		public void startObser() {
			// Registration makes DownloadManage call the two callbacks below, both of which route
			// to refreshHolder.
			DownloadManage.getInstance().registDownloadObser(
					this);
		}
		/**
		 * 停止观察者
		 */
		public void stopObser() {
			DownloadManage.getInstance().unregistDownloadObser(
					this);
		}
		@Override
		public void onDownloadStateChanged(VedioDownloadInfo info) {
			refreshHolder(info);
		}
		@Override
		public void onDownloadProgressChanged(VedioDownloadInfo info) {
			refreshHolder(info);
		}
		/**
		 * 手动修改appInfos并且及时刷新UI
		 */
		public void setData(
				List<VedioDownloadInfo> downloadInfo) {
			appInfos = downloadInfo;
			this.notifyDataSetChanged();
		}

		/**
		 * 刷新ViewHolder
		 */
		private void refreshHolder(final VedioDownloadInfo info) {// 回掉的VedioDownloadInfo
																	// 为前台正在显示的VedioDownloadInfo
			DownDetailFragment.this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < downloadInfo.size(); i++) {
						if (downloadInfo.get(i).getPlaypath()
								.equals(info.getPlaypath())) {
							refreshView(i);
						}
					}
				}
			});
		}
		/**
		 * 赋值ViewHolder
		 * 
		 */
		class ViewHolder {
			TextView tvName;
			TextView tvDownloadPerSize;
			TextView tvState;
			ProgressBar progressBar;

			public ViewHolder(View view) {
				tvName = (TextView) view.findViewById(R.id.tv_down_item);
				tvDownloadPerSize = (TextView) view
						.findViewById(R.id.tv_down_size);
				tvState = (TextView) view.findViewById(R.id.tv_state);
				progressBar = (ProgressBar) view
						.findViewById(R.id.pb_down_progress);
				// Storing the holder as the view's tag is what lets getView cast getTag back to a
				// ViewHolder.
				view.setTag(this);
			}

		}
	}

	/**
	 * Converts byte counts to mebibytes with two decimals, for example 1572864 of 3145728 gives
	 * "1.50M/3.00M".
	 */
	private String getDownloadPerSize(long finished, long total) {
		return DF.format(finished / (1024 * 1024f)) + "M/"
				+ DF.format(total / (1024 * 1024f)) + "M";
	}

}
