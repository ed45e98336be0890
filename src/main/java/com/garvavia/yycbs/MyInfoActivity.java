/*
 * Shows the user's profile screen. It reads the saved exam direction, the play and download
 * switches and the cache size from local storage, fills the views, and sends each row tap to
 * another screen. Server work (the session check, logout, exam time and message count) goes
 * through DealHttpUntils_3. Its callbacks store the result in a field and send a numbered message
 * to mHandler, which then updates the views. Logout is a chain: a tap sets isLogoutAction, the
 * session check runs first, and only a live session goes on to the logout request and then to
 * wiping the saved login data. Cache clearing runs on a worker thread and reports back through the
 * same handler.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.LogoutBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseDataInterface;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.LogoutInterface;
import com.garvavia.core.inface.MessageInfoInterface;
import com.garvavia.untils.APPUtitls;
import com.garvavia.untils.FileUtils;
import com.garvavia.untils.ImageLoader;
import com.garvavia.yycbs.widget.CustomDialog;
import com.garvavia.yycbs.widget.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 我的 —— 我的资料
 */
public class MyInfoActivity extends Activity implements
		OnClickListener, IsLoginInterface, LogoutInterface {

	/**
	 * Set only by a tap on the logout button and reset in onResume. Message 0 uses it to tell a
	 * plain session check from one that should go on to log out.
	 */
	private boolean isLogoutAction = false;
	private TabHost tabHost;
	// 准考方向
	private TextView examDir;
	// 报考倒计时
	private TextView examData;
	
	/**
	 * Shows the cache size in megabytes with two decimals.
	 */
	private TextView cache;
	
	/**
	 * Unread message badge, visible only when the count is above zero.
	 */
	private TextView mMessageCount;
	
	/**
	 * Screen width in pixels, used to size both dialogs.
	 */
	private int width;
	private int height;

	/**
	 * Raw reply of the session check; the handler treats "-1" as an expired session.
	 */
	private String islogin;

	private LoginBean loginbean;

	/**
	 * Preferences file holding the play switch under "status_1" and the download switch under
	 * "status_2", each 0 for off and any other value for on.
	 */
	public static final String NETSTATUS = "net_status";
	private SharedPreferences sharedPreferences;

	/**
	 * Full paths built from the external storage root plus the Configs paths. The two folders are
	 * always sized together and deleted together.
	 */
	private String dirJson;
	private String dirImage;
	/**
	 * The dialog currently shown. The button listeners close it through this field, so it is
	 * assigned before show.
	 */
	private Dialog dialog;
	/**
	 * Loading dialog shown while the cache is cleared and closed by message 3.
	 */
	private LoadingDialog pb;

	private LinearLayout ll_xuexixiaoguotongji;
	private LinearLayout ll_xuexilishijilu;
	private LinearLayout ll_lixianhuancun;

	private CourseDataBean courseDataBean;

	private ApplicationOfYY application;

	private LogoutBean logout;

	/**
	 * Preferences file wiped in full by clearLocalData on a successful logout.
	 */
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private SharedPreferences MyPreferences;

	private DecimalFormat decimalFormat;
	/**
	 * Cache size in MB, computed in onCreate before the views exist so initView can display it;
	 * stays 0.0 if measuring throws.
	 */
	private double cacheSize;

	/**
	 * Used as both the file name and the key for the exam direction: -1 for none chosen, 0 or 1
	 * for the two directions.
	 */
	public static final String ExamDir = "exam_dir";
	private SharedPreferences examDirPreferences;

	private int examDirChoice;
	private String sessionId;

	private ImageView allowPlay;
	private ImageView notAllowPlay;

	private ImageView allowDown;
	private ImageView notAllowDown;

	/**
	 * In-memory copies of the two switches. A tap flips them and commitStatus writes them back.
	 */
	private boolean playAllowed = false;
	private boolean downAllowed = false;

	private int playStatus;
	private int downStatus;
	
	private MessageBean messageBean;

	/**
	 * Message codes: 0 is the session check reply, 1 the logout reply, 2 the exam time, 3 cache
	 * cleared and 7 the message count. The handler is created with the activity, so
	 * dispatchMessage runs on that thread; the callbacks and the worker thread reach the views
	 * only through it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// "-1" means the session expired, so the re-login dialog opens with the layout's
				// default texts. Otherwise logout goes on only when a logout tap started this
				// check.
				if ("-1".equals(islogin)) {
					showReLoginDialog("re");
				} else {
					// 登录未过期
					if (isLogoutAction) {

						logoutServer();
					}
				}
				break;
			case 1:
				if (logout.getMsg() != null && !"".equals(logout.getMsg())) {

					// Only this exact message counts as success. Any other non-empty message is
					// just shown as a toast, and an empty or null one shows nothing.
					if ("退出成功".equals(logout.getMsg())) {

						Toast.makeText(MyInfoActivity.this,
								logout.getMsg() + "", Toast.LENGTH_SHORT).show();

						// 跳转到登陆页面
						clearLocalData();

						startActivity(new Intent(MyInfoActivity.this,
								LoginActivity.class));

					} else {

						Toast.makeText(MyInfoActivity.this,
								logout.getMsg() + "", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				// Caching the bean in the application lets initView skip the request the next time
				// this screen is built.
				application.setCourseDataBean(courseDataBean);
				examData.setText(application.getCourseDataBean().getExamtime());
				break;
				
			case 3:
				// Closes the loading dialog opened by the clear-cache button before reporting the
				// result.
				if(pb != null) {
					pb.dismiss();
				}
				try {
					cacheSize = (FileUtils.getFileSize(new File(dirJson)) + FileUtils
							.getFileSize(new File(dirImage)))
							/ 1024.0 / 1024.0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				cache.setText("0.00MB");
				Toast.makeText(MyInfoActivity.this, "清理完成！", Toast.LENGTH_SHORT).show();
				break;
				
			case 7:
				if(messageBean != null) {
					// Stored in the application so onResume and later screens reuse the count
					// without a request.
					application.setMessageBean(messageBean);
					int count = Integer.valueOf(messageBean.getCount());
					// A count of zero or less hides the badge with INVISIBLE, so it keeps its
					// space in the layout.
					if(count > 0) {
						mMessageCount.setVisibility(View.VISIBLE);
						mMessageCount.setText(String.valueOf(count));
					} else {
						mMessageCount.setVisibility(View.INVISIBLE);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Reads the screen size, the shared state from the application and the saved settings, and
	 * measures the cache before initView, because initView displays cacheSize and the switch
	 * states.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myinfo);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.width = metric.widthPixels;
		this.height = metric.heightPixels;
		application = (ApplicationOfYY) MyInfoActivity.this
				.getApplicationContext();
		loginbean = application.getLoginbean();
		messageBean = application.getMessageBean();
		examDirPreferences = getSharedPreferences(ExamDir, MODE_PRIVATE);
		examDirChoice = examDirPreferences.getInt(ExamDir, -1);
		// 读取播放，下载的开关状态
		sharedPreferences = getSharedPreferences(MyInfoActivity.NETSTATUS, MODE_PRIVATE);
		playStatus = sharedPreferences.getInt("status_1", 0);
		downStatus = sharedPreferences.getInt("status_2", 0);
		this.dirJson = Environment.getExternalStorageDirectory()
				+ Configs.jsonpath;
		dirImage = Environment.getExternalStorageDirectory()
				+ Configs.imagepath;
		//第一次计算缓存
		try {
			// Adds the byte sizes of both folders and converts them to MB. For example, 3,145,728
			// bytes gives 3,145,728 / 1024 / 1024 = 3.0, shown later as "3.00MB".
			cacheSize = (FileUtils.getFileSize(new File(dirJson)) + FileUtils
					.getFileSize(new File(dirImage)))
					/ 1024.0 / 1024.0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.initView();
	}

	/**
	 * Runs each time the screen returns. It rereads what other screens may have changed: cache
	 * size, message count, exam direction and switches. It also starts a session check with
	 * isLogoutAction false, so an expired session brings up the re-login dialog and a live one
	 * leads to nothing more. decimalFormat already exists because onCreate calls initView first.
	 */
	@Override
	protected void onResume() {
		//计算缓存
		double currentCacheSize;
		try {
			currentCacheSize = (FileUtils.getFileSize(new File(dirJson)) + FileUtils
					.getFileSize(new File(dirImage)))
					/ 1024.0 / 1024.0;
			// If measuring throws, the label keeps its previous text.
			cache.setText(decimalFormat.format(currentCacheSize) + "MB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取消息
		messageBean = application.getMessageBean();
		if(messageBean != null) {
			int count = Integer.valueOf(messageBean.getCount());
			if(count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText(String.valueOf(count));
			} else {
				mMessageCount.setVisibility(View.INVISIBLE);
			}
		}
		// 获取设置的考试方向
		examDirChoice = examDirPreferences.getInt(ExamDir, -1);
		// Any value other than 0 or 1, including the default -1, shows the prompt text.
		if (examDirChoice == 0) {
			examDir.setText("药学");
		} else if (examDirChoice == 1) {
			examDir.setText("中药学");
		} else {
			examDir.setText("请选择");
		}
		// 初始化登录状态
		isLogoutAction = false;
		isLogin();
		// 获取播放，下载的开关状态
		playStatus = sharedPreferences.getInt("status_1", 0);
		downStatus = sharedPreferences.getInt("status_2", 0);
		if (playStatus == 0) {
			allowPlay.setVisibility(View.GONE);
			notAllowPlay.setVisibility(View.VISIBLE);
			playAllowed = false;
		} else {
			allowPlay.setVisibility(View.VISIBLE);
			notAllowPlay.setVisibility(View.GONE);
			playAllowed = true;
		}
		if (downStatus == 0) {
			allowDown.setVisibility(View.GONE);
			notAllowDown.setVisibility(View.VISIBLE);
			downAllowed = false;
		} else {
			allowDown.setVisibility(View.VISIBLE);
			notAllowDown.setVisibility(View.GONE);
			downAllowed = true;
		}
		super.onResume();
	}

	/**
	 * Finds each row and makes this activity its click listener, so onClick dispatches by view id.
	 * It also fills the labels from the state loaded in onCreate. The message count and exam time
	 * are requested from the server only when the application holds no cached bean.
	 */
	private void initView() {

		ll_xuexilishijilu = (LinearLayout) findViewById(R.id.ll_xuexilishijilu);
		ll_xuexilishijilu.setOnClickListener(this);
		
		ll_lixianhuancun = (LinearLayout) findViewById(R.id.ll_lixianhuancun);
		ll_lixianhuancun.setOnClickListener(this);

		// 意见反馈
		LinearLayout ll_yijianfankui = (LinearLayout) findViewById(R.id.ll_yijianfankui);
		ll_yijianfankui.setOnClickListener(this);

		// 报考方向
		LinearLayout ll_baokaofangxiang = (LinearLayout) findViewById(R.id.ll_baokaofangxiang);
		ll_baokaofangxiang.setOnClickListener(this);

		// 关于药考啦
		LinearLayout ll_guanyuyaokaola = (LinearLayout) findViewById(R.id.ll_guanyuyaokaola);
		ll_guanyuyaokaola.setOnClickListener(this);

		// 常见问题
		LinearLayout ll_changjianwenti = (LinearLayout) findViewById(R.id.ll_changjianwenti);
		ll_changjianwenti.setOnClickListener(this);
		
		//学习历史记录
		LinearLayout ll_xuexilishijilu = (LinearLayout) findViewById(R.id.ll_xuexilishijilu);
		ll_xuexilishijilu.setOnClickListener(this);

		// 清除缓存
		LinearLayout ll_qingchuhuancun = (LinearLayout) findViewById(R.id.ll_qingchuhuancun);
		ll_qingchuhuancun.setOnClickListener(this);
		//我的订单
		LinearLayout ll_my_order = (LinearLayout) findViewById(R.id.ll_my_order);
		ll_my_order.setOnClickListener(this);
		//修改密码
		LinearLayout ll_change_code = (LinearLayout) findViewById(R.id.ll_change_code);
		ll_change_code.setOnClickListener(this);
		//帐号设置
		LinearLayout ll_account_setting = (LinearLayout) findViewById(R.id.ll_account_setting);
		ll_account_setting.setOnClickListener(this);
		ImageView iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
		ImageView mMessageIcon = (ImageView) findViewById(R.id.iv_title_right);
		// The message icon has its own listener that opens the message list in the web view
		// screen.
		mMessageIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyInfoActivity.this,WebViewDetailActivity.class);
				intent.putExtra("url", Configs.GetMessageList);
				intent.putExtra("type", 0);
				MyInfoActivity.this.startActivity(intent);
			}
		});
		mMessageCount = (TextView) findViewById(R.id.tv_message_count);
		if(messageBean != null) {
			int count = Integer.valueOf(messageBean.getCount());
			if(count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText(String.valueOf(count));
			} else {
				mMessageCount.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no cached count, the server is asked; message 7 fills the badge once the reply
			// arrives.
			getMessageInfo();
		}
		cache = (TextView) findViewById(R.id.tv_cache_size);
		// 缓存大小
		decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		cache.setText(decimalFormat.format(cacheSize) + "MB");
		// 注销
		TextView logout = (TextView) findViewById(R.id.tv_logout);
		logout.setOnClickListener(this);
		// 当前版本号
		TextView versionCode = (TextView) findViewById(R.id.tv_current_version_code);
		versionCode.setText(APPUtitls.getAppVersion(this) + "");
		// 准考方向
		examDir = (TextView) findViewById(R.id.tv_exam_data_chose);

		ll_xuexixiaoguotongji = (LinearLayout) findViewById(R.id.ll_xuexixiaoguotongji);
		ll_xuexixiaoguotongji.setOnClickListener(this);

		// 准考日期
		examData = (TextView) findViewById(R.id.tv_exam_data);
		if (application.getCourseDataBean() != null) {
			
			examData.setText(application.getCourseDataBean().getExamtime());
			
		} else {
			getExamTime();
		}

		if (examDirChoice == 0) {
			examDir.setText("药学");
		} else if (examDirChoice == 1) {
			examDir.setText("中药学");
		} else {
			examDir.setText("请选择");
		}

		RelativeLayout isAllowPlay = (RelativeLayout) findViewById(R.id.rl_is_allow_play);
		isAllowPlay.setOnClickListener(this);
		allowPlay = (ImageView) findViewById(R.id.iv_yes_play);
		notAllowPlay = (ImageView) findViewById(R.id.iv_no_play);
		// A status of 0 means off and shows the off icon; any other stored value means on.
		if (playStatus == 0) {
			allowPlay.setVisibility(View.GONE);
			notAllowPlay.setVisibility(View.VISIBLE);
			playAllowed = false;
		} else {
			allowPlay.setVisibility(View.VISIBLE);
			notAllowPlay.setVisibility(View.GONE);
			playAllowed = true;
		}
		RelativeLayout isAllowDown = (RelativeLayout) findViewById(R.id.rl_is_allow_down);
		isAllowDown.setOnClickListener(this);
		allowDown = (ImageView) findViewById(R.id.iv_yes_down);
		notAllowDown = (ImageView) findViewById(R.id.iv_no_down);
		if (downStatus == 0) {
			allowDown.setVisibility(View.GONE);
			notAllowDown.setVisibility(View.VISIBLE);
			downAllowed = false;
		} else {
			allowDown.setVisibility(View.VISIBLE);
			notAllowDown.setVisibility(View.GONE);
			downAllowed = true;
		}
	}
	//获取消息总数
	private void getMessageInfo() {
		// Needs a logged-in user; the request carries the user info JSON encrypted by AESHelper. A
		// null reply is ignored, so the badge stays as it is.
		if(loginbean != null) {
			String ezmsso = new AESHelper().encrypt(loginbean.getUserInfoJson());
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new MessageInfoInterface() {
						
						@Override
						public void setOnMessageInfo(MessageBean bean) {
							if(bean != null) {
								messageBean = bean;
								mHandler.sendEmptyMessage(7);
							}
						}
					}, Configs.MessageCode, ezmsso);
			dealHttpUntils_3.execute("");
		}
	}

	/**
	 * 获取考试时间、
	 */
	private void getExamTime() {
		// Without a login bean no request is made and the exam time label keeps its layout text. A
		// non-null reply is handed to message 2.
		if (loginbean != null) {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(
					MyInfoActivity.this, new CourseDataInterface() {

						@Override
						public void setCourseDataInterface(CourseDataBean bean) {
							if (bean != null) {

								courseDataBean = bean;

								mHandler.sendEmptyMessage(2);
							}
						}
					}, Configs.CourseDataCode, new AESHelper().encrypt(loginbean.getUserInfoJson()));
			dealHttpUntils_3.execute("");
		}
	}

	/**
	 * The activity itself is the LogoutInterface, so the reply arrives in setLogoutInterface. Uses
	 * the loginbean field read in onCreate.
	 */
	protected void logoutServer() {

		// 向服务器发送退出请求
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(
				MyInfoActivity.this, MyInfoActivity.this, Configs.LogoutConfigCode,
				new AESHelper().encrypt(loginbean.getUserInfoJson()), "", "");

		dealHttpUntils_3.execute("");
	}

	private void clearLocalData() {

		// Clears every key in the config preferences; commit writes synchronously, so the data is
		// gone before the login screen starts.
		MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);

		SharedPreferences.Editor edit = MyPreferences.edit();

		edit.clear();
		edit.commit();
		application.setLoginbean(null);

		// Finishes the activity returned by application.getActivity(), as well as dropping the
		// login bean above.
		application.getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One Intent is built up front and filled by each case. Cases that do not open a screen
		// leave it unused.
		Intent intent = new Intent();
		switch (id) {
		case R.id.iv_avatar:
			intent.setClass(this, WebViewDetailActivity.class);
			intent.putExtra("url", Configs.PersonalInfo);
			intent.putExtra("type", 0);
			this.startActivity(intent);
			break;
		case R.id.ll_xuexixiaoguotongji: //学习效果统计
			intent.setClass(MyInfoActivity.this, LearnEffertActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_my_order:
			intent.setClass(this, WebViewDetailActivity.class);
			intent.putExtra("url", Configs.GetMyOrder);
			intent.putExtra("type", 0);
			this.startActivity(intent);
			break;
		case R.id.ll_change_code:
			intent.setClass(this, WebViewDetailActivity.class);
			intent.putExtra("url", Configs.ChangeCode);
			intent.putExtra("type", 0);
			this.startActivity(intent);
			break;
		case R.id.ll_account_setting:
			intent.setClass(MyInfoActivity.this, WebViewDetailActivity.class);
			intent.putExtra("url", Configs.AcountSetting);
			intent.putExtra("type", 0);
			this.startActivity(intent);
			break;
		case R.id.ll_xuexilishijilu:
			intent.setClass(MyInfoActivity.this, CouponActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_baokaofangxiang:
			intent.setClass(MyInfoActivity.this, ExameChoseActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_lixianhuancun:
			intent.setClass(MyInfoActivity.this, DownOPActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rl_is_allow_play:
			// Flips the flag, the stored status and the two icons together, then saves. For
			// example, on (1) becomes off (0) with the off icon shown.
			if (playAllowed) {
				allowPlay.setVisibility(View.GONE);
				notAllowPlay.setVisibility(View.VISIBLE);
				playStatus = 0;
				playAllowed = false;
			} else {
				allowPlay.setVisibility(View.VISIBLE);
				notAllowPlay.setVisibility(View.GONE);
				playStatus = 1;
				playAllowed = true;
			}
			commitStatus();
			break;
		case R.id.rl_is_allow_down:
			if (downAllowed) {
				allowDown.setVisibility(View.GONE);
				notAllowDown.setVisibility(View.VISIBLE);
				downStatus = 0;
				downAllowed = false;
			} else {
				allowDown.setVisibility(View.VISIBLE);
				notAllowDown.setVisibility(View.GONE);
				downStatus = 1;
				downAllowed = true;
			}
			commitStatus();
			break;

		case R.id.ll_qingchuhuancun:
			showClearCacheDialog();
			// 将json和ImageCache文件全部删除，files
			break;
			
		case R.id.ll_changjianwenti:
			intent.setClass(MyInfoActivity.this, SomeQuestionActivity.class);
			this.startActivity(intent);
			
			break;
		case R.id.ll_yijianfankui:
			intent.setClass(MyInfoActivity.this, SuggestActivity.class);
			this.startActivity(intent);
			break;

		case R.id.ll_guanyuyaokaola:
			
			intent.setClass(MyInfoActivity.this, AboutUsActivity.class);
			this.startActivity(intent);
			break;

		case R.id.tv_logout:

			// Marks this check as a logout request so that message 0 goes on to logoutServer.
			isLogoutAction = true;
			logout();

			break;
		default:
			break;
		}
	}

	private void commitStatus() {
		// Writes both switches at once with commit, so the stored values match the fields before
		// onResume reads them back.
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putInt("status_1", playStatus);
		ed.putInt("status_2", downStatus);
		ed.commit();
	}

	private void logout() {

		// With no login bean the server is skipped and the dialog opens with its changed title and
		// button text.
		if (loginbean != null) {
			isLogin();
		} else {
			// 弹出重新登录对话框
			showReLoginDialog("login");
		}
	}

	/**
	 * 是否过期
	 */
	private void isLogin() {
		// Reads the login bean fresh from the application rather than the field, so a bean cleared
		// elsewhere is noticed. With none, it finishes the activity held by the application and
		// opens the login screen. Otherwise it sends the check with getWeijiemimsg, and the reply
		// comes back to setIsLoginInterface.
		ApplicationOfYY application = (ApplicationOfYY) MyInfoActivity.this
				.getApplicationContext();
		LoginBean loginbean = application.getLoginbean();

		if (loginbean == null) {

			application.getActivity().finish();
			startActivity(new Intent(this, LoginActivity.class));
		} else {

			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					MyInfoActivity.this, Configs.IsLoginConfigCode, "", loginbean.getWeijiemimsg());

			dealHttpUntils_3.execute("");
		}

	}

	@Override
	public void setIsLoginInterface(String info) {
		// A null reply sends no message, and islogin keeps its earlier value.
		if (info != null) {
			islogin = info;
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void setLogoutInterface(LogoutBean logoutBean) {
		// A null reply is ignored, so no toast appears and the user stays on this screen.
		if (logoutBean != null) {
			this.logout = logoutBean;
			mHandler.sendEmptyMessage(1);
		}
	}

	// re登陆
	private void showReLoginDialog(String type) {

		// Type "re" keeps the layout's own title and button text; any other value swaps them for
		// the long-idle text. The left button ends the whole process with System.exit(0). The
		// right one finishes the activity held by the application and opens the login screen.
		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);

		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);

		if (!type.equals("re")) {
			// 更改标题
			((TextView) dialogView.findViewById(R.id.common_dialog_title))
					.setText("长时间未操作，需重新登录！");
			// 更改确定按钮文字
			((TextView) dialogView.findViewById(R.id.common_dialog_btn_right))
					.setText("重新登录");
		}

		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						System.exit(0);
						dialog.dismiss();
					}
				});

		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						application.getActivity().finish();

						startActivity(new Intent(MyInfoActivity.this,
								LoginActivity.class));

						dialog.dismiss();
					}
				});
		dialog = alertDialog;
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// Eighty percent of the screen width, for example 1080 px gives 864 px.
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);

		// 点空白处不消失
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}
	
	/**
	 * Reuses the re-login layout with a new title and button text. The left button only closes the
	 * dialog. The right one shows a loading dialog and closes the confirm dialog at once, while
	 * the deletion continues on a new thread.
	 */
	private void showClearCacheDialog() {

		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);

		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		
		TextView title = (TextView) dialogView
				.findViewById(R.id.common_dialog_title);
		TextView rgtBtn = (TextView) dialogView
				.findViewById(R.id.common_dialog_btn_right);		
		// 更改标题
		title.setText("确定清除缓存吗?");
		rgtBtn.setText("清除缓存");

		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialog.dismiss();
					}
				});

		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						pb = new LoadingDialog(MyInfoActivity.this);
						pb.show();
						// Deleting runs off the main thread and touches no view. It clears the
						// image loader's cache, then both folders, then sends message 3 to update
						// the label and close the loading dialog.
						new Thread(new Runnable() {
							private ImageLoader loader;
							@Override
							public void run() {
								loader = new ImageLoader(MyInfoActivity.this);
								loader.clearCache();
								FileUtils.deleteAllFiles(new File(dirImage));
								FileUtils.deleteAllFiles(new File(dirJson));
								mHandler.sendEmptyMessage(3);
							}
						}).start();
						
						dialog.dismiss();
					}
				});
		dialog = alertDialog;
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);

		// 点空白处不消失
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}
}
