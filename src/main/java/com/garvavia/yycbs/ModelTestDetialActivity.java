/*
 * Opens an exam's answer sheet in a WebView, signed in with the user's session. onCreate reads
 * endTime, resourceId, currentId and type from the intent, plus paperId unless the type is 1.
 * initData builds an auth JSON stamped with the current time, encrypts it, and formats it into the
 * mock-exam URL (type 1) or real-exam URL (type 2). It then sets the session cookie and loads the
 * page. The WebViewClient keeps navigation inside the view and closes the screen on certain pages.
 * onResume repeats the login check used by the list screen.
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

import com.garvavia.core.bean.AuthString;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.yycbs.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 模考答题板：以 userId_currentId 和加密后的认证串拼接
 * GetModelDetialTest / GetRealDetialTest 地址并在 WebView 中打开
 */
@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class ModelTestDetialActivity extends Activity {

	private WebView mWebView;
	private View progress;
	private TextView title;
	private String endTime;
	private String resourceId;
	private String currentId;
	private String paperId;
	/**
	 * 1 selects the mock-exam URL and 2 the real-exam URL. A missing extra gives -1, which matches
	 * neither.
	 */
	private int type;
	private String url;
	private String sessionids;
	/**
	 * Stays true until the first return page is seen, so the second visit closes the screen.
	 */
	private boolean flag = true;
	private ApplicationOfYY application;
	private LoginBean loginbean;
	private Dialog dialog;
	private String islogin;
	private int width;
	private int height;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case 2:
				if ("-1".equals(islogin) && !isFinishing()) {
					showDialog("re");
				}

				break;
			case 3:
				// Posted from onPageFinished, so focus goes to the page once it has loaded and its
				// inputs can take key events.
				mWebView.requestFocus();
				break;
			default:
				break;
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_test_detial);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 屏幕宽度（像素）
		height = dm.heightPixels; // 屏幕高度（像素）
		application = (ApplicationOfYY) getApplication();
		loginbean = application.getLoginbean();
		endTime = getIntent().getStringExtra("endTime");
		resourceId = getIntent().getStringExtra("resourceId");
		currentId = getIntent().getStringExtra("currentId");
		type = getIntent().getIntExtra("type", -1);
		// paperId is only read when the type is not 1, and only the type 2 branch uses it.
		if (type != 1) {
			paperId = getIntent().getStringExtra("paperId");
		}
		initView();
		initData();

	}

	private void initData() {
		// Without a login bean nothing loads, and the progress view stays on screen.
		if (loginbean == null) {
			return;
		}
		String userid = loginbean.getUserId();
		String userIp = loginbean.getUserIp();
		String username = loginbean.getUsername();
		String currentTime = getCurrentTime();
		String auth;
		switch (type) {
		// Each branch fills its URL template with "userId_currentId" and the encrypted auth, so
		// user 7 and exam 3 give "7_3". Any other type leaves url null.
		case 1:
			auth = AuthString.getAuthJson(currentTime, endTime, resourceId, userIp, userid, username, currentId);
			url = String.format(Configs.GetModelDetialTest, userid + "_" + currentId, new AESHelper().encrypt(auth));
			break;
		case 2:
			auth = AuthString.getAuthJsonZhenData(currentTime, endTime, resourceId, userIp, userid, username, currentId,paperId);
			url = String.format(Configs.GetRealDetialTest, userid + "_" + currentId, new AESHelper().encrypt(auth));
			break;

		default:
			break;
		}
		// Builds the session cookie as a name=value pair from the login bean's session string.
		sessionids = "EZMSSO=" + loginbean.getWeijiemimsg();
		// goToWeb applies the settings and starts a first load. The cookie is synced after that,
		// and loadUrl runs again.
		goToWeb(url);
		synCookies(this, sessionids);
		mWebView.loadUrl(url);
	}

	@SuppressLint("SdCardPath")
	private void goToWeb(String url) {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.getSettings().setAppCacheEnabled(true);

		// Caps the app cache at 8 × 1024 × 1024 = 8,388,608 bytes.
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

		mWebView.getSettings().setAppCachePath(appCachePath);

		mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");

		mWebView.getSettings().setAllowFileAccess(true);

		mWebView.loadUrl(url);

		mWebView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Reaching the default page closes the screen. The load below still runs, since
				// finish() does not return from this method.
				if (url.contains("http://exam.example/phone/html/default.html")) {
					finish();
				}
				if (url.contains("?fromUrl=default.html") || url.contains("http://exam.example/phone/html/favAndError.html")) {
					// 第一次跳转到这些页面时保留，再次跳转时关闭
					if (flag) {
						flag = false;
					} else {
						finish();
					}

				}
				// Every link loads in this same WebView, and returning true tells the WebView that
				// the app has handled it.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Each finished page swaps the progress view for the WebView and asks for focus
				// through the handler.
				mHandler.sendEmptyMessage(3);
				progress.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			// Alerts use the default handling.
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	private void initView() {
		ImageView back = (ImageView) this.findViewById(R.id.title_img_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) this.findViewById(R.id.tv_title_title);
		title.setText("答题板");
		mWebView = (WebView) this.findViewById(R.id.wb_random_test);
		progress = this.findViewById(R.id.loading_progress);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back steps through WebView history while there is some; otherwise super.onKeyDown handles
		// the key, so back on the first page closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			handled = true;
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	/**
	 * createInstance must run before getInstance. The cookie is set for the exam domain with a
	 * leading dot, so it also covers subdomains, and sync writes it out.
	 */
	public void synCookies(Context context, String sessionId) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(".exam.example", sessionId);
		CookieSyncManager.getInstance().sync();
	}

	public String getCurrentTime() {
		// Uses the 24-hour clock with seconds, in the device's default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	protected void onResume() {
		// Checks the login state every time the screen returns to the front.
		isLogin();
		super.onResume();
	};

	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean bean = application.getLoginbean();
		// A missing login bean opens the "login" dialog without a request. Otherwise the server's
		// reply is handled as message 2.
		if (bean == null) {
			showDialog("login");
		} else {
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
		// Same dialog as the list screen: the old dialog is dismissed, the left button ends the
		// process, and the right button finishes the app's held activity and opens LoginActivity.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		if (!type.equals("re")) {
			TextView title = (TextView) dialogView.findViewById(R.id.common_dialog_title);
			title.setText("长时间未操作，需重新登录！");
			TextView re_login = (TextView) dialogView.findViewById(R.id.common_dialog_btn_right);
			re_login.setText("重新登录");
		}
		dialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.exit(0);
				dialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ApplicationOfYY) getApplication()).getActivity().finish();
				startActivity(new Intent(ModelTestDetialActivity.this, LoginActivity.class));
				dialog.dismiss();
			}
		});

		dialog.show();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

		// 80% of the screen width, applied after show(), so 1080 px gives 864.
		attributes.width = (int) (width * 0.8);

		dialog.getWindow().setAttributes(attributes);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

}
