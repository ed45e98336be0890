/*
 * Shows the shop web page in a WebView and bridges it to native screens. All setup happens in
 * onResume, so every resume reads the login, tab host, radio buttons and cached message count from
 * ApplicationOfYY, sets an EZMSSO session cookie and reloads the page. MyWebViewClient registers
 * JavaScript bridge handlers that open a detail page or the live player. It also reports page
 * start and finish to handler, which toggles the progress overlay. The unread-message badge comes
 * from the application cache or, when that is empty, from a request whose reply is cached back
 * through handler.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.core.bean.LivingParamsBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.LoginInface;
import com.garvavia.core.inface.MessageInfoInterface;
import com.garvavia.core.jsBridge.WVJBWebViewClient;
import com.garvavia.yycbs.living.activity.PlayerDemoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:商城
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface" ,"NewApi"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class WebViewJsActivity extends Activity implements  LoginInface{

	private WebView webView;
	private MyWebViewClient webviewclient;
	private String shopUrl ,urls,title;
	private View loading_progress;
	private View progressLayout;
	private ImageView imgtop_icon;
	private TextView tv_title_title;
	private ApplicationOfYY application;
	private LoginBean login;
	private TabHost tabHost;
	private RadioButton myinfoButton,learningButton;
	private TextView mMessageCount;
	private MessageBean messageBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewjs_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading these in onResume rather than onCreate picks up values the application changed
		// while this screen was paused.
		application=(ApplicationOfYY) getApplication();
		login=application.getLoginbean();
		tabHost=application.getTabHost();
		myinfoButton=application.getMyinfo();
		messageBean=application.getMessageBean();
		learningButton=application.getLearning();
		shopUrl=Configs.getShopping;
		webView = (WebView) findViewById(R.id.webview);
		imgtop_icon=(ImageView) findViewById(R.id.title_img_back);
		imgtop_icon.setBackgroundResource(R.drawable.ic_jump_profil_1);
		mMessageCount=(TextView)findViewById(R.id.tv_message_count);
		imgtop_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches the host to the tab tagged myinfo and checks its radio button so the
				// tab bar matches.
				tabHost.setCurrentTabByTag("myinfo");
				myinfoButton.setChecked(true);
			}
		});
		
		// A cached bean is shown at once; the count is requested only when none is cached. A count
		// of "3" shows the badge with 3, while "0" hides it but keeps its space (INVISIBLE).
		if(messageBean!=null){
			int count=Integer.valueOf(messageBean.getCount());
			if (count > 0) {
				mMessageCount.setVisibility(View.VISIBLE);
				mMessageCount.setText(count+"");
			} else {
				mMessageCount.setVisibility(View.INVISIBLE);
			}
		}else{
			getMessageInfo();	
		}
		
		LinearLayout rightBtn = (LinearLayout) findViewById(R.id.ll_title_right);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(WebViewJsActivity.this, WebViewDetailActivity.class);
				intent.putExtra("url", Configs.GetMessageList);
				// Opens the message list in WebViewDetailActivity, with 0 passed as the type
				// extra.
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		// 进度条
		progressLayout = findViewById(R.id.view_progrolayout);
		loading_progress = findViewById(R.id.loading_progress);
		tv_title_title=(TextView) findViewById(R.id.tv_title_title);
		tv_title_title.setText("商城");
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		webviewclient = new MyWebViewClient(webView);
		webviewclient.enableLogging();
		webView.setWebViewClient(webviewclient);
		
		// The cookie is set for shopUrl before loadUrl, so the first request to the shop already
		// carries it. getLoginbean() must not be null here.
		String sessionids = "EZMSSO" + "=" + application.getLoginbean().getWeijiemimsg() ; 
       CookieSyncManager.createInstance(this);
       CookieManager cookieManager = CookieManager.getInstance();
       cookieManager.setAcceptCookie(true);
       cookieManager.setCookie(shopUrl, sessionids); 
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(shopUrl);
	}

	
	@Override
	public void onBackPressed() {
		// Back steps through the page history first and leaves the activity only when there is no
		// history.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
		}
	

	class MyWebViewClient extends WVJBWebViewClient {
		public MyWebViewClient(WebView webView) {
			// Default handler: answers any message it receives with a fixed string.
			super(webView, new WVJBHandler() {
				@Override
				public void request(Object data, WVJBResponseCallback callback) {
					callback.callback("Response for message from ObjC!");
				}
			});
			enableLogging();
			registerHandler("Go2NewViewNotice", new WVJBHandler() {
				@Override
				public void request(Object data, WVJBResponseCallback callback) {
					// Null or empty data is ignored; otherwise the url in the JSON opens in
					// WebViewDetailActivity. A missing url key throws JSONException, which is
					// caught, so nothing opens.
					if (data == null || data.toString().equals("")) {
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(data.toString());
						String url = jsonObject.getString("url");
						Intent intent = new Intent(WebViewJsActivity.this,WebViewDetailActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			registerHandler("Go2NewViewLive", new WVJBHandler() {
				@Override
				public void request(Object data, WVJBResponseCallback callback) {
					try {
						// All seven keys are required: getString throws if any is missing, the
						// exception is caught and the player is not opened. The values are copied
						// into a LivingParamsBean passed as the living_params extra.
						JSONObject jsonObject = new JSONObject(data.toString());
						String classId = jsonObject.getString("classId");
						String uid = jsonObject.getString("uid");
						String command = jsonObject.getString("command");
						String nikename = jsonObject.getString("nikename");
						String key = jsonObject.getString("key");
						String host = jsonObject.getString("host");
						String title = jsonObject.getString("title");
						
						LivingParamsBean bean=new LivingParamsBean();
						bean.setClassId(classId);
						bean.setCommand(command);
						bean.setUid(uid);
						bean.setNikename(nikename);
						bean.setKey(key);
						bean.setHost(host);
						bean.setTitle(title);
						Intent intent = new Intent(WebViewJsActivity.this,PlayerDemoActivity.class);
						intent.putExtra("living_params", bean);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			});

		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Messages 2 and 3 show and hide the progress overlay through handler.
			handler.sendEmptyMessage(2);
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			handler.sendEmptyMessage(3);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// Message 1 copies the title field into the header text.
			case 1:
				tv_title_title.setText(title);
				break;
			case 2:
				progressLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				progressLayout.setVisibility(View.GONE);
				break;
			case 7:
				// Reply to getMessageInfo: the bean is stored in the application so later resumes
				// can show it without a request. The badge is then updated with the same rule as
				// in onResume.
				if(messageBean!=null){
					application.setMessageBean(messageBean);
					int count=Integer.valueOf(messageBean.getCount());
					if (count > 0) {
						mMessageCount.setVisibility(View.VISIBLE);
						mMessageCount.setText(count+"");
					} else {
						mMessageCount.setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setLoginData(LoginBean loginbean) {
		
	}
	/**
	 * 获取消息数量
	 */
	private void getMessageInfo(){
		// Nothing is requested without a login bean. The user info JSON is AES-encrypted and
		// posted to MessageCode. The callback stores only a non-null bean and hands the UI update
		// to handler through message 7.
		if(login!=null){
			String ezmsso=new AESHelper().encrypt(login.getUserInfoJson());
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new MessageInfoInterface() {
						@Override
						public void setOnMessageInfo(MessageBean bean) {
							if (bean != null) {
								messageBean=bean;
								handler.sendEmptyMessage(7);
							}
						}
					}, Configs.MessageCode, ezmsso);
			dealHttpUntils_3.execute("");
		}
	}

}
