package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;

/**
 * 我的 —— 报考方向
 */
@SuppressLint("SetJavaScriptEnabled")
public class ExameChoseActivity extends Activity {

	private WebView webView;
	private View loading_progress;
	// 0 药学，1 中药学（MyInfoActivity 读取）
	private SharedPreferences examDir;
	private TextView yaoxue, zhongyaoxue;

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_chose);

		ImageView titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("报考方向");
		loading_progress = findViewById(R.id.loading_progress);

		examDir = getSharedPreferences(MyInfoActivity.ExamDir, 0);
		yaoxue = (TextView) findViewById(R.id.textView1);
		zhongyaoxue = (TextView) findViewById(R.id.textView2);
		yaoxue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseDir(0);
			}
		});
		zhongyaoxue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseDir(1);
			}
		});
		showDir(examDir.getInt(MyInfoActivity.ExamDir, -1));
		String url = Configs.ExameChose;
		webView = (WebView) findViewById(R.id.wv_exam_chose);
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
		LoginBean login = ((ApplicationOfYY) getApplication()).getLoginbean();
		if (login != null) {
			String sessionids = "EZMSSO" + "=" + login.getWeijiemimsg();
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url, sessionids);
		}
		webView.loadUrl(url);
	}

	/**
	 * 保存报考方向
	 */
	private void choseDir(int dir) {
		SharedPreferences.Editor editor = examDir.edit();
		editor.putInt(MyInfoActivity.ExamDir, dir);
		editor.commit();
		showDir(dir);
		Toast.makeText(this, "报考方向：" + (dir == 0 ? "药学" : "中药学"), Toast.LENGTH_SHORT).show();
	}

	private void showDir(int dir) {
		yaoxue.setTextColor(dir == 0 ? Color.WHITE : Color.BLACK);
		yaoxue.setBackgroundColor(dir == 0 ? 0xFF2A9FF0 : Color.WHITE);
		zhongyaoxue.setTextColor(dir == 1 ? Color.WHITE : Color.BLACK);
		zhongyaoxue.setBackgroundColor(dir == 1 ? 0xFF2A9FF0 : Color.WHITE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页可以返回时先返回上一页
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
