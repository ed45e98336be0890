/*
 * Lets a user pick lessons of the current course for offline download and hands the picks to the
 * download queue. onCreate loads the course from the application object, and initData turns its
 * assets into a list in which each chapter's first asset appears twice: once as a header row and
 * once as a selectable row. Position-keyed maps hold per-row state shared by the adapter, the row
 * click listener, the select-all button and the submit button. Submit turns picked rows into
 * download records, saves them through DownDao, and starts downloading either at once or after a
 * non-WIFI confirmation. Each onResume rechecks the login.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.httpuntils.NetWorkState;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.untils.FileUtils;
import com.garvavia.untils.SDCardUtils;
import com.garvavia.untils.StringUtils;
import com.garvavia.yycbs.second.down.DownloadManage;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;
import com.garvavia.yycbs.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类主要负责选择下载文件，附有相应功能
 *
 */
public class DownPagerActivity extends Activity{
	
	/**
	 * Assets as delivered by the course; getCount returns 0 while this is null.
	 */
	private List<AssetBean> mAssets;
	/**
	 * Rows read by the adapter; its indexes, not those of mAssets, are the keys of every
	 * position-keyed map.
	 */
	private List<AssetBean> mAssetsList;/*为了将文件中带有的章节选出来*/
	/**
	 * Keys are mAssetsList positions drawn as chapter headers, values their short titles; clicks
	 * on these keys are ignored.
	 */
	private Map<Integer, String> mChapterTitle;
	private boolean flag = false;
	/**
	 * Replaced in onCreate by the decimal hashCode of the stored user name; it is joined as
	 * courseId_username to key DownDao records and is used as the folder name under dir.
	 */
	private String username;
	private CourseBean mCourseBean;//文件javabean
	/**
	 * True where downDao.isNewFile returned false for the row. Such rows are drawn as chosen, and
	 * clicking them only shows the "already in list" toast.
	 */
	private Map<Integer, Boolean> mInListMap = new HashMap<Integer, Boolean>();//用来容纳有无下载
	/**
	 * True for rows picked for this submit; only true entries are queued.
	 */
	private Map<Integer, Boolean> mDownMap = new HashMap<Integer, Boolean>();//用来容纳数据是否需要下载
	/**
	 * Keyed by downBeanList index, with queued URLs as values; submit skips a URL already present
	 * here.
	 */
	private Map<Integer, String> isContainMap = new HashMap<Integer, String>();//去掉下载列表重复的文件
	private List<AssetBean> downBeanList = new ArrayList<AssetBean>();//下载文件数据,去掉重复文件，数据库之一
	/**
	 * Records built on submit; the same list goes to DownDao.saveInfos, to DownloadManage, and
	 * later to the non-WIFI dialog's confirm button.
	 */
	private List<VedioDownloadInfo> downList = new ArrayList<VedioDownloadInfo>();//下载文件数组,提供二级下载管理
	/**
	 * Download folder at the root of external storage; each user gets a subfolder named by
	 * username.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "Download");//下载根目录

	private ListView mListView;
	private LinearLayout sure_down;
	private DownListAdapter adapter;
	private DownDao downDao;
	private ImageView all_no_choise;//是否全选图标
	private ImageView all_choise;
	private boolean isAllChoise = false;

	private static final int CHAPTER_TYPE = 0;
	private static final int NODE_TYPE = 1;
	private long allsize;//全部内存
	private long availaleSize;//剩余可用内存
	private SharedPreferences sharedPreferences;
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private SharedPreferences myPreferences;
	private Dialog dialog;
	/**
	 * 1 once the user has accepted downloading off WIFI; read from "status_2" in the net_status
	 * preferences and written back by commitStatus.
	 */
	private int downStatus;
	public static final String NETSTATUS = "net_status";
	public static final String  ACTION = "jwzt.yycbs.down";

	/**
	 * Screen width in pixels, used to size both dialogs.
	 */
	private int width;
	private int height;
    /**
     * Last answer of the login check; "-1" makes the handler show the re-login dialog.
     */
    private String islogin;

	/**
	 * Created on the UI thread, so message 2 posted from the login-check callback is handled
	 * there, where a dialog may be shown.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if("-1".equals(islogin)){
					showDialog("re");
				}
				break;

			default:
				break;
			}
		}
		
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_show);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 宽度
		height = dm.heightPixels;
		sharedPreferences = getSharedPreferences(NETSTATUS, MODE_PRIVATE);
		// Defaults to 0, so without stored consent a submit off WIFI asks first.
		downStatus = sharedPreferences.getInt("status_2", 0);
		myPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		username = myPreferences.getString("username", "");
		username= username.hashCode()+"";
		mCourseBean = ((ApplicationOfYY)getApplication()).getCourseBean();
		allsize = SDCardUtils.getAllSize();
		availaleSize = SDCardUtils.getAvailaleSize();
		downDao = new DownDao(this);
		mAssets = new ArrayList<AssetBean>();/*原始数据文件,保留*/
		mAssetsList = new ArrayList<AssetBean>();/*为了将文件中带有的章节选出来*/
		mChapterTitle = new HashMap<Integer, String>();
		flag = false;
		// initData must run first, because initView creates the adapter that reads the lists and
		// maps filled there.
		initData();
		initView();
	}


	/**
	 * 初始化所有数据
	 */
	private void initData() {
		// With no course bean the lists stay empty and no rows are shown.
		if (mCourseBean != null) { // 课程数据javabean
			
			mAssets = mCourseBean.getContent().getAssets();
			if (mAssets != null && mAssets.size() > 0) {/*整理文件结构*/
				for (int i = 0; i < mAssets.size(); i++) {

					// Each asset is added once as its selectable row.
					mAssetsList.add(mAssets.get(i));
					if (i == 0) {
						// The first asset is added a second time, so index 0 becomes its chapter
						// header and index 1 its selectable row.
						mAssetsList.add(mAssets.get(i));
					}
					if (i != 0) {
						// Two short titles belong to the same chapter when either contains the
						// other. Otherwise the asset starts a chapter and is added again, so
						// assets A1, A2, B1 become A1, A1, A2, B1, B1, and the second B1 is the
						// selectable row.
						if (!mAssets.get(i).getShortTitle().contains(mAssets
								.get(i - 1).getShortTitle())
								&& !mAssets.get(i - 1).getShortTitle()
										.contains(mAssets.get(i).getShortTitle())) {
							mAssetsList.add(mAssets.get(i));
						}
					}
					// 将Title存到Map集合中
					for (int j = 0; j < mAssetsList.size(); j++) {
						// Re-scanned after every asset. An index is stored where getView draws a
						// header, e.g. keys 0 and 3 for A1, A1, A2, B1, B1.
						if (j == 0 || !mAssetsList.get(j).getShortTitle().contains(mAssetsList.get(j - 1).getShortTitle())
								&& !mAssetsList.get(j - 1).getShortTitle().contains(mAssetsList.get(j).getShortTitle())) {
							mChapterTitle.put(j, mAssetsList.get(j)
									.getShortTitle());
						}
					}
				}
			}
			// Header rows get entries too, so looking up any position returns a value and the
			// Boolean unboxing in the adapter and click listener has something to unbox; isNewFile
			// false means DownDao already holds this media path for courseId_username.
			for(int i = 0;i<mAssetsList.size();i++){
				if(!downDao.isNewFile(mCourseBean.getContent().getId()+"_"+username, mAssetsList.get(i).getMediaPath()) )
				{
					mInListMap.put(i, true);
				}else{
					mInListMap.put(i, false);
				}
				
				// No row is picked when the page opens.
				mDownMap.put(i, false);
			}
		}

	}

	/**
	 * 初始化所有控件
	 */
	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.iv_down_pager_close);
		back.setOnClickListener(new View.OnClickListener() { // 返回按钮监听

					@Override
					public void onClick(View v) {
						// Returns to the chapter list explicitly and closes this page.
						Intent intent = new Intent(DownPagerActivity.this,
								ChapterListActivity.class);
						startActivity(intent);
						finish();
					}
				});
		LinearLayout rightBtn = (LinearLayout) findViewById(R.id.ll_right_btn);

		rightBtn.setOnClickListener(new View.OnClickListener() { // 下载管理按钮监听

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(DownPagerActivity.this,
								DownOPActivity.class);
						// Opens download management while this page stays on the stack.
						startActivity(intent);
					}
				});
		File userVedioFile = new File(dir.getAbsolutePath()+"/"+username);
		// The label treats both this and availaleSize as MB. The progress bar's maximum is the
		// free space, so for example 300 used with 1500 free fills one fifth.
		int dirSize = FileUtils.getDirSize(userVedioFile);
		TextView state = (TextView) findViewById(R.id.tv_sd_state);// 总文件大小
		ProgressBar sd_state = (ProgressBar) findViewById(R.id.pb_down_progress);// 进度条
		state.setText("已经占用内存" + dirSize + "MB," + "剩余" + availaleSize
				+ "MB可用");
		sd_state.setMax((int) availaleSize);
		sd_state.setProgress(dirSize);

		// 全选控件初始化
		sure_down = (LinearLayout) findViewById(R.id.ll_sure_down);
		LinearLayout all_down = (LinearLayout) findViewById(R.id.ll_all_down);
		all_no_choise = (ImageView) findViewById(R.id.iv_allno_choise);
		all_choise = (ImageView) findViewById(R.id.iv_all_choise);
		all_down.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Select-all marks every row in mInListMap. It also sets mDownMap only for rows
				// where isNewFile is true.
				if (!isAllChoise) {
					all_no_choise.setVisibility(View.GONE);
					all_choise.setVisibility(View.VISIBLE);
					for (int i = 0; i < mAssetsList.size(); i++) {
						mInListMap.put(i,
								true);
						if (downDao.isNewFile(
								mCourseBean.getContent().getId()+"_"+username,
								mAssetsList.get(i)
										.getMediaPath())) {
							mDownMap.put(i, true);
						}
					}
					isAllChoise = true;
				} else {
					// Deselect-all rebuilds mInListMap from DownDao, so rows already stored stay
					// marked, and it clears every pick.
					all_no_choise.setVisibility(View.VISIBLE);
					all_choise.setVisibility(View.GONE);
					for (int i = 0; i < mAssetsList.size(); i++) {
						
						if (downDao.isNewFile(
								mCourseBean.getContent().getId()+"_"+username,
								mAssetsList.get(i)
										.getMediaPath())) {
							mInListMap.put(i,false);
						} else {
							mInListMap.put(i,
									true);
						}
						mDownMap.put(i, false);
					}
					isAllChoise = false;
				}

				// 刷新适配器
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		// 提交下载数据按钮监听
		sure_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDownMap != null) {
					// With nothing picked there is only a toast, and nothing is saved.
					if (!mDownMap.containsValue(true)) {
						Toast.makeText(DownPagerActivity.this, "请选择需要下载的视频！",
								Toast.LENGTH_SHORT).show();
					}else{
						// Copies picked rows into downBeanList in list order. A row is skipped
						// when its media path contains the previous row's title and the previous
						// row's media path contains its own media path.
						for (int j = 0; j < mAssetsList.size(); j++) {

							if (mDownMap.get(j) == true) {

								if (j == 0) {
									downBeanList.add(mAssetsList.get(j));
								} else if ((mAssetsList
										.get(j)
										.getMediaPath()
										.contains(
												mAssetsList.get(j-1)
														.getTitle()) && mAssetsList
										.get(j-1)
										.getMediaPath()
										.contains(
												mAssetsList.get(j)
														.getMediaPath()))) {
									// 与上一项重复，不加入
								} else {

									downBeanList.add(mAssetsList.get(j));

								}
							}
						}

						// A header row and its selectable row carry the same asset and URL; the
						// containsValue check lets only the first of them become a record.
						for (int i = 0; i < downBeanList.size(); i++) {
							if (!isContainMap.containsValue(downBeanList.get(i)
									.getMediaPath())) {
								String downUrl = downBeanList.get(i)
										.getMediaPath();
								String id = mCourseBean.getContent().getId()
										+ "_" + username;

								// The record is keyed on courseId_username and carries the course
								// end time and the cover image joined to the course title by "__".
								// It targets dir/username/<name taken from the URL by
								// StringUtils.getFileName>.
								VedioDownloadInfo bean = new VedioDownloadInfo(
										id,
										downBeanList.get(i).getTitle(),
										mCourseBean.getEndTime(),
										mCourseBean.getContent().getTitleImg()
												+ "__"
												+ mCourseBean.getContent()
														.getTitle(),
										downBeanList.get(i).getShortTitle(),
										downUrl, 
										dir.getAbsolutePath() + "/" + username+"/"
												+ StringUtils.getFileName(downUrl),
												0,
										0,
										0);


								isContainMap.put(i, downUrl);
								downList.add(bean);
							}
						}
						// If nothing was queued, the page stays open with no message.
						if(downList.size()>0){
							// 将文件存入数据库
							downDao.saveInfos(downList,DownPagerActivity.this);
							// Records are stored before any download starts, so they remain even
							// if the non-WIFI dialog is declined.
							downDao.closeDb();
							// Only network state 1 downloads at once. Otherwise a stored consent
							// (downStatus == 1) also downloads, and without consent the non-WIFI
							// confirmation is shown and answered before this page closes.
							if(NetWorkState.getState(DownPagerActivity.this) == 1){
								DownloadManage.getInstance().download(downList);
							}else if(downStatus == 1){
								DownloadManage.getInstance().download(downList);
							}else{
								showNonWifiDialog();
								return;
							}
							// Reached only after a download was started here; the non-WIFI path
							// returned above.
							Toast.makeText(DownPagerActivity.this, "开始缓存", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(DownPagerActivity.this,
									ChapterListActivity.class);
							startActivity(intent);
							finish();
					}
						
					}
				}
			}

		});

		// 初始化ListView与适配器
		mListView = (ListView) findViewById(R.id.lv_chose_down);
		adapter = new DownListAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemListener);
	}

	/**
	 * 根据position判断当前位置是否可见
	 * 
	 * @param position
	 *            item的position
	 * @return true代表可见，false代表不可见
	 */
	private boolean isCurrentListViewItemVisible(int position) {
		// Inclusive range of adapter positions currently laid out by the ListView.
		int first = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        return position >= first && position <= last;
	}
	
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Header positions are the keys of mChapterTitle, so clicks on them do nothing.
			if (!mChapterTitle.containsKey(position)) {
				ImageView iconChose = (ImageView) view
						.findViewById(R.id.iv_chose);
				ImageView noChose = (ImageView) view
						.findViewById(R.id.iv_no_chose);
				
				// mInListMap is checked first, so rows marked there can never be toggled in
				// mDownMap.
				if(mInListMap.get(position) == true ){
					Toast.makeText(DownPagerActivity.this, "已经在下载列表了", Toast.LENGTH_SHORT).show();
				}else if(mDownMap.get(position) == true){
					// The tapped row's icons flip at once, and the adapter redraw then rebuilds
					// every row from the maps.
					noChose.setVisibility(View.VISIBLE);
					iconChose.setVisibility(View.GONE);
					mDownMap.put(position, false);
					adapter.notifyDataSetChanged();
				}else{
					iconChose.setVisibility(View.VISIBLE);
					noChose.setVisibility(View.GONE);
					mDownMap.put(position, true);
					adapter.notifyDataSetChanged();
				}
				
				
			} 
		}	
	};
	

	/**
	 * getView inflates a fresh row on each call without reusing convertView, so each row drawn
	 * follows the maps at that moment.
	 */
	private class DownListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// mAssets is null when the course returns no asset list; then no rows are shown.
			if(mChapterTitle!= null && mAssets!=null){
				return mAssetsList.size();
			}
			return 0;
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
			View view;
			// Repeats initData's header test: position 0, or a row whose short title and the
			// previous row's short title don't contain each other.
			if(position == 0){
				view = View.inflate(DownPagerActivity.this, R.layout.down_choise_item, null);
				TextView chapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
				chapterName.setText(mAssetsList.get(position).getShortTitle()+"");
			}else if (!mAssetsList.get(position).getShortTitle().contains(mAssetsList.get(position-1).getShortTitle()) && !mAssetsList.get(position-1).getShortTitle().contains(mAssetsList.get(position).getShortTitle())) {

				view = View.inflate(DownPagerActivity.this, R.layout.down_choise_item, null);
				TextView chapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
				chapterName.setText(mAssetsList.get(position).getShortTitle()+"");
			}else{
				view = View.inflate(DownPagerActivity.this, R.layout.down_choise_item_sub, null);
				TextView nodeName = (TextView) view.findViewById(R.id.tv_node_name);
				ImageView chose = (ImageView) view.findViewById(R.id.iv_chose);
				ImageView no_chose = (ImageView) view.findViewById(R.id.iv_no_chose);
				// A row shows the chosen icon if it is already stored or picked now; otherwise the
				// layout's own icon state stays.
				if(mInListMap.get(position) == true){
					chose.setVisibility(View.VISIBLE);
					no_chose.setVisibility(View.GONE);
				}
				if(mDownMap.get(position) == true){
					chose.setVisibility(View.VISIBLE);
					no_chose.setVisibility(View.GONE);
				}
				// Selectable rows show the full title, while headers show the short title.
				nodeName.setText(mAssetsList.get(position).getTitle());
			}
			return view;
		}
		
	}

	@Override
	protected void onResume() {
		// Runs on every return to the page, so an expired login is caught when the user comes
		// back.
		isLogin();
		super.onResume();
	}
	
	private void isLogin(){
	        ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
	        LoginBean loginbean = application.getLoginbean();
	        // With no login bean, the re-login prompt is shown at once and no check is sent.
	        if(loginbean==null){/* 没登陆*/
	        	showDialog("login");
	        }else{/* 已经登陆*/
	            //判断登录状态
	            DealHttpUntils_3 dealHttp = new DealHttpUntils_3(
	    		        this, new IsLoginInterface() {
	    			@Override
	    			public void setIsLoginInterface(String info) {
	    				// A null answer is dropped. Any other answer is stored and passed to the
	    				// UI thread as message 2, where only "-1" acts.
	    				if(info!=null){
                            islogin = info;
                            mHandler.sendEmptyMessage(2);
	    				}
	    			}
	    		},Configs.IsLoginConfigCode, "",loginbean.getWeijiemimsg());
	    		dealHttp.execute("");
	        }
	
	}
	//重新登录对话框
	private void showDialog(String dialogType) {
	    	final CustomDialog customDialog = new CustomDialog(this,
	    	     		R.style.dialog_style_default);
	    	 View view = View.inflate(this, R.layout.re_login_dialog, null);
	    	 // With "re", the layout's own title and button text stay; any other type, such as
	    	 // "login", rewrites them into a re-login prompt.
	    	 if(!dialogType.equals("re")){
	    		 TextView title = (TextView) view.findViewById(R.id.common_dialog_title);
	    		 title.setText("长时间未操作，需重新登录！");
	    		 TextView rgtBtn = (TextView) view.findViewById(R.id.common_dialog_btn_right);
	    		 rgtBtn.setText("重新登录");
	    	 }
	    	 // 设置取消按钮点击事件
	    	 view.findViewById(R.id.common_dialog_btn_left).setOnClickListener(
	    		     new View.OnClickListener() {
	
						@Override
						public void onClick(View arg0) {
							// Cancel ends the whole process, not only this page.
							System.exit(0);
	    					dialog.dismiss();
						}
	    		     });
	    	 // 设置重新登录点击事件
	    	 view.findViewById(R.id.common_dialog_btn_right).setOnClickListener(
	    		     new View.OnClickListener() {
	
						@Override
						public void onClick(View arg0) {
							((ApplicationOfYY) getApplication()).getActivity().finish();
	        				startActivity(new Intent(DownPagerActivity.this, LoginActivity.class));
							dialog.dismiss();
						}
	    		     });
	    	 // Stored in the field so the button listeners created above can dismiss it.
	    	 dialog = customDialog;
	    	 dialog.show();
	         WindowManager.LayoutParams p = dialog.getWindow().getAttributes();   
	         
	         // 80% of the screen width; for example, 1080 px gives 864 px.
	         p.width =  (int) (width * 0.8);
	         dialog.getWindow().setAttributes(p);  
	         // Touches outside don't close it, so the user must pick a button.
	         dialog.setCanceledOnTouchOutside(false);
	    	 dialog.setContentView(view);
	     	
	     }
	 //非WIFI状态下
		private void showNonWifiDialog() {
	    	final CustomDialog customDialog = new CustomDialog(this,
	    	     		R.style.dialog_style_default);
	    	 View view = View.inflate(this, R.layout.re_login_dialog, null);
	    	 TextView title = (TextView) view.findViewById(R.id.common_dialog_title);
	    	 TextView rgtBtn = (TextView) view.findViewById(R.id.common_dialog_btn_right);
	    	 title.setText("确定要在非WIFI下下载吗?");
	    	 rgtBtn.setText("确定");
	    	 view.findViewById(R.id.common_dialog_btn_left).setOnClickListener(
	    		     new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
		    					// Declining closes the page; the records saved on submit stay in
		    					// DownDao, but no download is started here.
		    					dialog.dismiss();
								finish();
							}
	    		     });
	    	 view.findViewById(R.id.common_dialog_btn_right).setOnClickListener(
	    		     new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							DownloadManage.getInstance().download(downList);
							// Stores consent so later submits download off WIFI without asking,
							// since onCreate reads it back.
							downStatus = 1;
	    					commitStatus();
		    				dialog.dismiss();
							finish();
						}
	    		     });
	    	 dialog = customDialog;
	    	 dialog.show();
	         WindowManager.LayoutParams p = dialog.getWindow().getAttributes();   
	         p.width =  (int) (width * 0.8);
	         dialog.getWindow().setAttributes(p);  
	         dialog.setCanceledOnTouchOutside(false);
	    	 dialog.setContentView(view);
	     	
	     }
		private void commitStatus() {
			SharedPreferences.Editor ed = sharedPreferences.edit();
			ed.putInt("status_2", downStatus );
			// commit writes synchronously and returns whether it succeeded; that result is not
			// checked here.
			ed.commit();
		}
	
}
