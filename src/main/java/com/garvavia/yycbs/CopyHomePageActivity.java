/*
 * Sends a login request built from the device id and the phone and password extras, with this
 * activity as the callback, then starts two background tasks. Before that, on API levels above
 * FROYO, it sets StrictMode policies that log disk and network use on the main thread. The first
 * task makes two POST requests in turn and prints what it gets; the second does nothing.
 * setLoginData gets the login result.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.httpuntils.HttpUntils;
import com.garvavia.core.dealdata.parameter.ToBeanParameter;
import com.garvavia.core.inface.LoginInface;
import com.garvavia.untils.ToolsUntils;

import java.io.InputStream;

/**
 * Logs in with the account its intent gives at startup and fires two fixed HTTP requests. The results are
 * only printed.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CopyHomePageActivity extends Activity implements LoginInface {
	private String loginresult;
	private String sessionid;
	/**
	 * Filled by the first background request; stays null if reading the response throws.
	 */
	private String weijiemilogin;
	private String userId;
	private String phoneicon;
	private String endTime1;
	private String json;
	@SuppressLint({ "NewApi", "UseValueOf" })
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		String ver = Build.VERSION.SDK;
		// Build.VERSION.SDK is a string: "10" parses to 10, above FROYO's 8, so the policies are
		// set.
		if (new Integer(ver.trim()) > Build.VERSION_CODES.FROYO) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork() // or .detectAll() for all detectable problems
					.penaltyLog().build());
			// penaltyDeath ends the process when a leaked SQLite object is found.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		// 请求登录接口：账号由启动它的 Intent 给出（phone、password），代码里不带账号
		String loginstring = ToBeanParameter.getLoginParims(ToolsUntils.getDeviceID(this), getIntent().getStringExtra("phone"),
				getIntent().getStringExtra("password"), "android");
		// Passing this as the callback sends the result to setLoginData.
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, this, Configs.LoginCofigCode, loginstring);
		dealHttpUntils_3.execute("");
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				InputStream inputStreams = HttpUntils.getInputStreamByPostNoMaop("http://203.0.113.10:17682/EDS/XML/Login?UserID=ott02", "UTF-8");
				try {
					weijiemilogin = new String(HttpUntils.readStream(inputStreams));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Prints only the length of the response, or 0 when it is null.
				System.out.println("registerresult" + (weijiemilogin == null ? 0 : weijiemilogin.length()));
				// The second request follows the first here, off the main thread.
				InputStream inputStream = HttpUntils.getInputStreamByPostNoMaop("http://203.0.113.10:17200/EPG/XML/Authenticate?userid=ott02&userType=&authenticator=",
						"UTF-8");
				// Prints the stream object, not its contents.
				System.out.println("registerresult" + inputStream);
				return null;
			}
		};
		asyncTask.execute("");
		AsyncTask<String, String, String> asyncTask1 = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				return null;
			}

		};
		asyncTask1.execute("");

	}
	@Override
	public void setLoginData(LoginBean loginbean) {
		// Prints true only when the bean and its Weijiemimsg are both non-null.
		System.out.println("loginbean" + (loginbean != null && loginbean.getWeijiemimsg() != null));
	}
}
