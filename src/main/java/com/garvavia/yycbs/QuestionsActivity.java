/*
 * Runs the question-bank home screen: it shows answered, wrong and correct counts, an answered
 * percentage in a wave view, the user's rank and an unread-message badge, and it opens the
 * practice screens. onCreate reads shared state from ApplicationOfYY. If no test bank is cached
 * there, it joins the courses' exam ids into one string and requests the bank; otherwise it
 * fetches the rank and fills the header straight away. Each network reply arrives through a
 * DealHttpUntils_3 callback, is stored in a field, and is followed by a message code (0 bank, 2
 * login check, 7 messages, 20 rank) that mHandler turns into view updates. onResume refreshes the
 * rank and badge and re-checks the login.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.core.adpater.QuestionAdpater;
import com.garvavia.core.bean.AuthString;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.bean.RankBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.bean.TestItemBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.MessageInfoInterface;
import com.garvavia.core.inface.TestBankInterface;
import com.garvavia.core.inface.UserRankInterface;
import com.garvavia.core.wight.WaveLoadingView;
import com.garvavia.yycbs.widget.CustomDialog;
import com.garvavia.yycbs.widget.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题库主activity
 */
public class QuestionsActivity extends Activity implements View.OnClickListener,
		TestBankInterface {
	/**
	 * Maps an item index to its exam id so initHeaderView counts each exam id once; on a repeat
	 * call every id is already present, so the running totals below do not grow again.
	 */
	private Map<Integer, String> testMap = new HashMap<Integer, String>();
	private WaveLoadingView mWaterWaveView;
	private ImageView img_btn_paihangbang;
	private MyGridView gridView;
	private TextView answered, wrong, rightAnswered, rank;
	private List<CourseBean> mCourseBeanList;
	private ImageView mMessageIcon;
	private TextView mMessageCount;
	/**
	 * Comma-joined exam ids built by initData, for example "a,b" for two exam courses.
	 */
	private String resourceId = "";
	/**
	 * Running sums kept across initHeaderView calls; they are only ever added to.
	 */
	private int totalAnswered = 0;
	private int correctAnswered = 0;
	private int total = 0;
	private TestBankBean mTestBankBean;
	/**
	 * End time of the first exam course, sent with the test-bank request; null if there is no exam
	 * course.
	 */
	private String endTime;
	/**
	 * Last login-check reply; a value of "-1" makes the handler show the re-login dialog.
	 */
	private String islogin;
	private TabHost tabHost;// 主界面底部菜单
	private Dialog dialog;
	private RadioButton radiobutton;// 我的信息
	private MessageBean messageBean;
	private LoginBean userBean;
	private int width, height;
	private RankBean mRankBean;
	/**
	 * Only courses whose content has a non-empty exam id.
	 */
	private List<CourseBean> mCourseBeanList_exam = new ArrayList<CourseBean>();
	private ApplicationOfYY application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionmainactivity);
		// The message, course, login and test-bank objects and the tab widgets are shared through
		// the application object, so other screens see the same instances.
		application = (ApplicationOfYY) getApplication();
		messageBean = application.getMessageBean();
		mCourseBeanList = application.getCourseBeanList();
		userBean = application.getLoginbean();
		mTestBankBean = application.getTestBankBean();
		tabHost = application.getTabHost();
		radiobutton = application.getMyinfo();
		// Only the width is used later, to size the dialog at 80% of the screen.
		DisplayMetrics metric = new DisplayMetrics();// 初始化屏幕宽高
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		initView();
		// A cached bank skips the network request; only the rank is fetched.
		if (mTestBankBean == null)
			initData();
		else {
			getRankData();
			initHeaderView();
		}
	}

	/**
	 * 获得排名数据
	 */
	private void getRankData() {
		// With no auth string, nothing is requested and the rank label keeps its current text.
		String auth = application.getUserAuth();
		if (auth != null) {
			// The user-info JSON is encrypted and sent with the request, while the auth string is
			// encrypted into the URL.
			String ezmsso = new AESHelper().encrypt(userBean.getUserInfoJson());
			String url = String.format(Configs.GetUserRank,
					new AESHelper().encrypt(auth)).trim();
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new UserRankInterface() {

						@Override
						public void setOnUserRankInterface(RankBean bean) {
							// A null reply is ignored, so a rank shown earlier stays on screen.
							if (bean != null) {
								mRankBean = bean;
								mHandler.sendEmptyMessage(20);
							}
						}
					}, Configs.UserRankCode, url, ezmsso);
			dealHttpUntils_3.execute("");
		}
	}

	/**
	 * 根据题库数据统计答题情况并显示
	 */
	private void initHeaderView() {
		// Example: items (total 50, answered 20, right 15) and (total 30, answered 10, right 6)
		// give total 80, answered 30, correct 21 and wrong 9. The percentage is 30*100/80 = 37 by
		// integer division, and the progress value is 63.
		for (int i = 0; i < mTestBankBean.getTestItemBean().size(); i++) {
			if (!testMap.containsValue(mTestBankBean.getTestItemBean().get(i)
					.getExamid())) {
				// Integer.valueOf throws NumberFormatException if a count string is not numeric.
				total += Integer.valueOf(mTestBankBean.getTestItemBean().get(i)
						.getTotal());// 分总数
				correctAnswered += Integer.valueOf(mTestBankBean
						.getTestItemBean().get(i).getRighted());
				totalAnswered += Integer.valueOf(mTestBankBean.getTestItemBean()
						.get(i).getAnswered());// 总答题数
				testMap.put(i, mTestBankBean.getTestItemBean().get(i).getExamid());
			}
		}
		answered.setText("" + totalAnswered);
		wrong.setText("" + (totalAnswered - correctAnswered));
		rightAnswered.setText("" + correctAnswered);
		if (totalAnswered != 0) {
			mWaterWaveView.setTopTitle(totalAnswered * 100 / total + "%");
			// The progress value is the unanswered share, which is 100 minus the answered
			// percentage.
			mWaterWaveView.setProgressValue(100 - totalAnswered * 100 / total);
		} else {
			mWaterWaveView.setTopTitle("0%");
			mWaterWaveView.setProgressValue(100);
		}
		// A rank that has already arrived stays; otherwise "暂无" until it does.
		if (mRankBean == null || mRankBean.getRank() == null)
			rank.setText("暂无");
	}

	/**
	 * 从课程列表中收集考试ID并请求题库数据
	 */
	private void initData() {
		// With a null course list no request is made and the header stays empty.
		if (mCourseBeanList != null) {
			for (int i = 0; i < mCourseBeanList.size(); i++) {
				// Skips courses with null content or a null or empty exam id.
				if (mCourseBeanList.get(i).getContent() != null
						&& mCourseBeanList.get(i).getContent().getExamId() != null
						&& !"".equals(mCourseBeanList.get(i).getContent()
								.getExamId())) {
					mCourseBeanList_exam.add(mCourseBeanList.get(i));
					// The first id is taken alone so the joined string has no leading comma.
					if ("".equals(resourceId))
						resourceId = mCourseBeanList.get(i).getContent()
								.getExamId();
					else
						resourceId = resourceId
								+ ","
								+ mCourseBeanList.get(i).getContent()
										.getExamId();
				}
			}
			// Runs even when no exam id was found, in which case it sends an empty resourceId.
			getnetData();
		}
	}

	/**
	 * 去服务器请求数据
	 */
	private void getnetData() {
		if (userBean != null) {
			// Leaves endTime as it was when the list is empty.
			if (mCourseBeanList_exam != null && mCourseBeanList_exam.size() > 0)
				endTime = mCourseBeanList_exam.get(0).getEndTime();
			String userIp = userBean.getUserIp();
			String username = userBean.getUsername();
			String userid = userBean.getUserId();
			String ezmsso = new AESHelper().encrypt(userBean.getUserInfoJson());
			// Builds the auth JSON from the current time, end time, exam ids and user fields, then
			// encrypts it into the URL. The reply reaches setTestBankInterface because this
			// activity is passed as the callback.
			String auth = AuthString.getAuthJsonTikuData(getCurrentTime(),
					endTime, resourceId, userIp, userid, username);
			String url = String.format(Configs.GetTikuTest,
					new AESHelper().encrypt(auth)).trim();
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					this, Configs.TestCode, url, ezmsso);
			dealHttpUntils_3.execute("");
		} else
			showDialog("login");
	}

	private void initView() {
		// The back icon switches the shared tab host to "myinfo" and checks the matching radio
		// button.
		ImageView leftIcon = (ImageView) findViewById(R.id.title_img_back);
		leftIcon.setBackgroundResource(R.drawable.ic_jump_profil_1);
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("myinfo");
				radiobutton.setChecked(true);
			}
		});
		((TextView) findViewById(R.id.tv_title_title)).setText("金题库");
		mWaterWaveView = (WaveLoadingView) findViewById(R.id.wave_view);
		mWaterWaveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QuestionsActivity.this,
						RandomTestActivity.class);
				// The type extra selects the mode in RandomTestActivity: the wave view passes 6,
				// the rank label passes 7, and grid positions 0, 1, 3, 4 and 5 pass their own
				// index.
				intent.putExtra("type", 6);
				startActivity(intent);
			}

		});
		gridView = (MyGridView) findViewById(R.id.ti_menu_icon);
		QuestionAdpater adpater = new QuestionAdpater(this);
		gridView.setAdapter(adpater);
		answered = (TextView) findViewById(R.id.tv_answered);
		wrong = (TextView) findViewById(R.id.tv_wrong);
		rank = (TextView) findViewById(R.id.tv_rank);
		mMessageIcon = (ImageView) findViewById(R.id.iv_title_right);
		mMessageIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QuestionsActivity.this,
						WebViewDetailActivity.class);
				intent.putExtra("url", Configs.GetMessageList);
				intent.putExtra("type", 0);
				startActivity(intent);
			}

		});
		mMessageCount = (TextView) findViewById(R.id.tv_message_count);
		// Shows the cached unread count, or fetches it when none is cached; a count of zero or
		// less hides the badge.
		if (messageBean != null) {
			int count = Integer.valueOf(messageBean.getCount());
			if (count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText(count + "");
			} else
				mMessageCount.setVisibility(View.INVISIBLE);
		} else {
			getMessageInfo();
		}
		// This must be looked up before initHeaderView runs, which onCreate ensures by calling
		// initView first.
		rightAnswered = (TextView) findViewById(R.id.tv_right);
		rank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QuestionsActivity.this,
						RandomTestActivity.class);
				intent.putExtra("type", 7);
				startActivity(intent);
			}

		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				switch (position) {
				case 0:
					intent.setClass(QuestionsActivity.this,
							RandomTestActivity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(QuestionsActivity.this,
							RandomTestActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					break;
				case 2:
					// Position 2 opens ModelTestActivity instead of a RandomTestActivity mode.
					startActivity(new Intent(QuestionsActivity.this,
							ModelTestActivity.class));
					break;
				case 3:
					intent.setClass(QuestionsActivity.this,
							RandomTestActivity.class);
					intent.putExtra("type", 3);
					startActivity(intent);
					break;
				case 4:
					intent.setClass(QuestionsActivity.this,
							RandomTestActivity.class);
					intent.putExtra("type", 4);
					startActivity(intent);
					break;
				case 5:
					intent.setClass(QuestionsActivity.this,
							RandomTestActivity.class);
					intent.putExtra("type", 5);
					startActivity(intent);
					break;
				}
			}
		});

	}

	/**
	 * 去服务器获得消息
	 */
	private void getMessageInfo() {
		// Without a logged-in user the badge is left as it is.
		if (userBean != null) {
			String ezmsso = new AESHelper().encrypt(userBean.getUserInfoJson());

			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new MessageInfoInterface() {

						@Override
						public void setOnMessageInfo(MessageBean bean) {
							if (bean != null) {
								messageBean = bean;
								// Code 7 makes the handler store the bean in the application and
								// update the badge.
								mHandler.sendEmptyMessage(7);
							}
						}
					}, Configs.MessageCode, ezmsso);
			dealHttpUntils_3.execute("");
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is handled, so clicks routed here do nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * 获得当前时间
	 * 
	 * @return
	 */
	public String getCurrentTime() {
		// Formats the time as year-month-day hours:minutes:seconds in the default time zone;
		// getnetData passes it into the request auth.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * 接受textbank的返回值
	 */
	@Override
	public void setTestBankInterface(TestBankBean bean) {
		// Only a msg of exactly "success" is accepted; any other reply is dropped and the header
		// stays as it was.
		if (bean != null && bean.getMsg() != null
				&& !"".equals(bean.getMsg()))
			if (bean.getMsg().equals("success")) {
				mTestBankBean = bean;
				mHandler.sendEmptyMessage(0);
			}

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the rank is requested again each time the screen returns.
		getRankData();
		// Rereads the bean because the handler's case 7 or another screen may have replaced it in
		// the application.
		messageBean = application.getMessageBean();
		if (messageBean != null) {
			int count = Integer.valueOf(messageBean.getCount());
			if (count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText(count + "");
			} else
				mMessageCount.setVisibility(View.INVISIBLE);
		}
		// The login check also runs on every resume; with no stored login it shows the login
		// dialog at once.
		isLogin();
		super.onResume();
	}

	/**
	 * 判断是否已经登录
	 */
	private void isLogin() {
		// The stored token is sent for checking, and its reply is handled as code 2.
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		if (loginbean == null) {
			showDialog("login");
		} else {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new IsLoginInterface() {

						@Override
						public void setIsLoginInterface(String info) {
							if (info != null) {
								islogin = info;
								mHandler.sendEmptyMessage(2);
							}
						}
					}, Configs.IsLoginConfigCode, "", loginbean.getWeijiemimsg());
			dealHttpUntils_3.execute("");
		}
	}

	/**
	 * 显示提示框，是否重新登录还是退出应用
	 */
	private void showDialog(String type) {
		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);

		// Any type other than "re" replaces the layout's title and right-button text; "re" keeps
		// the layout's own text.
		if (!type.equals("re")) {
			((TextView) dialogView.findViewById(R.id.common_dialog_title))
					.setText("长时间未操作，需重新登录！");
			((TextView) dialogView.findViewById(R.id.common_dialog_btn_right))
					.setText("重新登录");
		}
		dialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The left button ends the whole process.
						System.exit(0);
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((ApplicationOfYY) getApplication()).getActivity().finish();
						startActivity(new Intent(QuestionsActivity.this,
								LoginActivity.class));
						dialog.dismiss();
					}
				});
		// A dialog still shown from an earlier call is closed before the field takes the new one.
		if (dialog != null)
			dialog.dismiss();
		dialog = alertDialog;
		dialog.show();
		// 调整dialog背景大小
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);

		// Touching outside the dialog does not close it, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	/**
	 * Created with the activity on the main thread, so the views are updated on that thread.
	 * Overriding dispatchMessage bypasses handleMessage.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:// 如果网络请求返回数据
				// Caching the bank in the application lets a later onCreate skip the request.
				// initHeaderView then adds only exam ids not yet counted.
				application.setTestBankBean(mTestBankBean);
				initHeaderView();
				break;
			// If the check reply is not "-1", nothing is shown.
			case 2:
				// Only a reply of "-1" prompts for a new login, on a screen still open.
				if ("-1".equals(islogin) && !isFinishing()) {
					showDialog("re");
				}
				break;
			case 7:// 获得消息数
				if (messageBean != null) {
					application.setMessageBean(messageBean);
					int count = Integer.valueOf(messageBean.getCount());
					if (count > 0) {
						mMessageCount.setVisibility(View.VISIBLE);
						mMessageCount.setText(count + "");
					} else
						mMessageCount.setVisibility(View.INVISIBLE);
				}

				break;
			// Sent only after getRankData stored a non-null bean; a null rank leaves the label
			// unchanged.
			case 20:
				// 获得自己排名
				if (mRankBean.getRank() != null)
					rank.setText(mRankBean.getRank() + "");
				break;
			}
		}
	};

}
