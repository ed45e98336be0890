/*
 * Holds app-wide state for the whole process and registers the device with JPush under the
 * logged-in user's id. onCreate stores the application as a static context and starts JPush. It
 * then either hands the saved user id to the handler as an alias, or schedules a check every 60 s
 * until a user id appears in the "JWZT_Configs" preferences. The handler calls setAliasAndTags,
 * and the callback re-queues the alias after a timeout. The other members are getters and setters
 * that let screens share beans, tab views and the auth string through this one Application
 * instance.
 */
package com.garvavia.core.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garvavia.core.bean.ApkInfoBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.yycbs.ChapterListActivity;
import com.garvavia.yycbs.HomePageActivity;

import java.util.List;
import java.util.Set;

public class ApplicationOfYY extends Application {
	
	/**
	 * Set in onCreate, so getContext returns null before then. It is static so that code without a
	 * Context reference can reach the application.
	 */
	private static Context mContext;
	private SharedPreferences sp;
	private TabHost tabHost;
	private LoginBean loginbean;
	private CourseBean courseBean;
	private CourseDataBean courseDataBean;
	private List<CourseBean> courseBeanList;
	private TestBankBean testBankBean;
	private ApkInfoBean apkInfoBean;
	private HomePageActivity activity;
	private RadioButton shangcheng,learning;
	/** 用户认证码 */
	private String userAuth;
	private MessageBean mMessageBean;
	public RadioButton getMyinfo() {
		return myinfo;
	}

	public ChapterListActivity getChapterListActivity() {
		return chapterListActivity;
	}

	public void setChapterListActivity(ChapterListActivity chapterListActivity) {
		this.chapterListActivity = chapterListActivity;
	}

	public RadioButton getTiku() {
		return tiku;
	}

	public void setTiku(RadioButton tiku) {
		this.tiku = tiku;
	}

	public RadioButton getLianxi() {
		return lianxi;
	}

	public void setLianxi(RadioButton lianxi) {
		this.lianxi = lianxi;
	}

	public void setMyinfo(RadioButton myinfo) {
		this.myinfo = myinfo;
	}

	public RelativeLayout getLayoutbottom() {
		return layoutbottom;
	}

	public void setLayoutbottom(RelativeLayout layoutbottom) {
		this.layoutbottom = layoutbottom;
	}

	private RadioButton tiku,lianxi,myinfo;
	private ChapterListActivity chapterListActivity;
	private RelativeLayout layoutbottom;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before JPushInterface.init, which receives mContext.
		mContext=this;
		
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(mContext);     // 初始化 JPush
		JPushInterface.getRegistrationID(this);
		// A null value means no user id has been saved yet, since getSavedUserId returns null when
		// the "userId" key is absent.
		String alias = getSavedUserId();
		if (alias != null) {
			// The JPush call runs from handleMessage rather than inline. MSG_SET_ALIAS carries the
			// alias in obj.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		} else {
			// 尚未登录，60 秒后重试
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, alias), 60 * 1000L);
		}
	}
	
	/**
	 * These are the what codes for mHandler. For MSG_SET_ALIAS, obj holds the alias. MSG_SET_TAGS
	 * ignores obj and rereads the saved id instead.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	
	private String getSavedUserId(){
		// Reassigned on every call, so sp always points at the preferences file that holds login
		// state.
		sp = getSharedPreferences("JWZT_Configs", Context.MODE_PRIVATE);
		//配置是否登录
		String userId = sp.getString("userId", null);
		
		return userId; 
	}

	private static final String TAG = "YYCB_JPush";
	
	/**
	 * Receives the result of setAliasAndTags. Code 0 is logged as success. Code 6002, which the
	 * code logs as a timeout, re-queues MSG_SET_ALIAS with the same alias. Any other code is only
	 * logged as an error, with no retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// The delay is 1000 * 60 = 60 000 ms. The alias from the callback is reused, so
				// preferences are not read again.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
		
	};

	/**
	 * Built with the no-argument constructor during Application construction, so it binds to the
	 * main thread's Looper. All delayed retries run on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				// This case is a polling loop. It rereads preferences on every pass, so a later
				// write of "userId" is picked up within about 60 s. While the id stays null, the
				// message reschedules itself with no limit.
				String alias = getSavedUserId();
				if (alias != null) {
					JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
				} else {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, alias), 60 * 1000L);
				}
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static Context getContext(){
		return mContext;
		
	}

	public LoginBean getLoginbean() {
		return loginbean;
	}

	public void setLoginbean(LoginBean loginbean) {
		this.loginbean = loginbean;
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	public void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public CourseBean getCourseBean() {
		return courseBean;
	}

	public void setCourseBean(CourseBean courseBean) {
		this.courseBean = courseBean;
	}

	public CourseDataBean getCourseDataBean() {
		return courseDataBean;
	}

	public void setCourseDataBean(CourseDataBean courseDataBean) {
		this.courseDataBean = courseDataBean;
	}

	public List<CourseBean> getCourseBeanList() {
		return courseBeanList;
	}

	public void setCourseBeanList(List<CourseBean> courseBeanList) {
		this.courseBeanList = courseBeanList;
	}

	public TestBankBean getTestBankBean() {
		return testBankBean;
	}

	public void setTestBankBean(TestBankBean testBankBean) {
		this.testBankBean = testBankBean;
	}

	public ApkInfoBean getApkInfoBean() {
		return apkInfoBean;
	}

	public void setApkInfoBean(ApkInfoBean apkInfoBean) {
		this.apkInfoBean = apkInfoBean;
	}

	public HomePageActivity getActivity() {
		return activity;
	}

	public void setActivity(HomePageActivity activity) {
		this.activity = activity;
	}

	public RadioButton getLearning() {
		return learning;
	}

	public void setLearning(RadioButton learning) {
		this.learning = learning;
	}
	
	public RadioButton getShangcheng() {
		return shangcheng;
	}

	public void setShangcheng(RadioButton shangcheng) {
		this.shangcheng = shangcheng;
	}
	/**
	 * Held only in memory by this class. It is null in a new process until setUserAuth is called.
	 */
	public String getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
	}
	public void setMessageBean(MessageBean messageBean) {
		this.mMessageBean = messageBean;
	}
	public MessageBean getMessageBean() {
		return mMessageBean;
	}
}
