/*
 * Opens a chapter video test page in a WebView for the logged-in user and asks the user to log in
 * again when a server check says the session is gone. onCreate joins the distinct exam ids from
 * the application's course list into resourceId, reads endTime, currentId and chapterId from the
 * intent, then calls initView and initData in that order. initData puts these into an auth JSON
 * string, AES-encrypts it into the page URL, sets the session cookie and loads the page. Each
 * onResume starts a login check whose answer goes to the handler as message 2, which may open the
 * re-login dialog; message 3 comes when a page finishes loading.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.AuthString;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.yycbs.webview.refresh.PullToRefreshWebView;
import com.garvavia.yycbs.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterVedioTestActivity extends Activity {

	private WebView mWebView;
	private Handler mHandler;
	private String sessionids;// 免登陆的字段
	private ApplicationOfYY application;
	private LoginBean loginbean;
	private List<CourseBean> courseBeanList;
	private Map<Integer, String> courseMap = new HashMap<Integer, String>();
	private String resourceId;// 考试Id
	private PullToRefreshWebView mPullRefreshWebView;
	private String endTime;
	private String chapterId;
	private TextView title;
	private String islogin;
	private View progress;
	private int width;
	private int height;
	private Dialog dialog;
	private String currentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_test_detial);
		// 获取当前用户的屏幕尺寸
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		application = (ApplicationOfYY) getApplication();
		loginbean = application.getLoginbean();
		courseBeanList = application.getCourseBeanList();
		// 处理考试列表
		for (int i = 0; i < courseBeanList.size(); i++) {
			// containsValue skips exam ids already taken, so ids A, B, A give resourceId "A,B"
			// with courseMap {0=A, 1=B}, keyed by list index. With an empty course list resourceId
			// stays null.
			if (!courseMap.containsValue(courseBeanList.get(i).getContent().getExamId())) {
				if (resourceId == null) {
					resourceId = courseBeanList.get(i).getContent().getExamId();
				} else {
					resourceId += "," + courseBeanList.get(i).getContent().getExamId();
				}
				courseMap.put(i, courseBeanList.get(i).getContent().getExamId());
			}

		}
		// Each extra is null when the intent lacks it, and is passed on into the auth JSON as is.
		endTime = getIntent().getStringExtra("endTime");
		currentId = getIntent().getStringExtra("currentId");
		chapterId = getIntent().getStringExtra("chapterId");
		// initView must come first: goToWeb uses mWebView and progress, and onPageFinished uses
		// mHandler, all set there.
		initView();
		initData();
	}

	private void initData() {
		// With no login bean nothing is loaded.
		if (loginbean == null) {
		} else {
			String userId = loginbean.getUserId();
			String clientIp = loginbean.getUserIp();
			String userName = loginbean.getUsername();
			String currentTime = getCurrentTime();
			// 获取AES加密需要的Json串
			String authChapterJson = AuthString.getAuthChapterJson(currentTime, endTime, resourceId, clientIp, userId, userName, currentId,
					chapterId);
			// 加密字符串
			AESHelper aesHelper = new AESHelper();
			String encrypt = aesHelper.encrypt(authChapterJson);
			// The first format argument is userId and currentId joined by "_", the second the
			// encrypted auth string.
			String url = String.format(Configs.GetVedioTest, userId + "_" + currentId, encrypt);
			// The cookie is set before loadUrl so the first page request already carries it.
			sessionids = "EZMSSO=" + loginbean.getWeijiemimsg();
			synCookies(this, url, sessionids);
			goToWeb(url);
		}

	}

	/**
	 * 加载页面
	 * 
	 * @param url
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	private void goToWeb(String url) {
		mWebView.getSettings().setJavaScriptEnabled(true);
		/*
		 * 设置默认打开窗口
		 */
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		// The database path is built from this app's package name.
		mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.loadUrl(url);

		// 设置WebViewClient类
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Reaching this address closes the screen.
				if (url.contains("http://api.learning.example/phone/html/default.html")) {
					finish();
				}
				// The flag lets the first such navigation through and closes the screen on the
				// second: the first visit only clears flag.
				if (url.contains("?fromUrl=default.html")) {
					if (flag) {
						flag = false;
					} else {
						finish();
					}
				}
				// Loading here and returning true keeps every link inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Message 3 makes the handler give the WebView focus; the spinner is hidden and
				// the page shown.
				mHandler.sendEmptyMessage(3);
				progress.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.title_img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.tv_title_title);
		mWebView = (WebView) findViewById(R.id.wb_random_test);
		progress = findViewById(R.id.loading_progress);
		// Created on the main thread, so dispatchMessage runs there and may touch views.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// Only a "-1" answer from the login check opens the re-login dialog, and only on a
					// screen still open.
					if ("-1".equals(islogin) && !isFinishing()) {
						showDialog();
					}
					break;
				case 3:
					mWebView.requestFocus();
					break;
				default:
					break;
				}
			}
		};

	}
	/**
	 * True until the first navigation to a URL with "?fromUrl=default.html".
	 */
	private boolean flag = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键时如果webview页面可以返回的话就让它返回上一层。
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 同步Cookies
	 * 
	 * @param context
	 * @param url
	 * @param cookies
	 */

	public void synCookies(Context context, String url, String cookies) {
		// createInstance must run before CookieSyncManager.getInstance() is used for sync.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// The cookie is set for the domain, so every host under it receives it.
		cookieManager.setCookie(".learning.example", cookies);
		CookieSyncManager.getInstance().sync();
	}

	public String getCurrentTime() {
		// Local time in 24-hour form, for the start time in the auth JSON.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(new Date());
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the check repeats after returning from LoginActivity.
		isLogin();
		super.onResume();
	}

	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		if (loginbean == null) {
			Toast.makeText(ChapterVedioTestActivity.this, "您还没有登录哟！", Toast.LENGTH_SHORT).show();
		} else {
			// A null answer is ignored; any other answer is stored in islogin before message 2 is
			// sent, since the handler reads islogin.
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, new IsLoginInterface() {

				@Override
				public void setIsLoginInterface(String info) {
					if (info == null) {
					} else {
						islogin = info;
						mHandler.sendEmptyMessage(2);
					}
				}
			}, Configs.IsLoginConfigCode, "", loginbean.getWeijiemimsg());
			dealHttpUntils_3.execute("");
		}
	}

	private void showDialog() {
		// 普通普通dialog的展示
		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		dialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.exit(0);
				dialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ChapterVedioTestActivity.this, LoginActivity.class));
				dialog.dismiss();
			}
		});
		// Stored in the field so both button listeners can dismiss it; one still shown from an
		// earlier check is closed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = alertDialog;
		dialog.show();
		// The dialog is sized to 80% of the screen width: 1080 px gives 864 px.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		// The content view is set after show.
		dialog.setContentView(dialogView);
	}

}
