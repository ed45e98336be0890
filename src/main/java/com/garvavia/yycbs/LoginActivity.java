/*
 * Signs the user in either with a typed account and password or through a social sign-in. On
 * success it stores the returned account in the application object and in preferences, then opens
 * the home page. Each request is built with ToBeanParameter and run by a DealHttpUntils_3 whose
 * callback only stores the bean in a field and posts LOGIN or IS_BIND to mHandler, so every result
 * is judged by the handler. A social sign-in first checks whether its id is bound; if it is not, a
 * dialog offers registration with the social id or binding an existing account, and binding reuses
 * the LOGIN path.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.parameter.ToBeanParameter;
import com.garvavia.core.inface.IsBindInface;
import com.garvavia.core.inface.LoginInface;
import com.garvavia.untils.ToolsUntils;
import com.garvavia.yycbs.widget.CustomDialog;

import social.SocialSignIn;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Message codes for mHandler: LOGIN handles both the password login and the bind-account
	 * request, and IS_BIND handles the bound-account check.
	 */
	private static final int LOGIN = 1;
	private static final int IS_BIND = 2;
	/**
	 * Preferences file that loginDone writes username, userId and password into; onCreate reads
	 * the username back to prefill the form.
	 */
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private SharedPreferences MyPreferences;
	private EditText et_uername, et_password;
	/**
	 * Trimmed credentials taken from the login form or, when binding, from the bind dialog; login
	 * and bindAcount read whichever pair was set last.
	 */
	private String phone, password;
	/**
	 * Result of a password or bind request; null means the request gave no result.
	 */
	private LoginBean mLoginBean;
	/**
	 * Result of the bound-account check; anything other than a success message is treated as not
	 * bound.
	 */
	private LoginBean mBindBean;
	// 第三方登录类型 + 第三方用户id
	private String loginType, openId;
	/**
	 * The open bind dialog; its button listeners dismiss it through this field.
	 */
	private Dialog dialog;
	/**
	 * Screen width in pixels, used to make the bind dialog 80% as wide.
	 */
	private int width;

	/**
	 * Created on the main thread, so results posted here are shown there. A null bean is reported
	 * as a network failure, and any bean whose message is not the exact success text has that
	 * message shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOGIN:
				if (mLoginBean == null) {
					Toast.makeText(LoginActivity.this, "登录失败，请检查网络！",
							Toast.LENGTH_SHORT).show();
				} else if (!"登录成功".equals(mLoginBean.getMsg())) {
					Toast.makeText(LoginActivity.this, mLoginBean.getMsg() + "",
							Toast.LENGTH_SHORT).show();
				} else {
					loginDone(mLoginBean);
				}
				break;
			case IS_BIND:
				// 已绑定则直接登录，否则提示绑定或注册
				if (mBindBean != null && "登录成功".equals(mBindBean.getMsg())) {
					loginDone(mBindBean);
				} else {
					// Also reached when the check returned null, so a failed check still offers
					// binding or registration.
					showBindDialog();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		// Private preferences shared with loginDone.
		MyPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		et_uername = (EditText) findViewById(R.id.et_uername);
		et_password = (EditText) findViewById(R.id.et_password);
		// 填入上次登录的用户名
		et_uername.setText(MyPreferences.getString("username", ""));

		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_find_pass).setOnClickListener(this);
		findViewById(R.id.ll_qq_login).setOnClickListener(this);
		findViewById(R.id.ll_weixin_login).setOnClickListener(this);
		findViewById(R.id.ll_sina_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// Values are trimmed, so fields holding only spaces are rejected before any request is
			// made.
			phone = et_uername.getText().toString().trim();
			password = et_password.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(this, "请输入手机号或用户名！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(password)) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
			} else {
				login();
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_find_pass:
			startActivity(new Intent(this, FindPassActivity.class));
			break;
		case R.id.ll_qq_login:
			// Each social button passes its own SocialSignIn type constant to otherLogin.
			otherLogin(SocialSignIn.QQ);
			break;
		case R.id.ll_weixin_login:
			otherLogin(SocialSignIn.WEIXIN);
			break;
		case R.id.ll_sina_login:
			otherLogin(SocialSignIn.SINA);
			break;
		}
	}

	/**
	 * 账号密码登录
	 */
	private void login() {
		// The device id and the fixed platform string "android" are sent with the credentials;
		// bindAcount uses the six-argument form of the same builder.
		String loginstring = ToBeanParameter.getLoginParims(ToolsUntils.getDeviceID(this), phone, password, "android");
		// The callback only stores the bean and posts LOGIN; the handler decides success or
		// failure.
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, new LoginInface() {
			@Override
			public void setLoginData(LoginBean loginbean) {
				mLoginBean = loginbean;
				mHandler.sendEmptyMessage(LOGIN);
			}
		}, Configs.LoginCofigCode, loginstring);
		dealHttpUntils_3.execute("");
	}

	/**
	 * 第三方登录：取得第三方用户id，再查询是否已绑定账号
	 */
	private void otherLogin(String type) {
		// A null id means authorization failed and no request is sent. loginType and openId change
		// only on success, so the bind dialog always uses the last successful authorization.
		String id = SocialSignIn.authorize(type);
		if (id == null) {
			Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		loginType = type;
		openId = id;
		// Only the social id is sent for the bind check, and its result goes to IS_BIND.
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, new IsBindInface() {
			@Override
			public void setOnIsBindInface(LoginBean bean) {
				mBindBean = bean;
				mHandler.sendEmptyMessage(IS_BIND);
			}
		}, Configs.IsBindCode, openId);
		dealHttpUntils_3.execute("");
	}

	/**
	 * 未绑定：绑定已有账号或注册新账号
	 */
	private void showBindDialog() {
		// The dialog reuses the login field ids inside its own layout, so they are looked up on
		// dialogView, not on the activity.
		View dialogView = View.inflate(this, R.layout.account_bind_dialog, null);
		final EditText bindPhone = (EditText) dialogView.findViewById(R.id.et_uername);
		final EditText bindPass = (EditText) dialogView.findViewById(R.id.et_password);
		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
						// Registration receives the social type and id so the new account can be
						// linked to them.
						intent.putExtra("loginType", loginType);
						intent.putExtra("userId", openId);
						startActivity(intent);
					}
				});
		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						phone = bindPhone.getText().toString().trim();
						password = bindPass.getText().toString().trim();
						// Both fields are required; the dialog stays open until they are filled.
						if ("".equals(phone) || "".equals(password)) {
							Toast.makeText(LoginActivity.this, "请填写要绑定的账号和密码！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						dialog.dismiss();
						bindAcount();
					}
				});
		// The dialog is shown before its width is set and its content attached. With a 1080 px
		// screen the width becomes (int)(1080 * 0.8) = 864 px.
		dialog = new CustomDialog(this, R.style.dialog_style_default);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	/**
	 * 绑定已有账号并登录
	 */
	private void bindAcount() {
		// Sends the social type and id together with the account to bind, and the reply is handled
		// like a normal login.
		String params = ToBeanParameter.getLoginParims(ToolsUntils.getDeviceID(this), loginType, openId, "android", phone, password);
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, new LoginInface() {
			@Override
			public void setLoginData(LoginBean loginbean) {
				mLoginBean = loginbean;
				mHandler.sendEmptyMessage(LOGIN);
			}
		}, Configs.AccountNoBindCode, params);
		dealHttpUntils_3.execute("");
	}

	/**
	 * 保存登录信息，进入首页
	 */
	private void loginDone(LoginBean bean) {
		((ApplicationOfYY) getApplication()).setLoginbean(bean);
		// The bean is also kept in the application object, where WebViewDetailActivity reads it to
		// build its session cookie; the username saved here is prefilled on the next start.
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putString("username", bean.getUsername());
		editor.putString("userId", bean.getUserId());
		editor.putString("password", bean.getMd5());
		editor.commit();
		startActivity(new Intent(this, HomePageActivity.class));
		// Finishing removes the login screen, so Back from the home page does not return to it.
		finish();
	}
}
