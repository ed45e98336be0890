/*
 * Runs the second step of a password reset. Using the phone and verification code passed in the
 * Intent, it collects the new password twice and sends it to the reset endpoint. The reply comes
 * back through setResetPassInterface, which stores the bean and posts message 0 to mHandler. On a
 * success value of "true" the user is sent to LoginActivity and this screen closes; otherwise a
 * retry toast appears.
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

import com.garvavia.core.bean.ResetPassBean;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.parameter.ToBeanParameter;
import com.garvavia.core.inface.ResetPassInterface;
import com.garvavia.untils.ToolsUntils;

public class SetPassDoneActivity extends Activity implements ResetPassInterface{
	private ImageView titleback;
	private String phone,code;
	private TextView tv_title;
	private EditText pass,re_pass;
	private String str_pass,str_re_pass;
	private ResetPassBean mResetPassBean;
	private SharedPreferences MyPreferences;
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private Handler mHandler=new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only the exact string "true" counts as success; null or any other value shows
				// the failure toast.
				if("true".equals(mResetPassBean.getSuccess())){
					Toast.makeText(SetPassDoneActivity.this, "密码修改成功！",Toast.LENGTH_SHORT).show();
					//返回登陆页面
					startActivity(new Intent(SetPassDoneActivity.this,LoginActivity.class));
					finish();
				}else{
					Toast.makeText(SetPassDoneActivity.this, "密码重置失败，请重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_pass_done);
	MyPreferences=getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
	phone=getIntent().getStringExtra("phone");
	// phone and code come from the earlier reset step and are sent unchanged in postNewPass.
	code=getIntent().getStringExtra("code");
	initView();
}

private void initView(){
	titleback = (ImageView) findViewById(R.id.title_img_back);
	titleback.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();	
		}
	});
	
	tv_title = (TextView) findViewById(R.id.tv_title_title);
	tv_title.setText("重置密码2/2");
	
	pass=(EditText) findViewById(R.id.et_pass_number);
	re_pass=(EditText)findViewById(R.id.et_re_pass_number);
	
	TextView done=(TextView)findViewById(R.id.tv_set_pass_done);
	done.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			str_pass=pass.getText().toString().trim();
			str_re_pass=re_pass.getText().toString().trim();
			// Only the first field is checked for emptiness; an empty confirmation then fails the
			// equality check. Both values are trimmed, so surrounding spaces are ignored when
			// comparing.
			if("".equals(str_pass)){
				Toast.makeText(SetPassDoneActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}else if(str_pass.equals(str_re_pass)){
				postNewPass();			
			}else{
				Toast.makeText(SetPassDoneActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
			}
		}
	});
	
}

protected void postNewPass() {
	String deviceId = ToolsUntils.getDeviceID(this);
	
	// Uses the same parameter builder as registration, appends the code as a code query parameter,
	// and posts to ResetPassCode.
	String resetPassString = ToBeanParameter.getLoginParims(deviceId,
			phone, str_pass, "android") + "&code=" + code;
	DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
			this, Configs.ResetPassCode, resetPassString, "");
	dealHttpUntils_3.execute("");

}

public void saveInfo() {
}

@Override
public void setResetPassInterface(ResetPassBean bean) {
	// A null bean is ignored and the screen stays as it is.
	if(bean!=null){
		mResetPassBean=bean;
		mHandler.sendEmptyMessage(0);
	}	
}


}
