/*
 * Shows the signed-in user's course list and a summary header (login streak, total logins, days
 * until the exam, new message count), plus a shortcut that resumes the last watched course. Data
 * is read first from caches on ApplicationOfYY. A DealHttpUntils_3 request is started only when a
 * cache is empty, and most requests send the AES-encrypted user info JSON. Each request callback
 * stores its result in a field and posts a code to mHandler, which writes the value back to the
 * application cache and updates the views. onResume repeats this on every return to the screen and
 * also asks the server whether the session is still valid.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseDataInterface;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.MessageInfoInterface;
import com.garvavia.untils.DateUtils;
import com.garvavia.untils.ImageLoader;
import com.garvavia.yycbs.widget.CustomDialog;
import com.garvavia.yycbs.widget.XListView;
import com.garvavia.yycbs.widget.XListView.IXListViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends Activity implements CourseInterface {
	private XListView mListView;
	/**
	 * Full course list from the server or the application cache; setCourseInterface or onResume
	 * replaces it wholesale before listViewInit filters it.
	 */
	private List<CourseBean> mCourseBeanList;
	private View loading_progress;
	private ApplicationOfYY application;
	private TextView examTime, userName, totalLearing, learningTime, userState,
			totalCourse, completCourse;
	private TabHost mTabHost;
	private ImageLoader loader;
	private LoginBean userBean;
	private int level_ketang;
	private final static int CHAPTER_LIST = 0;
	private TextView tv_title;
	private ImageView titleback;
	private String courseTitle;
	/**
	 * Per-user preferences holding the last watched course under "sp_vedio_recoder_course", stored
	 * as a string of the form title_goodsId.
	 */
	private SharedPreferences vedioRecorder;
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private CourseDataBean courseDataBean;
	/**
	 * Raw reply of the session check in isLogin; the value "-1" makes handler case 2 show the
	 * re-login dialog.
	 */
	private String islogin;
	// 新消息图标
	private ImageView mMessageIcon;
	// 消息数量
	private TextView mMessageCount;
	private MessageBean messageBean;

	private Dialog dialog;
	/**
	 * Screen width in pixels, captured in onCreate; showDialog sizes its dialog from it.
	 */
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course);
		loader = new ImageLoader(this);
		application = (ApplicationOfYY) getApplication();
		userBean = application.getLoginbean();
		messageBean = application.getMessageBean();
		courseDataBean = application.getCourseDataBean();
		mCourseBeanList = application.getCourseBeanList();
		mTabHost = application.getTabHost();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

		String username = getSharedPreferences(PREFERENCES_NAME,
				Activity.MODE_PRIVATE).getString("username", "");
		// The prefix plus the user name gives each account its own record; with no stored name the
		// file name is just the prefix.
		vedioRecorder = getSharedPreferences("sp_vedio_recoder_"
				+ username, Activity.MODE_PRIVATE);
		courseTitle = vedioRecorder.getString("sp_vedio_recoder_course", null);
		titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("我的课程");

		// initView only binds the views; list and header data are filled in by onResume, which
		// runs after onCreate.
		initView();
	}

	/**
	 * Runs only when onResume finds no cached CourseDataBean; without a login bean nothing is
	 * requested and the header numbers keep their layout text.
	 */
	private void initCourseData() {
		if (null != userBean) {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new CourseDataInterface() {

						@Override
						public void setCourseDataInterface(
								CourseDataBean bean) {
							// A null result is dropped, so the cache stays empty and the next
							// onResume requests again.
							if (null != bean) {
								courseDataBean = bean;
								mHandler.sendEmptyMessage(1);
							}
						}
					}, Configs.CourseDataCode, new AESHelper()
							.encrypt(userBean.getUserInfoJson()));
			dealHttpUntils_3.execute(new String[] { "" });
		}
	}

	/**
	 * 初始化组件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		mListView = (XListView) findViewById(R.id.lv_my_course);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setXListViewListener(listener);
		// Pull-to-load is enabled but its footer is hidden; onLoadMore only stops the indicators,
		// because the whole list arrives in one response.
		mListView.hideFooter();
		loading_progress = findViewById(R.id.loading_progress);
		examTime = (TextView) findViewById(R.id.tv_exam_time);
		learningTime = (TextView) findViewById(R.id.tv_learning_time);
		totalLearing = (TextView) findViewById(R.id.tv_total_learning);
		userName = (TextView) findViewById(R.id.tv_login_user_name);
		userState = (TextView) findViewById(R.id.tv_user_state);
		mMessageIcon = (ImageView) findViewById(R.id.iv_title_right);
		mMessageIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyCourseActivity.this,
						WebViewDetailActivity.class);
				intent.putExtra("url", Configs.GetMessageList);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		mMessageCount = (TextView) findViewById(R.id.tv_message_count);
		// A cached message bean is shown right away; otherwise the count is fetched here and shown
		// later by handler case 7.
		if (messageBean != null) {
			int count = Integer.valueOf(messageBean.getCount());
			if (count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText("" + count);
			} else {
				mMessageCount.setVisibility(View.INVISIBLE);
			}
		} else {
			getMessageInfo();
		}
	}

	/**
	 * 获取消息数量
	 */
	private void getMessageInfo() {
		if (null != userBean) {
			String json = userBean.getUserInfoJson();
			AESHelper aesHelper = new AESHelper();
			json = aesHelper.encrypt(json);
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new MessageInfoInterface() {

						@Override
						public void setOnMessageInfo(MessageBean bean) {
							if (null != bean) {
								messageBean = bean;
								mHandler.sendEmptyMessage(7);
							}
						}
					}, Configs.MessageCode, json);
			dealHttpUntils_3.execute(new String[] { "" });
		}
	}

	/**
	 * Each header value is set only when present, so a missing field keeps the previous text
	 * instead of clearing it.
	 */
	private void otherData() {
		if (null != courseDataBean && null != courseDataBean.getContinuous_landing()) {
			learningTime.setText(courseDataBean.getContinuous_landing() + "");
		}
		if (null != courseDataBean && null != courseDataBean.getAccumulative_land()) {
			totalLearing.setText(courseDataBean.getAccumulative_land() + "");
		}
		if (null != courseDataBean && null != courseDataBean.getExamtime()) {
			try {
				// Shows DateUtils.daysBetween from today to the exam date; on ParseException the
				// trace is printed and the old text stays.
				examTime.setText(DateUtils.daysBetween(DateUtils.getTodayDate(), courseDataBean.getExamtime())+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps list index to the content id of every course already seen, so the repeated listViewInit
	 * calls from onResume never add the same id to mCourseBeanList_sub twice.
	 */
	private Map<Integer, String> courseMap = new HashMap<Integer, String>();
	/**
	 * Courses actually listed: one per content id, and only those with at least one asset; its
	 * positions match adapter positions.
	 */
	private List<CourseBean> mCourseBeanList_sub = new ArrayList<CourseBean>();

	/**
	 * The course list reply comes back through this activity's setCourseInterface; without a login
	 * bean the "login" dialog variant appears instead.
	 */
	private void initData() {
		if (userBean != null) {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, this,
					Configs.CourseConfigCode, new AESHelper()
							.encrypt(userBean.getUserInfoJson()));
			dealHttpUntils_3.execute(new String[] { "" });
		} else {
			showDialog("login");
		}

	}

	/**
	 * 初始化课程列表
	 */
	private void listViewInit() {
		for (int i = 0; i < mCourseBeanList.size(); i++) {
			if (mCourseBeanList.get(i).getContent() != null) {
				// A first entry without assets still marks its id, so later entries with that id
				// are skipped. Example: A(id 5, 2 assets), B(id 5, 3 assets), C(id 7, 0 assets)
				// gives sub-list [A] and map {0:5, 2:7}.
				if (!courseMap.containsValue(mCourseBeanList.get(i)
						.getContent().getId())) {
					if (null != mCourseBeanList.get(i).getContent()
							.getAssets() && mCourseBeanList.get(i).getContent()
							.getAssets().size() > 0) {
						mCourseBeanList_sub.add(mCourseBeanList.get(i));
					}
					courseMap.put(i, mCourseBeanList.get(i).getContent()
							.getId());
				}
			}

		}

		// A new adapter is set on every call, so the list redraws from the current
		// mCourseBeanList_sub.
		mListView.setAdapter(new CourseAdapter());
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表含下拉刷新头部，位置需减一
				application.setCourseBean(mCourseBeanList_sub.get(position - 1));
				Intent i = new Intent(MyCourseActivity.this,
						ChapterListActivity.class);
				startActivity(i);
			}
		});

		// With a record such as "Math_42" the header shows "Math", and the button opens the listed
		// course titled Math whose goods id is "42"; the loop keeps the last match, and nothing
		// opens when none matches.
		if (null != courseTitle) {
			userName.setText(courseTitle.split("_")[0] + "");
			userState.setText("继续观看");
			userState.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					CourseBean courseBean = null;
					// 记录格式为 "课程标题_商品ID"
					for (int i = 0; i < mCourseBeanList_sub.size(); i++) {
						if (mCourseBeanList_sub.get(i).getContent().getTitle().equals(courseTitle.split("_")[0])
								&& courseTitle.split("_")[1]
										.equals(mCourseBeanList_sub.get(i)
												.getGoodsId())) {
							courseBean = mCourseBeanList_sub.get(i);
						}
					}
					if (courseBean != null) {
						application.setCourseBean(courseBean);
						Intent intent = new Intent(MyCourseActivity.this,
								ChapterListActivity.class);
						startActivity(intent);
					}
				}
			});
		} else if (userBean != null && userBean.getUsername() != null) {
			userName.setText(userBean.getUsername() + "");
		}

	}

	private View initHeaderView() {
		View header = View.inflate(this, R.layout.course_header, null);
		TextView userName = (TextView) header
				.findViewById(R.id.tv_login_user_name);
		TextView userState = (TextView) header.findViewById(R.id.tv_user_state);
		userName.setText(userBean.getUsername() + "");
		return header;

	}

	/**
	 * @param courseBeanList
	 * @description 设置课程的接口
	 */
	@Override
	public void setCourseInterface(List<CourseBean> courseBeanList) {
		// A null list is ignored, leaving the progress view visible.
		if (courseBeanList != null) {
			mCourseBeanList = courseBeanList;
			mHandler.sendEmptyMessage(0);

		}
	}

	/**
	 * Built while the activity is constructed, so its messages run on the main thread; request
	 * callbacks post here before views are touched. Codes: 0 course list, 1 course data, 2 session
	 * check, 7 message count.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Caching the list lets the next onResume skip the request.
				application.setCourseBeanList(mCourseBeanList);
				mListView.setVisibility(View.VISIBLE);
				loading_progress.setVisibility(View.INVISIBLE);
				listViewInit();
				break;
			
			case 0x01:
				application.setCourseDataBean(courseDataBean);
				otherData();
				break;
			case 0x02:
				if ("-1".equals(islogin)) {
					showDialog("re");
				}
				break;
			case 0x07:
				if (null != messageBean) {
					application.setMessageBean(messageBean);
					int count = Integer.valueOf(messageBean.getCount());
					if (count > 0) {
						mMessageCount.setVisibility(View.VISIBLE);
						mMessageCount.setText("" + count);
					} else {
						mMessageCount.setVisibility(View.INVISIBLE);
					}
				}
			default:
				break;
			}
		};
	};

	private IXListViewListener listener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			// onLoad stops the pull indicator at once; loading_progress stays visible until
			// handler case 0 hides it, and it stays visible when initData shows the login dialog
			// instead.
			loading_progress.setVisibility(View.VISIBLE);
			initData();
			onLoad(mListView);
		}

		@Override
		public void onLoadMore() {
			onLoad(mListView);
		}
	};

	/**
	 * Adapter over mCourseBeanList_sub; getItem returns the position itself, not the bean.
	 */
	class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCourseBeanList_sub != null ? mCourseBeanList_sub.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 数据绑定
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = View.inflate(MyCourseActivity.this,
					R.layout.my_course_item, null);

			ImageView classPic = (ImageView) view
					.findViewById(R.id.iv_class_pic);
			ImageView peopleIcon = (ImageView) view
					.findViewById(R.id.iv_people_icon);
			TextView classContent = (TextView) view
					.findViewById(R.id.tv_class_dec);
			TextView classTime = (TextView) view
					.findViewById(R.id.tv_class_time);
			TextView classAuth = (TextView) view
					.findViewById(R.id.tv_class_auth);
			TextView classCounter = (TextView) view
					.findViewById(R.id.tv_class_counter);

			// Rows whose content is null are returned as the bare layout.
			if (mCourseBeanList_sub.get(position).getContent() != null
					&& !"".equals(mCourseBeanList_sub.get(position)
							.getContent())) {

				loader.DisplayImage(mCourseBeanList_sub.get(position)
						.getContent().getTitleImg(), classPic);

				classContent.setText(mCourseBeanList_sub.get(position)
						.getContent().getTitle()
						+ "");

				// Keeps only the text before the first space of the end time, so a value carrying
				// a time part shows just the date part; endTime must be non-null here.
				classTime.setText("截止时间:"
						+ mCourseBeanList_sub.get(position).getEndTime()
								.split(" ")[0]);
				if (mCourseBeanList_sub.get(position).getContent().getAuthor() != null) {
					classAuth.setText(mCourseBeanList_sub.get(position)
							.getContent().getAuthor()
							+ "");
				} else {
					classAuth.setText("暂无");
				}

				// Number of assets in the course, which listViewInit keeps at one or more.
				classCounter.setText(mCourseBeanList_sub.get(position)
						.getContent().getAssets().size()
						+ "");
			}
			return view;
		}
	}

	/**
	 * Stops both pull indicators and stamps the list with the current time in the pattern below.
	 */
	public void onLoad(XListView mListView) {

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(str);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		// Reread on each resume, so a course watched on another screen shows up as the resume
		// shortcut.
		courseTitle = vedioRecorder.getString("sp_vedio_recoder_course", null);
		// A cached list skips the request; listViewInit runs again but adds only ids it has not
		// seen.
		if (application.getCourseBeanList() != null) {
			mCourseBeanList = application.getCourseBeanList();
			loading_progress.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			listViewInit();
		} else {
			initData();
		}

		if (null == application.getCourseDataBean()) {
			initCourseData();
		} else {
			courseDataBean = application.getCourseDataBean();
			otherData();
		}

		messageBean = application.getMessageBean();
		if (messageBean != null) {
			int count = Integer.valueOf(messageBean.getCount());
			if (count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText("" + count);
			} else {
				mMessageCount.setVisibility(View.INVISIBLE);
			}
		}
		// The session check runs on every resume, even when all data came from caches.
		isLogin();
		super.onResume();
	}

	/**
	 * Reads the login bean through the application context cast to ApplicationOfYY.
	 */
	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		// 如果登录信息为空则跳出登录页面
		if (loginbean == null) {
			// The activity returned by application.getActivity() is finished before the login
			// screen opens.
			application.getActivity().finish();
			startActivity(new Intent(this, LoginActivity.class));
		} else {

			// Unlike the other requests, this one passes an empty string and the login bean's
			// getWeijiemimsg value rather than encrypted user info; only a non-null reply reaches
			// the handler.
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new IsLoginInterface() {

						@Override
						public void setIsLoginInterface(String info) {
							if (null != info) {
								islogin = info;
								mHandler.sendEmptyMessage(0x02);
							}
						}
					}, Configs.IsLoginConfigCode, "",
					loginbean.getWeijiemimsg());

			dealHttpUntils_3.execute(new String[] { "" });

		}
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(String str) {
		// Variant "re" keeps the layout's own texts; any other value replaces the title with the
		// timeout message and the right button text with re-login.
		dialog = new CustomDialog(MyCourseActivity.this,
				R.style.dialog_style_default);
		View view = View.inflate(MyCourseActivity.this,
				R.layout.re_login_dialog, null);
		if (!str.equals("re")) {
			TextView content = (TextView) view
					.findViewById(R.id.common_dialog_title);
			content.setText("长时间未操作，需重新登录！");
			TextView right = (TextView) view
					.findViewById(R.id.common_dialog_btn_right);
			right.setText("重新登录");
		}

		// 左边按钮
		view.findViewById(R.id.common_dialog_btn_left).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 关闭应用
						System.exit(0);
						dialog.dismiss();
					}
				});
		// 右边按钮
		view.findViewById(R.id.common_dialog_btn_right).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 关闭上一个页面
						application.getActivity().finish();

						// 跳转到登录页面
						Intent intent = new Intent(MyCourseActivity.this,
								LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		// The width is set after show, at 80 percent of the screen width: 1080 pixels gives 864.
		dialog.show();
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(layoutParams);
		// 点击对话框外部不消失
		dialog.setCanceledOnTouchOutside(false);
		// The inflated view becomes the dialog content only after the dialog is shown and sized.
		dialog.setContentView(view);
	}

}
