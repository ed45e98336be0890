/*
 * Opens the web answer board for one exam id inside a WebView. onCreate reads the end time, the
 * joined resource ids, the current id and the exercise type from the intent. initData builds an
 * auth JSON from these and the logged-in user, encrypts it and puts it into the address template
 * chosen by type. It then sets the session cookie and loads the page through goToWeb. The
 * WebViewClient keeps navigation inside the view and closes the activity when the site returns to
 * its start pages. As on the list screen, onResume checks the login status and mHandler shows the
 * re-login dialog on "-1".
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.yycbs.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RandomTestDetialActivity extends Activity {


	private int type;
	private WebView mWebView;
	private String resourceId;
	private String currentId;
	private LoginBean loginbean;
	private ApplicationOfYY application;
	private String endTime;
	private TextView title;
	/**
	 * Cookie string "EZMSSO=" plus the user's stored value, sent along with the page requests.
	 */
	private String sessionids;
	private View progress;
	/**
	 * Address built in initData; it stays null for type 2 or an unknown type.
	 */
	private String url;

	private Dialog dialog;
	// 屏幕的宽
	private int width;
	// 屏幕的高
	@SuppressWarnings("unused")
	private int height;
	private String islogin;

	/**
	 * Message 2 comes from the login check and 3 comes from onPageFinished; both are handled on
	 * the thread that created the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			//登录标志
			case 2:
				if ("-1".equals(islogin) && !isFinishing()) {
					showDialog();
				}
				break;
			case 3:
				// Gives focus back to the WebView after each page load, so the page receives key
				// and text input.
				mWebView.requestFocus();
				break;

			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_test_detial);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		application = (ApplicationOfYY) getApplication();
		loginbean = application.getLoginbean();
		endTime = getIntent().getStringExtra("endTime");
		resourceId = getIntent().getStringExtra("resourceId");
		currentId = getIntent().getStringExtra("currentId");
		type = getIntent().getIntExtra("type", -1);
		initView();
		initData();

	}

	@SuppressWarnings("static-access")
	private void initData() {
		// Without a logged-in user nothing is loaded and the progress view stays visible.
		if (loginbean != null) {
			String userid = loginbean.getUserId();
			String userIp = loginbean.getUserIp();
			String username = loginbean.getUsername();
			// The auth JSON carries the current time, the end time from the list screen, all
			// resource ids and the current id, along with the user's id, IP and name.
			String currentTime = getCurrentTime();
			String auth = AuthString.getAuthJson(currentTime, endTime,
					resourceId, userIp, userid, username, currentId);
			switch (type) {
			case 0:
				// Each template takes two values: an identification of the form userid_currentId,
				// such as "42_7" for user 42 and exam 7, and the encrypted auth.
				url = String.format(Configs.GetRandomTest, userid + "_"
						+ currentId, new AESHelper().encrypt(auth));
				break;
			case 1:
				url = String.format(Configs.GetChapterTest, userid + "_"
						+ currentId, new AESHelper().encrypt(auth));
				break;
			case 3:
				url = String.format(
						"http://api.quiz.example/phone/gateway.html?identification=%s&target=dailyTest&auth=%s",
						userid + "_" + currentId, new AESHelper()
								.encrypt(auth));
				break;
				
			case 4:
				url = String.format(Configs.GetFastTest, userid + "_"
						+ currentId, new AESHelper().encrypt(auth));
				break;
			case 5:
				url = String.format(Configs.GetFavorTest, userid + "_"
						+ currentId, new AESHelper().encrypt(auth));
				break;
			case 6:
				url = String.format(Configs.GetLeidaTest, userid + "_"
						+ currentId, new AESHelper().encrypt(auth));
				break;
			case 7:
				url = String.format(Configs.UserRank, userid + "_"
						+ currentId, new AESHelper().encrypt(auth));
				break;

			}

			// Must be set before goToWeb, because goToWeb writes this cookie before its first
			// load.
			sessionids = "EZMSSO=" + loginbean.getWeijiemimsg();

			goToWeb(url);
			synCookies(this, sessionids);
			mWebView.loadUrl(url);
		}
		
		
	}

	/**
	 * Starts true and is cleared by the first visit to one of the return pages, so only a second
	 * visit closes the activity.
	 */
	private boolean flag = true;
	private boolean flag1 = true;
	
	@SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
	private void goToWeb(String url) {
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 开启 DOM storage
		mWebView.getSettings().setDomStorageEnabled(true);
		// 开启 Application Caches 功能
		mWebView.getSettings().setAppCacheEnabled(true);
		
		// Set cache size to 8 mb
		mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);  
		//Application Caches 的存储路径
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath); 
		//数据库存储
		mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
		mWebView.getSettings().setAllowFileAccess(true);
		
		synCookies(this,sessionids);
		mWebView.loadUrl(url);
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				
				//当加载到该URL时，finish()当前页面
				if(url.contains("http://api.quiz.example/phone/html/default.html")){
					finish();
				}

				// 第一次进入时忽略，再次进入时关闭当前页面
				if(url.contains("?fromUrl=default.html") || url.contains("http://api.quiz.example/phone/html/favAndError.html")){
					if(flag){
						flag = false;
					}else{
						finish();
					}
				}
					
				
				// Loads the address even when finish() was called just above.
				view.loadUrl(url);
				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Once any page finishes, the progress view is hidden and the WebView is shown.
				mHandler.sendEmptyMessage(3);
				progress.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				// Alerts get the platform's default handling.
				return super.onJsAlert(view, url, message, result);
			}

		});

	

	}


	private void initView() {
		// 返回按钮
		ImageView back = (ImageView) findViewById(R.id.title_img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置标题
		title = (TextView) findViewById(R.id.tv_title_title);
		title.setText("答题板");
		progress = findViewById(R.id.loading_progress);
		mWebView = (WebView) findViewById(R.id.wb_random_test);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; it leaves the activity only when there is no
		// history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	
	public void synCookies(Context context, String cookie) {
		// CookieSyncManager must exist before sync() is called; the cookie is set for the site's
		// domain and then synced.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(".quiz.example", cookie);
		CookieSyncManager.getInstance().sync();
	}

	public String getCurrentTime() {
		// Formats the present local time as year-month-day with 24-hour time to the second;
		// initData puts it into the auth JSON.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to the board re-checks the session.
		isLogin();
		super.onResume();
	}

	/**
	 * 判断是否登录
	 */
	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		// Without a stored login only a toast appears; no server check is made.
		if (loginbean == null) {
			Toast.makeText(RandomTestDetialActivity.this, "您还没有登录哟！", Toast.LENGTH_SHORT)
					.show();
		} else {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(
					RandomTestDetialActivity.this, new IsLoginInterface() {
						@Override
						public void setIsLoginInterface(String info) {
							// Only non-null answers reach the handler, which reacts to "-1" alone.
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
     * 重新登录提示框
     */
    private void showDialog(){
        Dialog alertDialog = new CustomDialog(RandomTestDetialActivity.this,R.style.dialog_style_default);
        View dialogView = View.inflate(RandomTestDetialActivity.this, R.layout.re_login_dialog, null);
        dialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The left button ends the whole process.
                        System.exit(0);
                        dialog.dismiss();
                    }
                });
        dialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((ApplicationOfYY)getApplication()).getActivity().finish();
                        startActivity(new Intent(RandomTestDetialActivity.this, LoginActivity.class));
                        dialog.dismiss();
                    }
                });
        // An open dialog is dismissed first, so repeated checks show only one dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = alertDialog;
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 80% of the screen width, for example 864 pixels on a 1080-pixel screen.
        lp.width = (int) (width*0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        dialog.setContentView(dialogView);

    }

}
