/*
 * Shows the current user's finished downloads as a swipeable list with one row per distinct record
 * id, and lets the user delete or open them. Records come from DownDao through fulfillFile(5) when
 * the view is created, on each resume, and on each "jwzt.vedio.down.done" broadcast. Only records
 * whose id's second underscore-separated part matches the user-name hash are kept, and that
 * filtered list is fed to the inner adapter. A swipe delete cancels every record sharing the row's
 * id, removes it from the database and deletes its saved file. A tap sends those same records to
 * DownCourseItemActivity, and storage use of the user's folder is shown as text and a progress
 * bar.
 */
package com.garvavia.yycbs.tian_test;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.untils.FileUtils;
import com.garvavia.untils.ImageLoader;
import com.garvavia.untils.SDCardUtils;
import com.garvavia.yycbs.DownCourseItemActivity;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.second.down.DownloadManage;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;
import com.garvavia.yycbs.swipe.SwipeMenu;
import com.garvavia.yycbs.swipe.SwipeMenuCreator;
import com.garvavia.yycbs.swipe.SwipeMenuItem;
import com.garvavia.yycbs.swipe.SwipeMenuListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownDoneFragment extends Fragment {
	private View view;
	private Context mContext;
	private TextView state;// 内存状态
	private SwipeMenuListView mListView;// 列表
	private Dialog dialog;
	private DownDoneAdapter adapter;
	private ProgressBar sd_state;// 进度

	private ImageLoader imageLoader;
	private long allsize;// 总内存
	private long availaleSize;// 可使用内存
	private int dirSize;
	/**
	 * Decimal text of the stored user name's hashCode, possibly with a minus sign; it is both the
	 * id filter and the name of the user's folder under dir.
	 */
	private String username;// 用户名的哈希值

	private DownDao dao;// dao
	/**
	 * Used only to skip repeated ids while filtering, so the first record seen for an id is the
	 * one shown.
	 */
	private Map<String, VedioDownloadInfo> idMap = new HashMap<String, VedioDownloadInfo>();
	/**
	 * Every record returned by the dao, unfiltered, so it can still hold several records per id
	 * and other users' records.
	 */
	private List<VedioDownloadInfo> downloadInfo;
	/**
	 * The filtered one-per-id list; the adapter keeps this same instance, so clearing or adding
	 * here changes what the adapter shows.
	 */
	private List<VedioDownloadInfo> downloadInfo_sub = new ArrayList<VedioDownloadInfo>();

	/**
	 * Root of downloads on external storage; each user's files are counted under dir/username.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(),
			"Download");

	/**
	 * The context stored here is replaced by getActivity() in onCreateView.
	 */
	public DownDoneFragment(Context context) {
		mContext = context;
	}

	public DownDoneFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = View.inflate(mContext, R.layout.fragment_down_done, null);
		imageLoader = new ImageLoader(mContext);

		allsize = SDCardUtils.getAllSize();
		availaleSize = SDCardUtils.getAvailaleSize();

		downloadInfo = new ArrayList<VedioDownloadInfo>();
		SharedPreferences sp = ApplicationOfYY.getContext()
				.getSharedPreferences("JWZT_Configs", Context.MODE_PRIVATE);
		username = sp.getString("username", "").hashCode() + "";
		dao = new DownDao(mContext);
		downloadInfo = dao.fulfillFile(5);
		for (int i = 0; i < downloadInfo.size(); i++) {
			if (!idMap.containsKey(downloadInfo.get(i).getId() + "")) {
				// Each id must contain at least one underscore; the second piece is compared, e.g.
				// an id "42_123456" is kept when username is "123456".
				if (downloadInfo.get(i).getId().split("_")[1].equals(username)) {
					idMap.put(downloadInfo.get(i).getId() + "", downloadInfo.get(i));
					downloadInfo_sub.add(downloadInfo.get(i));
				}
			}
		}
		// Must run after downloadInfo_sub is filled and view is inflated, since it binds the list
		// and finds views in view.
		initData();
		return view;
	}

	private void initData() {
		File userVedioFile = new File(dir.getAbsolutePath() + "/" + username);
		dirSize = FileUtils.getDirSize(userVedioFile);
		state = (TextView) view.findViewById(R.id.tv_sd_state);
		mListView = (SwipeMenuListView) view.findViewById(R.id.ll_listview);
		adapter = new DownDoneAdapter();
		// Hands over the list reference, so later changes to downloadInfo_sub reach the adapter
		// without another setData call.
		adapter.setData(downloadInfo_sub);
		mListView.setAdapter(adapter);

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 添加菜单
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDF, 0xDF,
						0xDF)));
				// Width of the delete button in pixels.
				deleteItem.setWidth(200);
				deleteItem.setIcon(R.drawable.del_icon_normal);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The creator adds a single item, so index 0 is always the delete button.
						switch (index) {
						case 0:
							// 删除此数据,并且删除本地文件
							if (downloadInfo.size() > 0) {
								// The filtered list is a subset of downloadInfo, so every valid
								// row position passes this check.
								if (downloadInfo.size() - 1 >= position) {
									List<VedioDownloadInfo> showDetialInfo = new ArrayList<VedioDownloadInfo>();
									// Gathers every record, including repeats, that shares the
									// swiped row's id so all copies are removed together.
									for (int i = 0; i < downloadInfo.size(); i++) {
										if (downloadInfo
												.get(i)
												.getId()
												.equals(downloadInfo_sub.get(position)
														.getId())) {
											showDetialInfo.add(downloadInfo.get(i));
										}
									}

									for (int j = 0; j < showDetialInfo.size(); j++) {
										VedioDownloadInfo item = showDetialInfo
												.get(j);
										// The download is cancelled before its row and file are
										// removed, so a running transfer stops first.
										DownloadManage.getInstance().cancelSingle(
												item);
										dao.delete(item);
										File file = new File(item.getSavepath());
										if (file.exists()) {
											file.delete();
										}
									}
									// Only the shown row is dropped; downloadInfo keeps the
									// deleted records until the next reload in onResume or the
									// receiver.
									downloadInfo_sub.remove(position);
									adapter.notifyDataSetChanged();
									Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT)
											.show();
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<VedioDownloadInfo> showDetialInfo = new ArrayList<VedioDownloadInfo>();
				for (int i = 0; i < downloadInfo.size(); i++) {
					if (downloadInfo.get(i).getId()
							.equals(downloadInfo_sub.get(position).getId())) {
						showDetialInfo.add(downloadInfo.get(i));
					}
				}
				Intent intent = new Intent(mContext,DownCourseItemActivity.class);
				// ArrayList is Serializable, which is what makes this cast hold; the activity
				// reads it under "course_detial".
				intent.putExtra("course_detial", (Serializable)showDetialInfo);
				mContext.startActivity(intent);
			}
		});
	}

	private class DownDoneAdapter extends BaseAdapter {
		List<VedioDownloadInfo> showInfo = new ArrayList<VedioDownloadInfo>();

		/**
		 * Stores the caller's list itself, not a copy.
		 */
		private void setData(List<VedioDownloadInfo> info) {
			showInfo = info;
		}

		@Override
		public int getCount() {
			return showInfo.size();
		}

		private void upData(List<VedioDownloadInfo> info) {
			showInfo = info;
			notifyDataSetChanged();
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
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.down_course_item, null);
				// The constructor tags the view with itself, which is what lets the getTag call
				// below find the holder.
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// 主要从数据库中读取到
			String[] courseDetial = showInfo.get(position).getNewsPic()
					.split("__");
			imageLoader.DisplayImage(courseDetial[0], holder.coursePic);
			holder.courseTitle.setText(courseDetial[1] + "");
			return convertView;
		}

		class ViewHolder {
			ImageView coursePic;
			TextView courseTitle;

			public ViewHolder(View view) {
				coursePic = (ImageView) view.findViewById(R.id.iv_down_class_pic);
				courseTitle = (TextView) view.findViewById(R.id.tv_down_class_title);
				view.setTag(this);
			}
		}
	}

	/**
	 * Rebuilds the filtered list the same way onResume does when a download finishes, while the
	 * fragment is resumed.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			downloadInfo = dao.fulfillFile(5);
			idMap.clear();
			downloadInfo_sub.clear();
			for (int i = 0; i < downloadInfo.size(); i++) {
				if (!idMap.containsKey(downloadInfo.get(i).getId() + "")) {
					if (downloadInfo.get(i).getId().split("_")[1]
							.equals(username)) {
						idMap.put(downloadInfo.get(i).getId() + "",
								downloadInfo.get(i));
						downloadInfo_sub.add(downloadInfo.get(i));
					}
				}
			}
			adapter.setData(downloadInfo_sub);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("jwzt.vedio.down.done");
		// Registered here and unregistered in onPause, so broadcasts only refresh the list while
		// the fragment is in the foreground.
		mContext.registerReceiver(broadcastReceiver, filter);

		File userVedioFile = new File(dir.getAbsolutePath() + "/" + username);
		dirSize = FileUtils.getDirSize(userVedioFile);

		sd_state = (ProgressBar) view.findViewById(R.id.pb_down_progress);
		// Progress is the folder size against the free space read once at creation, e.g. 120 used
		// and 3000 free fill the bar about 4 percent.
		state.setText("已经占用内存" + dirSize + "MB,剩余" + availaleSize + "MB可用");
		sd_state.setMax((int) availaleSize);
		sd_state.setProgress(dirSize);

		// Reloads from the database so deletions or downloads made elsewhere show up on return.
		downloadInfo = dao.fulfillFile(5);
		idMap.clear();
		downloadInfo_sub.clear();
		for (int i = 0; i < downloadInfo.size(); i++) {
			if (!idMap.containsKey(downloadInfo.get(i).getId() + "")) {
				if (downloadInfo.get(i).getId().split("_")[1].equals(username)) {
					idMap.put(downloadInfo.get(i).getId() + "",
							downloadInfo.get(i));
					downloadInfo_sub.add(downloadInfo.get(i));
				}
			}
		}
		adapter.setData(downloadInfo_sub);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		mContext.unregisterReceiver(broadcastReceiver);
	}

}
