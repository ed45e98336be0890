/*
 * Runs the first step of password recovery: the user types a phone number, asks for a verification
 * code, then goes on to SetPassDoneActivity with the phone and the typed code. getCode sends an
 * AES-encrypted request, and the server's answer arrives in setCheckCodeInface, which keeps it in
 * mCodeBean and posts to mHandler. The first request also starts a one-second Timer that counts
 * mTimeCounter down and drives the button text through mHandler. When the count reaches zero,
 * reCounter lets another click resend.
 */
package com.garvavia.yycbs;

import android.app.Activity;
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
import com.garvavia.core.inface.CheckCodeInface;
import com.garvavia.yycbs.widget.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassActivity extends Activity implements View.OnClickListener,CheckCodeInface {
	private static final int TIMER_COUNTER = 0;
	private ImageView titleback;
	private TextView tv_title;
	/** 手机号 */
	private ClearEditText phonenumber;
	/** 验证码填写的编辑框 */
	private EditText et_check_code;
	/** 点击获取 */
	private TextView tv_click;
	
	/** 是否已请求过验证码 */
	private boolean codeRequested = false;
	
	private RegisterBean mRegisterBean;
	private String phone;
	private CheckCodeBean mCodeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_passs);
		initView();
	}

	private void initView() {
		titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("找回密码1/2");
		
		phonenumber = (ClearEditText) findViewById(R.id.et_phone_number);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		
		tv_click = (TextView) findViewById(R.id.tv_click);
		tv_click.setOnClickListener(this);
		
		TextView tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//1先获取验证码
		case R.id.tv_click:
			//获取到注册的手机号
			phone =phonenumber.getText().toString().trim();
			if(phone!=null&&!"".equals(phone)){
				// The countdown thread is started only on the very first request, because a Thread
				// can be started only once. Later requests go through only when reCounter shows
				// the countdown has finished, and clearing it lets the still-running timer count
				// down again from 60.
				if (codeRequested) {
					if (reCounter) {
						reCounter = false;
						getCode();
					}else {
						Toast.makeText(this, "让验证码飞一会儿！", Toast.LENGTH_SHORT).show();
					}
				}else{
					codeRequested = true;
					getCode();
					timerCounter.start();
				}
			}else{
				Toast.makeText(this, "请输入电话号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		//2跳转 进入下一界面
		case R.id.tv_register:
			//验证码随重置请求交服务器核对，这里只进入下一页面
			String code = et_check_code.getText().toString().trim();
			//电话啊，如果空不可以
			phone =phonenumber.getText().toString().trim();
			if(!"".equals(phone)&&phone != null){
				//不是以1开头或长度不是11--提示
				if (phone != null && !"".equals(phone) && (phone.length() != 11 || !phone.startsWith("1"))) {
						Toast.makeText(this, "电话号码格式不对！", Toast.LENGTH_SHORT).show();
						return;
				}
			}else{
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			//验证是否已经填写了验证码
			if(!"".equals(code)&&code!=null){
				// A set mCodeBean only shows that a code request was answered, and that is enough
				// here to open the next page.
				if(mCodeBean!=null){
					//进入下一页面
					Intent intent = new Intent(this, SetPassDoneActivity.class);
					intent.putExtra("phone", phone+"");
					intent.putExtra("code", code);
					startActivity(intent);
				}else{
					Toast.makeText(this, "请获取验证码！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码的方法
	 */
	private void getCode() {
		RegisterGetcodeBean bean = new RegisterGetcodeBean();
		bean.setMobile(phone);
		
		//加密要转成JSON换样转哦
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(bean.getToString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is the bean's JSON, encrypted with AESHelper and sent to Configs.FindPassCode.
		// The activity, which implements CheckCodeInface, is passed twice, so the answer is
		// expected back in setCheckCodeInface.
		String params = new AESHelper().encrypt(jsonObject.toString());
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this, this,
				Configs.FindPassCode, params);
		dealHttpUntils_3.execute("");
	}

	@Override
	public void setCheckCodeInface(CheckCodeBean codeBean) {
		// Null answers are ignored, so mCodeBean keeps any earlier value. Posting message 2 puts
		// the toast on the thread that created mHandler, the main thread, whichever thread
		// delivers the result.
		if (codeBean != null) {
			mCodeBean = codeBean;
			mHandler.sendEmptyMessage(2);
		}
	}
	/** 计时器 */
	private int mTimeCounter = 60;
	/**
	 * True once the countdown has reached zero: timer ticks then skip the decrement, and the next
	 * tv_click click may resend.
	 */
	private boolean reCounter = false;
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case TIMER_COUNTER:
				// Example: the first tick fires at once and shows 59. After sixty ticks the count
				// hits 0, so it is reset to 60, the button invites a resend, and reCounter pauses
				// further decrements.
				if (mTimeCounter > 0) {
					tv_click.setText(mTimeCounter + "秒后可重发");
				} else {
					mTimeCounter = 60;
					tv_click.setText("点击重新发送");
					reCounter = true;
				}
				break;
			case 2:
				// mCodeBean is set before message 2 is sent, and the notice appears only when the
				// server message is longer than four characters.
				if (mCodeBean.getMsg().length()>4) {
					Toast.makeText(FindPassActivity.this, "验证码已发送，注意查收！",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	private Timer countdownTimer;
	private Thread timerCounter = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				TimerTask countdownTask = new TimerTask() {
					@Override
					public void run() {
						if (!reCounter) {
							//循环发送计算的标示
							mTimeCounter--;
							mHandler.sendEmptyMessage(TIMER_COUNTER);
						}
					}
				};
				if (countdownTimer == null) {
					countdownTimer = new Timer();
				}
				// Ticks start immediately and repeat every 1000 ms on the Timer's own thread until
				// onDestroy cancels it. The thread that schedules them ends right after this call.
				countdownTimer.schedule(countdownTask, 0, 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	private SharedPreferences MyPreferences;
	private static final String PREFERENCES_NAME = "JWZT_Configs";

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from posting to mHandler after the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}
}
