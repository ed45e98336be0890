/*
 * Splits the course assets passed in the launching intent into a model-test list and a real-test
 * list, and shows each in its own ListView, or a tip when both are empty. Tapping an item opens
 * ModelTestDetialActivity and passes on the intent's endTime, currentId and resourceId extras.
 * Each time the screen resumes, it checks the login state. A missing login bean, or a server reply
 * of "-1" relayed through mHandler, opens the dialog built by showDialog.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.adpater.ModelTestNoidAdapter;
import com.garvavia.core.adpater.RealTestNoidAdapter;
import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.yycbs.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考场
 */
public class ModelTestNoidActivity extends Activity{
	
	private ApplicationOfYY application;
	private LoginBean loginbean;
	/**
	 * Filled once in initView; realTest is also read by the real-test click listener, so its order
	 * must match the adapter's rows.
	 */
	private List<AssetBean> modelTest = new ArrayList<AssetBean>();
	private List<AssetBean> realTest = new ArrayList<AssetBean>();
	private CourseBean mCourseBean;
	private	Dialog dialog;
	private int width;
	private int height;
	private String islogin; 
	private String endTime;//结束时间
	private String resourceId;
	private String currentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_test_noid);
		// Screen size is measured once here; showDialog later sizes the dialog from width.
		DisplayMetrics dm = new DisplayMetrics();  
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        mCourseBean = (CourseBean) getIntent().getSerializableExtra("bean");
        application = (ApplicationOfYY) getApplication();
        loginbean = application.getLoginbean();
        // These three extras are only stored, then forwarded unchanged on every item click.
        endTime=getIntent().getStringExtra("endTime");
        resourceId=getIntent().getStringExtra("resourceId");
        currentId=getIntent().getStringExtra("currentId");
        initView();
	}
	
	private void initView() {
    	ImageView back = (ImageView) this.findViewById(R.id.title_img_back);
    	back.setOnClickListener(new View.OnClickListener(){
    		@Override
				public void onClick(View v) {
    			ModelTestNoidActivity.this.finish();
				}
    	});
    	TextView title = (TextView) this.findViewById(R.id.tv_title_title);
    	title.setText("模拟考场");
    	if (mCourseBean!= null ) {
			if (mCourseBean.getContent()!=null) {
				if (mCourseBean.getContent().getAssets()!=null) {
					// Only an asset whose type is exactly "真题" goes to realTest, and every other
					// asset goes to modelTest. For example, types "真题", "模拟", "真题" give two real
					// tests and one model test.
					for(int i=0;i<mCourseBean.getContent().getAssets().size();i++) {
						if (mCourseBean.getContent().getAssets().get(i).getVideoType().equals("真题")) {
							realTest.add(mCourseBean.getContent().getAssets().get(i));
						}else{
							modelTest.add(mCourseBean.getContent().getAssets().get(i));
						}
					}
				}
			}
		}
		ListView  modelTestListView = (ListView) findViewById(R.id.lv_model_test_noid);
		ListView  realTestListView = (ListView) findViewById(R.id.lv_real_test_noid);
		TextView content_tip = (TextView) findViewById(R.id.tv_content_tip);
		
		// If only one list has items, the other ListView stays visible but has no adapter.
		if(modelTest.size() > 0 || realTest.size() > 0){
			if(modelTest.size() > 0){
				ModelTestNoidAdapter  modelTestAdapter = new ModelTestNoidAdapter(this,modelTest);
				modelTestListView.setAdapter(modelTestAdapter);
			}
			if(realTest.size() > 0){
				RealTestNoidAdapter  realTestAdapter = new RealTestNoidAdapter(this,realTest);
				realTestListView.setAdapter(realTestAdapter);
			}
		}else{
			modelTestListView.setVisibility(View.GONE);
			realTestListView.setVisibility(View.GONE);
			// The empty-content tip replaces both lists.
			content_tip.setVisibility(View.VISIBLE);
		}
		modelTestListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Model-test clicks send type 1 and no position, so every row opens the same
				// detail request.
				Intent intent = new Intent(ModelTestNoidActivity.this,ModelTestDetialActivity.class);
				intent.putExtra("endTime",endTime);
				intent.putExtra("currentId",currentId);
				intent.putExtra("resourceId",resourceId);
				intent.putExtra("type", 1);
				startActivity(intent);
			}});
		
		realTestListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(ModelTestNoidActivity.this,ModelTestDetialActivity.class);
				intent.putExtra("endTime",endTime);
				intent.putExtra("currentId",currentId);
				intent.putExtra("resourceId",resourceId);
				// position indexes realTest directly, which holds because the adapter was built
				// from that same list. The clicked asset's director value becomes the paperId.
				intent.putExtra("paperId", realTest.get(position).getDirector());
				intent.putExtra("type", 2);
				startActivity(intent);
			}});
	}

	/**
	 * Inflates a section header whose icon is the paper icon for type 1 and the real-test icon for
	 * any other type.
	 */
	private View getHeaderView(String title,int type){
		View view = View.inflate(this, R.layout.item_model_test_header, null);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_test_type);
		ImageView ic_model_icon = (ImageView) view.findViewById(R.id.iv_model_icon);
		if(1==type){
			ic_model_icon.setBackgroundResource(R.drawable.ic_model_test_paper);
		}else{
			ic_model_icon.setBackgroundResource(R.drawable.ic_real_test);
		}
		tv_type.setText(title);
		return view;
	}
	
	@Override
	protected void onResume() {
		// Running the check on every resume re-tests the login after the user comes back from
		// another screen.
		isLogin();
		super.onResume();
	}
	/**
	 * Message 2 carries no data; the handler reads the reply left in islogin by the login
	 * callback.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Only the reply "-1" opens the re-login dialog, on a screen still open; any other
				// reply leaves the screen as it is.
				if("-1".equals(islogin) && !isFinishing()){
					showDialog("re");
				}
				break;
			}
		}
	};
	private void isLogin(){
		//-- 检验用户是否已登陆
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginBean = application.getLoginbean();
		// With no stored login there is nothing to send, so the dialog opens at once and no
		// request is made.
		if (null == loginBean) {
			showDialog("login");
			return;
		}else{
			// The request sends IsLoginConfigCode and the login bean's getWeijiemimsg value. A
			// null reply is dropped and shows no dialog.
			DealHttpUntils_3 isLoginTask = new DealHttpUntils_3(this,new IsLoginInterface(){
				@Override
				public void setIsLoginInterface(String decodestr) {
					if(decodestr!=null){
						islogin =decodestr;
						// The reply is stored before the message is sent, because the handler
						// decides from the field, not from the message.
						mHandler.sendEmptyMessage(2);
					}
				}
			}, Configs.IsLoginConfigCode, "", loginBean.getWeijiemimsg());
			isLoginTask.execute("");
		}
	
	}
	
	private void showDialog(String tips) {
		// Dismissing the earlier dialog keeps at most one login dialog on screen when checks
		// repeat.
		if (dialog != null) {
			dialog.dismiss();
		}
		 dialog = new CustomDialog(this, R.style.dialog_style_default);
		View layout = View.inflate(this, R.layout.re_login_dialog, null);
		// For "re", the layout keeps its own title and button text. Any other tip, such as
		// "login", swaps in the timeout message and a "重新登录" button.
		if(!tips.equals("re")){
			TextView re_dialog_title = (TextView) layout.findViewById(R.id.common_dialog_title);
			re_dialog_title.setText("长时间未操作，需重新登录！");	
			TextView re_dialog_btn_right = (TextView) layout.findViewById(R.id.common_dialog_btn_right);
			re_dialog_btn_right.setText("重新登录");
		}
		layout.findViewById(R.id.common_dialog_btn_left).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The left button ends the whole process, not just this screen.
				System.exit(0);
				dialog.dismiss();
			}}
		);
		layout.findViewById(R.id.common_dialog_btn_right).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((ApplicationOfYY)getApplication()).getActivity().finish();
				startActivity(new Intent(ModelTestNoidActivity.this,LoginActivity.class));
				dialog.dismiss();
			}}
		);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow()
		.getAttributes();
		// The dialog takes 80% of the screen width, so a 1080-pixel screen gives 864 pixels. The
		// width is set after show(), once getWindow() is used for sizing.
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
	}
}
