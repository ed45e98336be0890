/*
 * Drives the learning home screen of a tabbed app. On each resume it reloads the login from
 * ApplicationOfYY and starts several background requests: course list, course statistics, message
 * count and login check. Each request reports back through a callback that stores the result in a
 * field and posts a numbered message to mHandler, which updates the views on the main thread. The
 * course-list message (1) starts the completed-course download and the two exam requests, whose
 * replies set targets for the two ring progress views. Runnables then move each ring one point
 * every 100 ms toward its target, and results are also written back to the application object.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvavia.core.bean.AuthString;
import com.garvavia.core.bean.CompleteCourseBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.LianxiCounterBean;
import com.garvavia.core.bean.LianxiDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.bean.TestItemBean;
import com.garvavia.core.circle.ColorfulRingProgressView;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.httpuntils.DownloadJsonToLocal;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseDataInterface;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.LianxiDataInterface;
import com.garvavia.core.inface.MessageInfoInterface;
import com.garvavia.core.inface.TestBankInterface;
import com.garvavia.core.jsondeal.JsonParse;
import com.garvavia.untils.DateUtils;
import com.garvavia.yycbs.widget.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the listener for the course-statistics, test-bank and exercise-count
 * requests, because it passes this to DealHttpUntils_3. The course list, message and login-check
 * requests use anonymous listeners instead.
 */
public class LearningActivity extends Activity implements View.OnClickListener,CourseDataInterface,TestBankInterface,LianxiDataInterface {

	/**
	 * These buttons and the TabHost come from the application. Every tab switch made here also
	 * checks the matching button so the button bar agrees with the shown tab.
	 */
	private RadioButton radiobutton,radioketang,radioti,radioshang;
	private TabHost tabHost;
	private TextView examTime,learningTime,totalLearing,userName,userState;
	private TextView completCourse,completelianxi,totallianxi,totalCourse,tv_today_lianxi_counter;
	private LinearLayout linecorser_kaishitingke,linecorser_kaishilianxi;
	/**
	 * Screen size in pixels; width sizes both dialogs to 80% of the screen.
	 */
	private int width,height;
	private ColorfulRingProgressView crpv,crpsv;
	private TextView tv_percent,tv_crpsvpercent;
	private LoginBean loginbean;
    private CourseDataBean mCourseDataBean;
    private List<CourseBean> mCourseBeanList;
    /**
     * Gathers courses that have a non-empty exam id; the end time of its first element becomes
     * endTime in the auth payload.
     */
    private List<CourseBean> mCourseBeanList_exam = new ArrayList<CourseBean>();
    private CompleteCourseBean mCompleteCourseBean;
    private TestBankBean mTestBankBean;
    private LianxiDataBean mLianxiDataBean;
    /**
     * contentId is the comma-joined list of course content ids built in message 1; examId is the
     * comma-joined list of exam ids.
     */
    private String contentId,examId;
    private String islogin;
    private TextView month,day;// 日期显示
    //课时总数
    private int courseTotal=0;
    /**
     * Percentages the two rings animate toward; currentcrpv and currentcrpsv hold the values shown
     * now.
     */
    private int targetcrpv=0,targetcrpsv=0;//值 
    private int currentcrpv,currentcrpsv;//当前值
    /**
     * True while a ring should keep stepping; a runnable sets it false once the current value
     * reaches the target.
     */
    private boolean flagcrpv=true,flagcrpsv=true;//是否走完刻度
	private Dialog dialog;
    /**
     * These maps are keyed by list index, and containsValue on the stored ids skips duplicates.
     * courseMap is never cleared, so ids seen on an earlier resume add nothing to courseTotal or
     * contentId.
     */
    private Map<Integer,String> courseMap=new HashMap<Integer,String>();
    private Map<Integer,String> testMap=new HashMap<Integer,String>();
    private Map<Integer,String> examMap=new HashMap<Integer,String>();
    private int totalAnswered,todayDo,level;
    private MessageBean mMessageBean;
	private ApplicationOfYY application;
	/**
	 * Preference file whose "username" key selects the per-user timer file read in getTime.
	 */
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	private TextView vedio_learning_time;
	private TextView mMessageCount;
	private ImageView mMessageIcon;

	/**
	 * Takes the shared tab widgets and login from the application and records the screen size. If
	 * the push preferences hold both the push-login flag and a URL, it opens that URL in
	 * WebViewDetailActivity before wiring the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);
		
		application=(ApplicationOfYY) getApplication();
		
		radiobutton = application.getMyinfo();
		 radioketang = application.getLianxi();
		 radioti     = application.getTiku();
		 radioshang  = application.getShangcheng();
		 tabHost = application.getTabHost();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width       = dm.widthPixels;
		height      = dm.heightPixels;
		loginbean = application.getLoginbean();
		
		//推送
		SharedPreferences sharedPreferences=getSharedPreferences("PUSH_PARAMS", MODE_PRIVATE);
		boolean isPushLogin=sharedPreferences.getBoolean("isPushLogin", false);
		String push_url=sharedPreferences.getString("push_url", null);
		// Both conditions are required; the flag without a stored URL opens nothing.
		if(isPushLogin==true&&push_url!=null){
			Intent activityIntent=new Intent(LearningActivity.this, WebViewDetailActivity.class);
		    activityIntent.putExtra("url", push_url);
			startActivity(activityIntent);
		}
		init();
	}

	//练习完成数据
    protected void getnetLianxiData() {
    	// examId is rebuilt from null on each call, e.g. exam ids A and B give "A,B"; with no exam
    	// ids it stays null.
    	examId=null;
    	if(mCourseBeanList!=null){
    	for(int i=0;i<mCourseBeanList.size();i++){
    		if(mCourseBeanList.get(i).getContent()!=null&&mCourseBeanList.get(i).getContent().getExamId()!=null&&!"".equals(mCourseBeanList.get(i).getContent().getExamId())){
    			
    			if(examId==null){
    				examId=mCourseBeanList.get(i).getContent().getExamId();
    			}else{
    				examId=examId+","+mCourseBeanList.get(i).getContent().getExamId();
    			}
    			mCourseBeanList_exam.add(mCourseBeanList.get(i));
    		}
    	 }
    	}
        
		// Runs only with a login: current time, endTime, the exam ids and the user's ip, id and
		// name form the auth payload. The payload is stored on the application, AES-encrypted and
		// formatted into the GetCompleteLianxi URL.
		if(loginbean!=null){
			if(mCourseBeanList_exam!=null&&mCourseBeanList_exam.size()>0){
			 endTime=mCourseBeanList_exam.get(0).getEndTime();
			}
			String loginIp=loginbean.getUserIp();
			String username=loginbean.getUsername();
			String userid =loginbean.getUserId();
	        String result="";
	    	// ezmsso is the AES-encrypted user-info JSON, sent with the request as well as the
	    	// URL.
	    	String ezmsso=new AESHelper().encrypt(loginbean.getUserInfoJson());
			String data = AuthString.getAuthJsonTikuData(getCurrentTime(),endTime,examId,loginIp,userid,username);
			application.setUserAuth(data);
			
			String authorization=new AESHelper().encrypt(data);
			String testUrl = String.format(Configs.GetCompleteLianxi, authorization).trim();
			
			// The reply arrives in setLianxiDataInterface, which posts message 5.
			DealHttpUntils_3 lianxiUntils = new DealHttpUntils_3(this,this,Configs.GetCompleteQuestionCode,testUrl,ezmsso,result);
			lianxiUntils.execute("");
		}

	}

	//获取消息信息
    private void getMessageInfo() {
		// The callback keeps only non-null replies and posts 7 so the badge is updated on the main
		// thread.
		if(loginbean!=null){
			String ezmsso=new AESHelper().encrypt(loginbean.getUserInfoJson());
			DealHttpUntils_3 messageUntils = new DealHttpUntils_3(this,new MessageInfoInterface(){
				@Override
				public void setOnMessageInfo(MessageBean bean) {
				 	if(bean!=null){
				 		mMessageBean=bean;
				 		mHandler.sendEmptyMessage(7);
				 	}
				}},Configs.MessageCode,ezmsso);
			messageUntils.execute("");
		}
	}

	//考试数据
    private void getnetData() {
        // The empty string, not null, marks "no id yet" here, so the join check differs from
        // examId's.
        resourceId="";
    	if(mCourseBeanList!=null){
	    	for(int i=0;i<mCourseBeanList.size();i++){
	    		if(mCourseBeanList.get(i).getContent()!=null&&mCourseBeanList.get(i).getContent().getExamId()!=null&&!"".equals(mCourseBeanList.get(i).getContent().getExamId())){
					mCourseBeanList_exam.add(mCourseBeanList.get(i));
					if("".equals(resourceId)){
						resourceId = mCourseBeanList.get(i).getContent().getExamId();
					}else{
						resourceId = resourceId + ","+mCourseBeanList.get(i).getContent().getExamId();
					}
	    		}
	    	}
    	}
		if(loginbean!=null){
			if(mCourseBeanList_exam!=null&&mCourseBeanList_exam.size()>0){
			 endTime=mCourseBeanList_exam.get(0).getEndTime();
			}
			String loginIp=loginbean.getUserIp();
			String username=loginbean.getUsername();
			String userid =loginbean.getUserId();
	    	String ezmsso=new AESHelper().encrypt(loginbean.getUserInfoJson());
			// The same auth payload as getnetLianxiData is built, but from resourceId and for the
			// GetTikuTest URL.
			String data = AuthString.getAuthJsonTikuData(getCurrentTime(),endTime,resourceId,loginIp,userid,username);
			application.setUserAuth(data);
			
			String authorization=new AESHelper().encrypt(data);
			String testUrl = String.format(Configs.GetTikuTest, authorization).trim();
			//联网获取考试数据接口 
			DealHttpUntils_3 examItemUntils = new DealHttpUntils_3(this,this,Configs.TestCode,testUrl,ezmsso);
			examItemUntils.execute("");
		}

	}
    private String resourceId="";

	/**
	 * Runs on a plain thread: downloads the completed-course JSON for the comma-joined ids to a
	 * local file and parses it back from Configs.getFilePath of the trimmed URL. It then posts 3
	 * so the views are touched only on the main thread.
	 */
	private void initCompleteCourse(final String contentId) {
		if (contentId != null) {
			if (loginbean != null) {
				new Thread(new Runnable() {
					public void run() {
						String url = String.format(Configs.GetCompleteCourse, contentId);
						DownloadJsonToLocal.downloadXml(url, "",new AESHelper().encrypt(loginbean.getUserInfoJson()));
						mCompleteCourseBean = JsonParse.ParserCompleteCourse(Configs.getFilePath(url.trim()));
						mHandler.sendEmptyMessage(3);
					}
				}).start();
			}
		}
	}
	/**
	 * A non-null course list is stored and message 1 posted; a null reply changes nothing.
	 */
	private void initCourseList() {
		if (loginbean != null) {
		DealHttpUntils_3 courseUntils = new DealHttpUntils_3(LearningActivity.this, new CourseInterface() {
			@Override
			public void setCourseInterface(List<CourseBean> courseBeanList) {
 				if (courseBeanList != null) {
					mCourseBeanList = courseBeanList;
					mHandler.sendEmptyMessage(1);
				}
			}
		}, Configs.CourseConfigCode, new AESHelper().encrypt(loginbean.getUserInfoJson()));
		courseUntils.execute("");
		}
	}

	/**
	 * Fills the user name, the continuous and accumulated login counts, and the days from today to
	 * the exam time. If the date cannot be parsed, the exam view keeps its old text and only the
	 * stack trace is printed.
	 */
	protected void otherData() {
		userName.setText(String.valueOf(loginbean.getUsername()));
		learningTime.setText(String.valueOf(mCourseDataBean.getContinuous_landing()));
		totalLearing.setText(String.valueOf(mCourseDataBean.getAccumulative_land()));
		try {
		examTime.setText(DateUtils.daysBetween(DateUtils.getTodayDate(), mCourseDataBean.getExamtime())+ "");
		} catch (ParseException e) {
			e.printStackTrace();
		}


		
	}

	/**
	 * Binds the views and sets their click handlers, then shows today's month and day and the
	 * timer minutes.
	 */
	private void init() {
		linecorser_kaishitingke=(LinearLayout) findViewById(R.id.couser_line_kaishitingke);
		linecorser_kaishilianxi=(LinearLayout) findViewById(R.id.couser_line_kaishilianxi);
		
		linecorser_kaishitingke.setOnClickListener(this);
		linecorser_kaishilianxi.setOnClickListener(this);
		
		crpv=(ColorfulRingProgressView) findViewById(R.id.crpv);
		crpsv=(ColorfulRingProgressView) findViewById(R.id.crpsv);
		tv_percent=(TextView) findViewById(R.id.tv_percent);
		tv_crpsvpercent=(TextView) findViewById(R.id.tv_crpsvpercent);
		examTime=(TextView) findViewById(R.id.tv_exam_time);
		learningTime=(TextView) findViewById(R.id.tv_learning_time);
		totalLearing=(TextView) findViewById(R.id.tv_total_learning);
		userName=(TextView) findViewById(R.id.tv_login_user_name);
		userState=(TextView) findViewById(R.id.tv_user_state);
		completCourse=(TextView) findViewById(R.id.tv_complet_course);
		totalCourse=(TextView) findViewById(R.id.tv_course_total);
		completelianxi=(TextView) findViewById(R.id.tv_completelianxi);
		totallianxi=(TextView) findViewById(R.id.tv_totallianxi);
        
		tv_today_lianxi_counter =(TextView) findViewById(R.id.tv_today_lianxi_counter) ;
		
		month=(TextView) findViewById(R.id.tv_month);
		day=(TextView) findViewById(R.id.tv_day);
		// The date string must have at least three dash-separated parts: part 1 is shown with 月
		// appended, part 2 as the day.
		month.setText(DateUtils.getTodayDate().split("-")[1]+"月");
		day.setText(DateUtils.getTodayDate().split("-")[2]+"");
		
		
		mMessageIcon = (ImageView) findViewById(R.id.iv_title_right);
		// Opens the message list in the web view, passing type 0.
		mMessageIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LearningActivity.this,WebViewDetailActivity.class);
				intent.putExtra("url", Configs.GetMessageList);
				intent.putExtra("type", 0);
				startActivity(intent);
			}});
		
		mMessageCount = (TextView) findViewById(R.id.tv_message_count);
		vedio_learning_time = (TextView) findViewById(R.id.tv_vedio_learning_time);
		
		getTime();
		ImageView iv_course_user_ic = (ImageView) findViewById(R.id.iv_course_user_ic);
		// Tapping the avatar switches to the "myinfo" tab.
		iv_course_user_ic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("myinfo");
				radiobutton.setChecked(true);
			}
		});
		
	}

	/**
	 * Reads the username from JWZT_Configs, then today's entry in the "timer_counter"+username
	 * file, defaulting to 0. Integer division by 60 gives the displayed number, e.g. 150 shows
	 * "2".
	 */
	private void getTime() {
		//获取用户名
		String username = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).getString("username", "");
		SharedPreferences sp=getSharedPreferences("timer_counter"+ username,MODE_PRIVATE);
		int totle = sp.getInt( DateUtils.getTodayDate(), 0);
		vedio_learning_time.setText(totle/60+"");
	}

	private String endTime;//结束时间

	/**
	 * Starts the first tick after 100 ms; callers set flagcrpv true first, or the runnable does
	 * nothing.
	 */
	private void progressCrpv() {
		//crpv progress走动
		crpvHandler.postDelayed(crpvRunnable, 100);
	   
	}
	private void progressCrpsv() {
		//crpsv progress走动
		crpsvHandler.postDelayed(crpsvRunnable, 100);
	}
/**
 * The statistics reply reaches setCourseDataInterface, which posts message 0.
 */
private void initData() {
	if(loginbean!=null){
	DealHttpUntils_3 dealUntils = new DealHttpUntils_3(this,this,Configs.CourseDataCode,
			new AESHelper().encrypt(loginbean.getUserInfoJson()));
	dealUntils.execute("");
	}
}

	@Override
	public void onClick(View v) {
		// The two entry rows switch to the class or questions tab and check the matching button.
		switch (v.getId()) {
		case R.id.couser_line_kaishitingke:
			tabHost.setCurrentTabByTag("class");
			radioketang.setChecked(true);
			break;
		case R.id.couser_line_kaishilianxi:
			tabHost.setCurrentTabByTag("questions");
			radioti.setChecked(true);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void setCourseDataInterface(CourseDataBean bean) {
		if (bean != null) {
			mCourseDataBean = bean;
			mHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * The login is reloaded on every resume so that a new login takes effect. Each call only
	 * starts an asynchronous request, so the replies can arrive in any order.
	 */
	@Override
	protected void onResume() {
		//获取课程信息
		loginbean = application.getLoginbean();
		initCourseList();
		
		initData();
		getTime();
		getMessageInfo();
		isLogin();
		super.onResume();
	}
	
	/**
	 * These locals shadow the fields. With no login the relogin dialog opens at once. Otherwise
	 * the server checks getWeijiemimsg, and a "-1" reply handled in message 2 opens the dialog.
	 */
	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		if (loginbean == null) {
			showDialog("login");
		} else {
			// 校验登录是否失效
			DealHttpUntils_3 isLoginTask = new DealHttpUntils_3(LearningActivity.this, new IsLoginInterface() {
				@Override
				public void setIsLoginInterface(String info) {
					if (info != null) {
						islogin = info;
						mHandler.sendEmptyMessage(2);
					}
				}
			}, Configs.IsLoginConfigCode, "",loginbean.getWeijiemimsg());
			isLoginTask.execute("");
		}
	}
	/**
	 * Type "re" keeps the layout's own title and button texts; any other type replaces them with
	 * the relogin text. The dialog is stored in the field so the button listeners can dismiss it.
	 */
	private void showDialog(String type) {
		Dialog alertDialog = new CustomDialog(this,R.style.dialog_style_default);

		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		if(!type.equals("re")){
			((TextView) dialogView.findViewById(R.id.common_dialog_title)).setText("长时间未操作，需重新登录！");
			((TextView) dialogView.findViewById(R.id.common_dialog_btn_right)).setText("重新登录");
		}

		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The left button ends the whole process.
						System.exit(0);
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 进入登录页面
						((ApplicationOfYY) getApplication()).getActivity().finish();
						startActivity(new Intent(LearningActivity.this,LoginActivity.class));
						dialog.dismiss();
					}
				});
		dialog = alertDialog;
		dialog.show();
		// Width is set after show(), e.g. a 1080 px screen gives an 864 px dialog.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}


	// 未购买课程提示框
	private void showNoCourseDialog() {
		// Built like the relogin dialog; its right button switches to the mall tab.
		Dialog alertDialog = new CustomDialog(this,R.style.dialog_style_default);

		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);

		((TextView) dialogView.findViewById(R.id.common_dialog_title)).setText("您还没有购买课程，请前往商城购买！");
		((TextView) dialogView.findViewById(R.id.common_dialog_btn_right)).setText("前往商城");

		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						tabHost.setCurrentTabByTag("mall");
						radioshang.setChecked(true);
						dialog.dismiss();
					}


				});
		dialog = alertDialog;
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	@Override
	public void setTestBankInterface(TestBankBean bean) {
		if (bean != null) {
			if(bean.getMsg()!=null&&bean.getMsg().equals("success")){
			mTestBankBean = bean;
			mHandler.sendEmptyMessage(4);
			}else{
				mTestBankBean = bean;
				mHandler.sendEmptyMessage(6);
				
			}
		}
		
	}
	/**
	 * A new formatter is made on each call, using the device's local time.
	 */
	public String getCurrentTime(){
		SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String   date   =   sDateFormat.format(new   Date());
		return date;
	}

	@Override
	public void setLianxiDataInterface(LianxiDataBean bean) {
		// Non-null replies are stored and message 5 posted.
		if (bean != null) {
			mLianxiDataBean = bean;
			mHandler.sendEmptyMessage(5);
		}
		
	}
	
	/**
	 * Created on the main thread, so dispatchMessage runs there; it overrides dispatchMessage
	 * rather than handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				application.setCourseDataBean(mCourseDataBean);
				otherData();
				break;
			// Each course id not seen before adds its asset count to courseTotal and is appended
			// to contentId. For example, two courses with 3 and 5 assets give courseTotal 8 and
			// "/8课时". An empty list opens the no-course dialog and starts no further requests.
			case 1:
				application.setCourseBeanList(mCourseBeanList);
				if(mCourseBeanList!=null&&mCourseBeanList.size()>0){
					for(int i=0;i<mCourseBeanList.size();i++){
						if(mCourseBeanList.get(i)!=null&&mCourseBeanList.get(i).getContent()!=null&&mCourseBeanList.get(i).getContent().getId()!=null){
							 if(!courseMap.containsValue(mCourseBeanList.get(i).getContent().getId())){
								  courseTotal=courseTotal+mCourseBeanList.get(i).getContent().getAssets().size();
								  if(contentId == null){
									  contentId = mCourseBeanList.get(i).getContent().getId();
								  }else{
									  contentId = contentId + ","+mCourseBeanList.get(i).getContent().getId();
								  }
								  courseMap.put(i, mCourseBeanList.get(i).getContent().getId());
								  }
							}
						}
					//处理课程完成度
					 initCompleteCourse(contentId);
					 getnetData();
					 getnetLianxiData();
					 //给页面赋值
					 totalCourse.setText("/"+courseTotal+"课时");
				}else{
					showNoCourseDialog();
					return;
				}
				break;
			case 2:
				if("-1".equals(islogin)){
					showDialog("re");
				}
				break;
			// Integer percentage, e.g. 3 completed of 8 gives 3*100/8 = 37.
			case 3:
				completCourse.setText(String.valueOf(mCompleteCourseBean.getCompleted()));
				if(Integer.valueOf(mCompleteCourseBean.getCompleted())!=0){
				targetcrpv=Integer.valueOf(mCompleteCourseBean.getCompleted())*100/courseTotal;
				}else{
					targetcrpv=0;
				}
				flagcrpv=true;
				progressCrpv();
				break;
			case 4:
				application.setTestBankBean(mTestBankBean);
				// Totals restart for each reply; totalAnswered feeds the text and answeredCount
				// the ring, and both get the same sums.
				testMap.clear();totalAnswered=0;answeredCount=0;questionTotal=0;
				if(mTestBankBean!=null&&mTestBankBean.getTestItemBean()!=null){
				for(int i=0;i<mTestBankBean.getTestItemBean().size();i++){
					 // Each reply is counted afresh, each exam ID in it only once.
					 if(!testMap.containsValue(mTestBankBean.getTestItemBean().get(i).getExamid())){
						  totalAnswered=totalAnswered+Integer.valueOf(mTestBankBean.getTestItemBean().get(i).getAnswered());
						  answeredCount+=Integer.valueOf(mTestBankBean.getTestItemBean().get(i).getAnswered());
						  questionTotal+=Integer.valueOf(mTestBankBean.getTestItemBean().get(i).getTotal());
						  testMap.put(i,mTestBankBean.getTestItemBean().get(i).getExamid());
						  }
					}
				}
				// e.g. 30 answered of 120 questions gives 25; no questions gives 0.
				if(questionTotal!=0){
				  targetcrpsv=answeredCount*100/questionTotal;
				}else{
				  targetcrpsv=0;
				}
				
				flagcrpsv=true;
				progressCrpsv();
				totallianxi.setText("/"+questionTotal+"道题");
				completelianxi.setText(String.valueOf(totalAnswered));
				break;
			case 5:
				// Sums today's counts once per distinct exam id; an empty or missing list shows 0.
				examMap.clear();todayDo=0;
				if(mLianxiDataBean.getCount()!=null&&mLianxiDataBean.getCount().size()>0){
				for(int i=0;i<mLianxiDataBean.getCount().size();i++){
					 if(!examMap.containsValue(mLianxiDataBean.getCount().get(i).getExamid())){
						  todayDo=todayDo+Integer.valueOf(mLianxiDataBean.getCount().get(i).getCount());
						  examMap.put(i,mLianxiDataBean.getCount().get(i).getExamid());
						  }
				}
				tv_today_lianxi_counter.setText(String.valueOf(todayDo));
				}
				else{
					// 返回的列表为空时显示作答总数0道，而不是什么也不显示
					tv_today_lianxi_counter.setText("0");
				}

				break;
			// The count string is parsed with Integer.valueOf; at zero the badge is INVISIBLE,
			// which keeps its layout space.
			case 7:
				if(mMessageBean!=null){
					application.setMessageBean(mMessageBean);
					int count = Integer.valueOf(mMessageBean.getCount());
					if(count>0){
						mMessageCount.setVisibility(View.VISIBLE);
						mMessageCount.setText(String.valueOf(count));
					}else{
						mMessageCount.setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	}; 
	
	/**
	 * Posts to the main thread's looper, so the runnable can set views directly.
	 */
	Handler crpvHandler = new Handler();
	//crpv runnable
	Runnable crpvRunnable = new Runnable() {
		@Override
		public void run() {
			// Steps the ring by 1 every 100 ms toward targetcrpv, e.g. 25 steps for 25%, about 2.5 s;
			// each new value sets flagcrpv again.
			if(flagcrpv){
				// With a zero target the current value is shown once and nothing is rescheduled.
				if(targetcrpv!=0){
				    currentcrpv=currentcrpv+Integer.signum(targetcrpv-currentcrpv);
					if(currentcrpv==targetcrpv){
						flagcrpv=false;
						crpv.setPercent(currentcrpv);
						tv_percent.setText(currentcrpv+"%");
					}else{
						crpv.setPercent(currentcrpv);
						tv_percent.setText(currentcrpv+"%");
						crpvHandler.postDelayed(this, 100);
					}
				}else{
					crpv.setPercent(currentcrpv);
					tv_percent.setText(currentcrpv+"%");
				}
			}
		}
	};
	/**
	 * Question sums from message 4 that set the exercise ring's percentage.
	 */
	private int answeredCount,questionTotal;//作答题量,题目总量
	Handler crpsvHandler = new Handler();
	//crpsv runnable
	Runnable crpsvRunnable= new Runnable() {
		@Override
		public void run() {
			// Prints the current value to standard output on every tick.
			System.out.println("ceshikaishi:"+currentcrpsv);
			// Same stepping as crpvRunnable, for the exercise ring: one point per 100 ms toward targetcrpsv.
			if(flagcrpsv){
				if(targetcrpsv!=0){
				   currentcrpsv=currentcrpsv+Integer.signum(targetcrpsv-currentcrpsv);
				   if(currentcrpsv==targetcrpsv){
				   flagcrpsv=false;
				   crpsv.setPercent(currentcrpsv);
				   tv_crpsvpercent.setText(currentcrpsv+"%");
				   }else{
				   crpsv.setPercent(currentcrpsv);
				   tv_crpsvpercent.setText(currentcrpsv+"%");
				   crpsvHandler.postDelayed(this, 100);
				}
			}else{
				crpsv.setPercent(currentcrpsv);
				tv_crpsvpercent.setText(currentcrpsv+"%");
			}
		 }
		}
	};
	
	
}
