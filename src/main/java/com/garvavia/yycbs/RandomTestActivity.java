/*
 * Shows the practice items of one exercise type and opens the answer page for the chosen one.
 * onCreate uses the course list cached in the application; if none is cached, it asks
 * DealHttpUntils_3 for the list and receives it in setCourseInterface. Both paths keep only
 * courses with a non-empty exam id, join those ids into resourceId and end in listViewInit.
 * listViewInit drops repeated exam ids, fills the list, and passes the tapped item's id,
 * resourceId and type to RandomTestDetialActivity. Every onResume checks the login status on the
 * server, and mHandler shows the re-login dialog when the answer is "-1".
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
import android.widget.Toast;

import com.garvavia.core.adpater.RandomTestAdapter;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.yycbs.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomTestActivity extends Activity implements CourseInterface {

	private ApplicationOfYY application;
	private TextView contentTip;

	private Dialog dialog;
	// 屏幕的宽
	private int width;
	// 屏幕的高
	@SuppressWarnings("unused")
	private int height;
	private String islogin;
	/**
	 * Exercise type from the launching intent, -1 when absent; it chooses the title and is
	 * forwarded to the answer page.
	 */
	private int type;
	// 章节列表标志
	private static final int CHAPTER_LIST = 0;
	private LoginBean userBean;
	private View loading_progress;
	private ListView mListView;
	private List<CourseBean> mCourseBeanList;
	/**
	 * Courses that carry a non-empty exam id, in list order, with duplicates kept.
	 */
	private List<CourseBean> mCourseBeanList_exam = new ArrayList<CourseBean>();
	/**
	 * mCourseBeanList_exam with repeated exam ids removed; the adapter shows this list and click
	 * positions index into it.
	 */
	private List<CourseBean> mCourseBeanList_exam_re = new ArrayList<CourseBean>();
	private TestBankBean testBankBean;
	/**
	 * Comma-joined exam ids of every course in mCourseBeanList_exam, repeats included; handed
	 * unchanged to every answer page.
	 */
	private String resourceId = "";
	/**
	 * Maps a position in mCourseBeanList_exam to its exam id; used only to spot exam ids already
	 * taken into mCourseBeanList_exam_re.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * The handler is created with the activity, so its messages run on the thread that created the
	 * activity. CHAPTER_LIST comes from setCourseInterface and 2 comes from the login check.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case CHAPTER_LIST:
				// Caches the fetched list so that a later onCreate skips the network request.
				application.setCourseBeanList(mCourseBeanList);
				mListView.setVisibility(View.VISIBLE);
				loading_progress.setVisibility(View.INVISIBLE);
				listViewInit();
				break;
			case 2:
				if ("-1".equals(islogin) && !isFinishing()) {
					showDialog("re");
				}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_test);
		// 获取练习类型
		type = getIntent().getIntExtra("type", -1);
		application = (ApplicationOfYY) getApplication();
		mCourseBeanList = application.getCourseBeanList();
		userBean = application.getLoginbean();
		testBankBean = application.getTestBankBean();

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		initView();

		// A cached list is used directly; without one the screen keeps its loading view until
		// setCourseInterface delivers data.
		if (mCourseBeanList != null) {
			for (int i=0;i<mCourseBeanList.size();i++){
				
				if(mCourseBeanList.get(i).getContent() != null){
					if(mCourseBeanList.get(i).getContent().getExamId() != null && !"".equals(mCourseBeanList.get(i).getContent().getExamId()) ){
						mCourseBeanList_exam.add(mCourseBeanList.get(i));
						// The first id starts the string and later ones follow a comma, so ids "a"
						// then "b" give "a,b".
						if ("".equals(resourceId)) {
							resourceId = mCourseBeanList.get(i).getContent().getExamId();
						} else {
							resourceId = resourceId + "," + mCourseBeanList.get(i).getContent().getExamId();
						}
					}
				}
			}
			mListView.setVisibility(View.VISIBLE);
			loading_progress.setVisibility(View.INVISIBLE);
			listViewInit();
		} else {
			// 加载数据
			initData();
		}

	}
	
	protected void listViewInit() {
		// containsValue scans every id kept so far, so only the first course with each exam id
		// survives. Ids a, b, a give two rows, a and b, while resourceId stays "a,b,a".
		for (int i = 0; i < mCourseBeanList_exam.size(); i++) {
			if (mCourseBeanList_exam.get(i).getContent() != null) {
				if (!map
						.containsValue(mCourseBeanList_exam.get(i).getContent()
								.getExamId())) {
					mCourseBeanList_exam_re.add(mCourseBeanList_exam.get(i));
					map.put(i, mCourseBeanList_exam.get(i).getContent().getExamId());
				}
			}
		}
	      // With no exam rows, or no test bank in the application, the list is hidden and the
	      // empty-content tip is shown instead.
	      if(mCourseBeanList_exam_re.size() > 0 && testBankBean != null){
	    	// 设置适配器
	  	    RandomTestAdapter adapter = new RandomTestAdapter(RandomTestActivity.this,
	  	    		mCourseBeanList_exam_re,testBankBean);
	  		mListView.setAdapter(adapter);
	  	    // 章节列表ListView添加监听
	  		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	  			@Override
	  			public void onItemClick(AdapterView<?> parent, View view,
	  					int position, long id) {

	  				Intent intent = new Intent(RandomTestActivity.this,
	  						RandomTestDetialActivity.class);
	  				intent.putExtra("endTime", mCourseBeanList_exam_re.get(position).getEndTime());
	  				// position indexes mCourseBeanList_exam_re, the same list the adapter was
	  				// built from.
	  				intent.putExtra("currentId", mCourseBeanList_exam_re.get(position).getContent().getExamId());
	  				intent.putExtra("resourceId", resourceId);
	  				intent.putExtra("type", type);
	  				startActivity(intent);
	  			}
	  		});   
	      }else{
	    	
	    	loading_progress.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			contentTip.setVisibility(View.VISIBLE);
	      }


	}

	private void initView() {
		// 返回按钮
		ImageView back = (ImageView) findViewById(R.id.title_img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置标题
		TextView title = (TextView) findViewById(R.id.tv_title_title);
		// Type 2 and any other unlisted value leave the title as the layout sets it.
		switch (type) {
		case 0:
			title.setText("随便练练");
			break;
		case 1:
			title.setText("章节练习");
			break;
		case 3:
			title.setText("每日一练");
			break;
		case 4:
			title.setText("快速背题");
			break;
		case 5:
			title.setText("错题与收藏");
			break;
		case 6:
			title.setText("考点雷达图");
			break;
		case 7:
			title.setText("排行榜");
			break;

		}

		mListView = (ListView) findViewById(R.id.lv_random_test);
		loading_progress = findViewById(R.id.loading_progress);
		
		contentTip = (TextView)findViewById(R.id.tv_content_tip);
		
	}

	private void initData() {
		// Without a logged-in user no request is made and the loading view stays up.
		if (userBean != null) {

			AESHelper aesHelper = new AESHelper();
			// The request carries the user's info JSON encrypted with AESHelper.
			String ezmsso = aesHelper.encrypt(userBean.getUserInfoJson());

			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(
					RandomTestActivity.this, RandomTestActivity.this,
					Configs.CourseConfigCode, ezmsso);
			dealHttpUntils_3.execute("");
		}

	}

	@Override
	public void setCourseInterface(List<CourseBean> courseBeanList) {
		if (courseBeanList != null) {
			mCourseBeanList = courseBeanList;
			for (int i=0;i<mCourseBeanList.size();i++){
				
				if(mCourseBeanList.get(i).getContent() != null){
					if(mCourseBeanList.get(i).getContent().getExamId() != null && !"".equals(mCourseBeanList.get(i).getContent().getExamId()) ){
						mCourseBeanList_exam.add(mCourseBeanList.get(i));
						if ("".equals(resourceId)) {
							resourceId = mCourseBeanList.get(i).getContent().getExamId();
						} else {
							resourceId = resourceId + "," + mCourseBeanList.get(i).getContent().getExamId();
						}
					}
				}
			}
			// The view work is posted to mHandler rather than done here; a null list sends nothing
			// and the loading view remains.
			mHandler.sendEmptyMessage(CHAPTER_LIST);
		
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning to the screen re-checks the session.
		isLogin();
		super.onResume();
	}

	/**
	 * 判断是否登录
	 */
	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		// Without a stored login only a toast is shown; no server check follows.
		if (loginbean == null) {
			Toast.makeText(RandomTestActivity.this, "您还没有登录哟！", Toast.LENGTH_SHORT)
					.show();
		} else {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(
					RandomTestActivity.this, new IsLoginInterface() {
						@Override
						public void setIsLoginInterface(String info) {
							if (info != null) {
								islogin = info;
								// Only a non-null answer is forwarded; the handler acts on "-1"
								// alone.
								mHandler.sendEmptyMessage(2);
							}
						}
					}, Configs.IsLoginConfigCode, "", loginbean.getWeijiemimsg());
			dealHttpUntils_3.execute("");
		}
	
	}

    /**
     * 重新登录提示框
     */
    private void showDialog(String type){
        Dialog alertDialog = new CustomDialog(RandomTestActivity.this,R.style.dialog_style_default);
        View dialogView = View.inflate(RandomTestActivity.this, R.layout.re_login_dialog, null);
        // Any argument other than "re" replaces the title and right-button text; with "re" the
        // layout's own text is kept.
        if(!type.equals("re")){
            ((TextView)dialogView.findViewById(R.id.common_dialog_title)).setText("长时间未操作，需重新登录！");
            ((TextView)dialogView.findViewById(R.id.common_dialog_btn_right)).setText("重新登录");
        }
        dialogView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The left button ends the whole process.
                        System.exit(0);
                        dialog.dismiss();
                    }
                });
        dialogView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((ApplicationOfYY)getApplication()).getActivity().finish();
                        startActivity(new Intent(RandomTestActivity.this, LoginActivity.class));
                        dialog.dismiss();
                    }
                });
        // A dialog already shown is dismissed first, so repeated checks leave only one on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = alertDialog;
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width; a width of 1080 pixels gives 864.
        lp.width = (int) (width*0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        dialog.setContentView(dialogView);

    }

}
