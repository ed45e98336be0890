/*
 * Shows the mock-exam list as a grid under a banner slideshow, and checks the login state each
 * time the screen comes to the front. onCreate builds the views, then asks for the course list if
 * a login bean exists. The reply comes to setCourseInterface, which posts CHAPTER_LIST to
 * mHandler. The handler then keeps only courses with an exam id, starts the banner request and
 * fills the grid. The banner reply posts message 3, which shows the header and starts a Timer that
 * posts message 5 to turn the pager. onResume posts the login reply as message 2.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.core.adpater.ModelTestAdapter;
import com.garvavia.core.adpater.TitleAdapter;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.ModeBannerBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.ModeBannerInterface;
import com.garvavia.untils.DensityUtil;
import com.garvavia.yycbs.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟考场
 */
public class ModelTestActivity extends Activity implements CourseInterface, ViewPager.OnPageChangeListener {
	private ApplicationOfYY application;
	private LoginBean loginbean;

	private ImageView last;
	private View loading_progress;
	private LinearLayout pointLayout;
	private ViewPager pager;
	/**
	 * picSize is the banner count and serves as the modulus for dots and titles. picIndex is the
	 * pager position; it keeps counting up past picSize and is mapped back with % in
	 * onPageSelected.
	 */
	private int picSize;
	private int picIndex;
	private Timer timer;
	private MTask task;
	private TextView pointTitle;
	private TextView contentTip;
	private RelativeLayout header;

	/**
	 * 章节列表
	 */
	private static final int CHAPTER_LIST = 0;
	private GridView mGridView;
	private List<CourseBean> mCourseBeanList;
	private TitleAdapter titleAdapter;
	private List<ModeBannerBean> mModeBannerBeans;
	private Dialog dialog;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHAPTER_LIST:
				mGridView.setVisibility(View.VISIBLE);
				loading_progress.setVisibility(View.INVISIBLE);
				// The banner request starts only once the course list has arrived, so the header
				// never loads before the grid data.
				initTitleData();
				for (int i = 0; i < mCourseBeanList.size(); i++) {
					// A course is kept only when its content exists and its exam id is neither
					// null nor empty. Other courses never reach the grid.
					if (mCourseBeanList.get(i).getContent() != null
							&& mCourseBeanList.get(i).getContent().getExamId() != null
							&& !"".equals(mCourseBeanList.get(i).getContent().getExamId())) {
						mCourseBeanList_exam.add(mCourseBeanList.get(i));
						// Exam ids are joined with commas, so ids "12" then "15" give "12,15".
						// Every detail screen receives this full list.
						if ("".equals(resourceId)) {
							resourceId = mCourseBeanList.get(i).getContent().getExamId();

						} else {
							resourceId = resourceId + "," + mCourseBeanList.get(i).getContent().getExamId();
						}
					}

				}
				listViewInit();
				break;

			case 2:
				// Only the reply "-1" opens the dialog, with the layout's own "re" texts, and only
				// while the screen is open.
				if ("-1".equals(islogin) && !isFinishing()) {
					showDialog("re");
				}

				break;
			case 3:
				// An empty banner list leaves the header hidden and starts no timer.
				if (mModeBannerBeans.size() > 0) {
					header.setVisibility(View.VISIBLE);
					initTitleView();
				}

				break;
			case 5:
				// Each tick moves one page on from the current one. onPageSelected then sets
				// picIndex to the selected position.
				pager.setCurrentItem(++picIndex, true);
				break;
			default:
				break;
			}
		};
	};
	private String islogin;
	private int height;
	private int width;
	private List<CourseBean> mCourseBeanList_exam = new ArrayList<CourseBean>();
	private String resourceId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_test);
		application = (ApplicationOfYY) this.getApplication();
		loginbean = application.getLoginbean();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 屏幕宽度（像素）
		height = dm.heightPixels; // 屏幕高度（像素）
		initView();
		initData();
	}

	/**
	 * Without a login bean no request is made, and the loading view stays on screen.
	 */
	private void initData() {
		if (loginbean != null) {
			// The user JSON is encrypted before sending. The course list comes back through
			// setCourseInterface, since this activity is the callback.
			new DealHttpUntils_3(this, this, Configs.ModelTestCode, new AESHelper().encrypt(loginbean.getUserInfoJson())).execute("");
		}
	}

	private void initTitleData() {
		new DealHttpUntils_3(this, new ModeBannerInterface() {

			@Override
			public void setModeBannerInterface(List<ModeBannerBean> modeBannerBeans) {
				// A null reply is dropped, so message 3 is only posted once mModeBannerBeans holds
				// a list.
				if (modeBannerBeans != null) {
					mModeBannerBeans = modeBannerBeans;
					mHandler.sendEmptyMessage(3);
				}
			}
		}, Configs.ModelBannerCode, Configs.GetModelBanner).execute("");
	}

	private void initView() {
		ImageView back = (ImageView) this.findViewById(R.id.title_img_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) this.findViewById(R.id.tv_title_title);
		contentTip = (TextView) this.findViewById(R.id.tv_content_tip);
		title.setText("模拟考场");
		mGridView = (GridView) findViewById(R.id.lv_model_test);
		loading_progress = this.findViewById(R.id.loading_progress);
		header = (RelativeLayout) findViewById(R.id.rl_title_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pointLayout = (LinearLayout) findViewById(R.id.points);
		pointTitle = (TextView) findViewById(R.id.title);
		// The header height is 5/14 of the screen width. For example, 1080 px gives 385.7, which
		// the cast truncates to 385.
		header.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, (int) (DensityUtil.getWidthInPx(this) * 5f / 14f)));

	}

	private void initTitleView() {
		if (mModeBannerBeans != null) {
			titleAdapter = new TitleAdapter(mModeBannerBeans, this);
			pager.setAdapter(titleAdapter);
			picSize = mModeBannerBeans.size();
			picIndex = 0;
			// Only with two or more banners are dots built and the slideshow timed. A single
			// banner just shows its trimmed title.
			if (picSize > 1) {
				handlePoints();
				// A repeated banner load cancels the old timer and task first, so two timers never
				// post message 5 at once.
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
				}
				timer = new Timer();
				task = new MTask();
				// The first tick comes after 1000 ms, then one every 3000 ms.
				timer.schedule(task, 1000, 3000);

			} else {
				pointTitle.setText(mModeBannerBeans.get(0).getTitle().trim());
			}
		}

	}

	/**
	 * Builds one light dot per banner and darkens the first. It keeps that first dot in last so
	 * onPageSelected can dim it on the next page change.
	 */
	private void handlePoints() {
		if (mModeBannerBeans == null || mModeBannerBeans.size() <= 0) {
			return;
		}
		pointTitle.setText(mModeBannerBeans.get(0).getTitle().trim());
		if (pointLayout.getChildCount() > 0) {
			pointLayout.removeAllViews();
		}
		for (int i = 0; i < mModeBannerBeans.size(); i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 3);
			point.setLayoutParams(params);
			point.setImageResource(R.drawable.point_light);
			pointLayout.addView(point, i);
		}
		last = (ImageView) pointLayout.getChildAt(0);
		last.setImageResource(R.drawable.point);
	}

	/**
	 * Runs on the Timer's own thread. It only posts message 5, so the page change itself happens
	 * on the main thread.
	 */
	private class MTask extends TimerTask {
		@Override
		public void run() {
			Message m = mHandler.obtainMessage(5);
			mHandler.sendMessage(m);
		}
	}

	private void listViewInit() {
		// With no exam courses, the tip text replaces the grid and the loading view is removed.
		if (mCourseBeanList_exam.size() > 0) {
			ModelTestAdapter adapter = new ModelTestAdapter(this, mCourseBeanList_exam);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ModelTestActivity.this, ModelTestNoidActivity.class);
					// A tap passes the chosen course, its end time, its exam id and the
					// comma-joined ids of all listed exams.
					intent.putExtra("bean", mCourseBeanList_exam.get(position));
					intent.putExtra("endTime", mCourseBeanList_exam.get(position).getEndTime());
					intent.putExtra("currentId", mCourseBeanList_exam.get(position).getContent().getExamId());
					intent.putExtra("resourceId", resourceId);
					startActivity(intent);
				}
			});

		} else {
			contentTip.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			loading_progress.setVisibility(View.GONE);
		}

	}

	/**
	 * 加载模考列表的头部布局
	 */
	private View getHeaderView() {
		View view = View.inflate(this, R.layout.item_model_test_header, null);

		return view;
	}

	@Override
	public void setCourseInterface(List<CourseBean> courseBeanList) {
		if (courseBeanList != null) {
			this.mCourseBeanList = courseBeanList;
			mHandler.sendEmptyMessage(CHAPTER_LIST);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Without banners there are no dots to update.
		if (mModeBannerBeans == null || mModeBannerBeans.size() <= 0) {
			return;
		}
		last.setImageResource(R.drawable.point_light);
		((ImageView) pointLayout.getChildAt(position % picSize)).setImageResource(R.drawable.point);
		pointTitle.setText(mModeBannerBeans.get(position % picSize).getTitle().trim());
		last = (ImageView) pointLayout.getChildAt(position % picSize);
		picIndex = position;
	}

	@Override
	protected void onDestroy() {
		// The slideshow timer ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	protected void onResume() {
		// The login state is checked on every return to the foreground, not just on first launch.
		isLogin();
		super.onResume();
	};

	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean bean = application.getLoginbean();
		// A missing login bean opens the "login" form of the dialog at once, with no network
		// request.
		if (bean == null) {
			showDialog("login");
		} else {
			// Sends the stored session string. Any non-null reply is kept in islogin, and message
			// 2 decides on the main thread whether to show the dialog.
			new DealHttpUntils_3(this, new IsLoginInterface() {

				@Override
				public void setIsLoginInterface(String info) {
					if (info != null) {
						islogin = info;
						mHandler.sendEmptyMessage(2);
					}

				}
			}, Configs.IsLoginConfigCode, "", bean.getWeijiemimsg()).execute("");
		}
	}

	private void showDialog(String type) {
		// Any earlier dialog is dismissed first, so repeated checks do not stack dialogs.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		// Any type other than "re" replaces the title and the right button text with the re-login
		// wording.
		if (!type.equals("re")) {
			TextView title = (TextView) dialogView.findViewById(R.id.common_dialog_title);
			title.setText("长时间未操作，需重新登录！");
			TextView re_login = (TextView) dialogView.findViewById(R.id.common_dialog_btn_right);
			re_login.setText("重新登录");
		}
		// The left button ends the whole process.
		dialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.exit(0);
				dialog.dismiss();
			}
		});
		// The right button finishes the activity held by the application object, then opens
		// LoginActivity.
		dialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ApplicationOfYY) getApplication()).getActivity().finish();
				startActivity(new Intent(ModelTestActivity.this, LoginActivity.class));

				dialog.dismiss();
			}
		});

		dialog.show();
		// The width is set after show(), at 80% of the screen width, so 1080 px gives 864.
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

		attributes.width = (int) (width * 0.8);

		dialog.getWindow().setAttributes(attributes);
		// Tapping outside cannot close the dialog; only its buttons act.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}
}
