/*
 * Runs the phone-number registration screen: the user asks for an SMS code, then submits phone,
 * code and password. Network calls go through DealHttpUntils_3, which reports back through
 * setCheckCodeInface and setRegisterInface. Both store the returned bean and post a message to
 * mHandler, which shows toasts or, on success, saves credentials and opens LoginActivity. A
 * one-second countdown shared by the timer task and mHandler (mTimeCounter, reCounter) limits
 * repeat code requests. If the Intent carries loginType and userId, the submit goes to a binding
 * endpoint instead of plain registration.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.CheckCodeBean;
import com.garvavia.core.bean.RegisterBean;
import com.garvavia.core.bean.RegisterGetcodeBean;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.dealdata.parameter.ToBeanParameter;
import com.garvavia.core.inface.CheckCodeInface;
import com.garvavia.core.inface.RegisterInface;
import com.garvavia.untils.ToolsUntils;
import com.garvavia.yycbs.widget.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener,
		CheckCodeInface, RegisterInface {
	/**
	 * Set on the first code request, so timerCounter.start() is reached only once, since a Thread
	 * can only be started a single time.
	 */
	private boolean codeRequested = false;
	private TextView tv_click;
	/**
	 * True while the countdown is idle and a new code may be requested; the timer task skips
	 * decrementing while it is set.
	 */
	private boolean reCounter = false;
	private TextView tv_title;
	private ImageView titleback;
	private ClearEditText phonenumber;
	private EditText et_check_code, et_pass_number;
	private String phone;
	// 定时器
	private static final int TIMER_COUNTER = 0;
	private static final int REGISTER = 1;
	private Timer countdownTimer;
	/**
	 * Seconds left before another code can be requested; the handler resets it to 60 when it
	 * reaches 0.
	 */
	private int mTimeCounter = 60;

	private CheckCodeBean mCodeBean;
	private RegisterBean mRegisterBean;

	/**
	 * Created on the main thread while the activity is constructed, so timer ticks and network
	 * callbacks that post to it have their UI work run there.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case TIMER_COUNTER:
				// The timer decrements before posting, so the label runs from 59 down to 1. When a
				// tick brings the counter to 0, it is reset to 60 and reCounter stops further
				// decrements until the next request.
				if (mTimeCounter > 0) {
					tv_click.setText(String.valueOf(mTimeCounter) + "秒后可重发");
				} else {
					mTimeCounter = 60;
					tv_click.setText("点击重新发送");
					reCounter = true;
				}
				break;
			case 2:
				// 获取验证码结果
				if (mCodeBean.getMsg().length() == 6) {
					Toast.makeText(RegisterActivity.this, "验证码已发送，注意查收！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this, mCodeBean.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case REGISTER:
				// Success is recognised only by either of the two exact message strings; any other
				// text, including null, shows the failure toast.
				if (!"注册成功".equals(mRegisterBean.getMsg())
						&& !"登录成功".equals(mRegisterBean.getMsg())) {
					Toast.makeText(RegisterActivity.this, "注册失败，请重新注册！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Credentials are written first, then this screen is replaced by LoginActivity
					// and closed, so back does not return here.
					saveInfo();
					// 返回登陆页面
					startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
					finish();
				}
				break;
			}
		}
	};
	//登录类型 +userid
private String loginType,userId;
	private SharedPreferences MyPreferences;
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		//登录类型 +userid
		loginType=getIntent().getStringExtra("loginType");
		// Both extras are null for a plain registration; goRegister uses the binding endpoint only
		// when both are present.
		userId=getIntent().getStringExtra("userId");
		
		MyPreferences=getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);

		titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("注册");

		phonenumber = (ClearEditText) findViewById(R.id.et_phone_number);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		et_pass_number = (EditText) findViewById(R.id.et_pass_number);

		// 点击重新发送验证码
		tv_click = (TextView) findViewById(R.id.tv_click);
		tv_click.setOnClickListener(this);
		// 注册
		TextView tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Puts the phone into JSON, AES-encrypts it and sends it to CheckConfigCode; the reply
		// arrives through setCheckCodeInface.
		RegisterGetcodeBean bean = new RegisterGetcodeBean();
		bean.setMobile(phone);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(bean.getToString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = new AESHelper().encrypt(jsonObject.toString());
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, this,
				Configs.CheckConfigCode, params);
		dealHttpUntils_3.execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click:
			// 获取电话号码
			phone = phonenumber.getText().toString().trim();
			// A non-empty phone must be exactly 11 characters and start with 1. An 11-digit number
			// beginning with 13 passes, while a 10-character one shows the format error.
			if (phone != null && !"".equals(phone) && (phone.length() != 11 || !(phone.startsWith("1")))) {
				Toast.makeText(this, "电话号码格式不对！", Toast.LENGTH_SHORT).show();
			} else if (phone == null || "".equals(phone)) {
				Toast.makeText(this, "请输入电话号码！", Toast.LENGTH_SHORT).show();
			} else {
				// After the first request, another is sent only once the countdown has finished
				// (reCounter); until then the user is told to wait.
				if (codeRequested) {
					if (reCounter) {
						// Clearing reCounter lets the already-scheduled timer task resume counting
						// down from 60.
						reCounter = false;
						getCode();
					} else {
						Toast.makeText(this, "让验证码飞一会儿！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					codeRequested = true;
					getCode();
					// 开启计时器
					timerCounter.start();
				}
			}
			break;
		case R.id.tv_register:
			// 获取电话号码
			phone = phonenumber.getText().toString().trim();
			if (phone == null || "".equals(phone)) {
				Toast.makeText(this, "请填写电话号码！", Toast.LENGTH_SHORT).show();
			} else if (phone != null && !"".equals(phone)
					&& (phone.length() != 11 || !(phone.startsWith("1")))) {
				Toast.makeText(this, "电话号码格式不对！", Toast.LENGTH_SHORT).show();
			} else {
				String code = et_check_code.getText().toString().trim();
				if (code == null || "".equals(code)) {
					Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Kept in a field because goRegister reads it when it builds the request.
				password = et_pass_number.getText().toString().trim();
				if (password == null || "".equals(password)) {
					Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Length is counted after trimming, so 6 to 20 characters pass.
				if (!(password != null && !"".equals(password)
						&& password.length() >= 6 && password.length() <= 20)) {
					Toast.makeText(this, "填写6-20位字母、数字或符号！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// 验证码随注册请求交服务器核对
				if (mCodeBean != null) {
					goRegister(code);
				}

			}

			break;
		}
	}

	private String password;

	/**
	 * 注册
	 */

	private void goRegister(String code) {
		// When getDeviceID returns null, the AES-encrypted phone is sent as the device ID instead.
		String deviceId = ToolsUntils.getDeviceID(this);
		if (deviceId == null) {
			deviceId = new AESHelper().encrypt(phone);
		}
		String registerString = null;
		// With loginType and userId from the Intent, the request carries both and goes to
		// NoAccountNoBindCode; otherwise the phone-and-password request goes to
		// RegisterConfigCode. In both cases the code is appended as a code query parameter.
		if(userId!=null&&loginType!=null){
			registerString=ToBeanParameter.getLoginParims(deviceId, loginType, userId, "android", phone, password) + "&code=" + code;
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, this,
				Configs.NoAccountNoBindCode, registerString,"");
		dealHttpUntils_3.execute("");
		}else{
			registerString = ToBeanParameter.getLoginParims(deviceId, phone, password,"android") + "&code=" + code;
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, this,
				Configs.RegisterConfigCode, registerString,"");
		dealHttpUntils_3.execute("");
		}

		
	}
	/**
	 * Stores the returned username, and the bean's MD5 value under the "password" key, in the
	 * JWZT_Configs preferences; commit writes them synchronously.
	 */
	public void saveInfo() {
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putString("username", mRegisterBean.getUsername());
		editor.putString("password", mRegisterBean.getMd5());
		editor.commit();
	}

	/**
	 * 计时器
	 */
	private Thread timerCounter = new Thread(new Runnable() {

		@Override
		public void run() {
			try {
				// The thread only schedules this task and then ends. The ticks run on the Timer's
				// own thread every 1000 ms, with the first one immediately.
				TimerTask countdownTask = new TimerTask() {
					@Override
					public void run() {
						if (!reCounter) {
							mTimeCounter--;
							mHandler.sendEmptyMessage(TIMER_COUNTER);
						}
					}
				};
				if (countdownTimer == null) {
					countdownTimer = new Timer();
				}
				countdownTimer.schedule(countdownTask, 0, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

	@Override
	protected void onDestroy() {
		// Cancelling stops the tick task, so it no longer posts to mHandler after the screen is
		// gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void setCheckCodeInface(CheckCodeBean bean) {
		// A null bean is ignored, so no toast appears for it.
		if (bean != null) {
			mCodeBean = bean;
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void setRegisterInface(RegisterBean registerBean) {
		if (registerBean != null) {
			mRegisterBean = registerBean;
			mHandler.sendEmptyMessage(REGISTER);
		}
	}
}
