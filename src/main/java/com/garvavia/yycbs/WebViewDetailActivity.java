/*
 * Loads the address from pageUrl into a JavaScript-enabled WebView, shows a loading indicator
 * while a page loads, and lets Back step through the page history first. Subclasses pass their own
 * layout, WebView id and title. The default constructor uses the generic layout with no title, and
 * the title then follows the page's own title. WebView callbacks only post message codes, and the
 * handler changes the title and progress views. When a login bean is stored, a session cookie is
 * set for the page URL before loading.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;

/**
 * 应用内网页（消息、个人信息、订单等）；“我的”里的单页（关于我们、学习卡激活等）也由它打开，各自给出布局、标题和地址
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewDetailActivity extends Activity {

	/**
	 * Fixed at construction, so each subclass picks its layout and WebView id before onCreate.
	 */
	private final int layout, webViewId;
	private WebView webView;
	private View loading_progress;
	private TextView tv_title_title;
	/**
	 * Null means the title is taken from the loaded page.
	 */
	private String title;

	/**
	 * Codes: 1 sets the title text, 2 shows the loading indicator and 3 hides it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_title_title.setText(title);
				break;
			case 2:
				loading_progress.setVisibility(View.VISIBLE);
				break;
			case 3:
				loading_progress.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public WebViewDetailActivity() {
		this(R.layout.webviewjsdetail, R.id.webview, null);
	}

	protected WebViewDetailActivity(int layout, int webViewId, String title) {
		this.layout = layout;
		this.webViewId = webViewId;
		this.title = title;
	}

	/** 要打开的网页地址 */
	protected String pageUrl() {
		// Default reads the url extra of the starting intent; subclasses return a fixed address
		// instead.
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// Read once before the cookie is set, because the cookie is bound to this same URL.
		String url = pageUrl();

		ImageView titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title_title.setText(title);
		loading_progress = findViewById(R.id.loading_progress);

		webView = (WebView) findViewById(webViewId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				handler.sendEmptyMessage(3);
			}
		});
		// The chrome client is installed only for an untitled page, so a fixed title is never
		// replaced by the page's title.
		if (title == null) {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String t) {
					super.onReceivedTitle(view, t);
					title = t;
					handler.sendEmptyMessage(1);
				}
			});
		}

		// The cookie value comes from getWeijiemimsg of the stored login; with no login the page
		// loads without it.
		LoginBean login = ((ApplicationOfYY) getApplication()).getLoginbean();
		if (login != null) {
			String sessionids = "EZMSSO" + "=" + login.getWeijiemimsg();
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url, sessionids);
		}
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页可以返回时先返回上一页
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// The key is consumed only when there is history; otherwise Back closes the activity.
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
