/*
 * Builds the app's main screen as a TabActivity with five tabs, each hosting its own activity, and
 * a bottom RadioGroup whose checked button picks the tab by tag. onCreate registers the activity,
 * the TabHost, the bottom bar and the five radio buttons with ApplicationOfYY so code elsewhere
 * can reach them. It then adds the tabs and hooks up the listener. On CHAPTER_LIST, mHandler
 * passes mCourseBeanList to the application.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;

import java.util.List;

/**
 * 主界面
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class HomePageActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup radioGroup;
	/**
	 * app and application both hold the same getApplication() object under two names.
	 */
	private ApplicationOfYY app;
	private RelativeLayout layoutBottom;
	private ApplicationOfYY application;
	private LoginBean userBean;
	private View progress;
	private static final int CHAPTER_LIST = 0;
	private List<CourseBean> mCourseBeanList;
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case CHAPTER_LIST:
				application.setCourseBeanList(mCourseBeanList);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		application = (ApplicationOfYY) getApplication();
		userBean = application.getLoginbean();
		application.setActivity(this);

		tabHost = getTabHost();
		app = (ApplicationOfYY) getApplication();
		app.setTabHost(tabHost);
		layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		
		RadioButton myinfoButton = (RadioButton) findViewById(R.id.radio_vote);
		RadioButton questionsButton = (RadioButton) findViewById(R.id.radio_follow);
		RadioButton courseButton = (RadioButton) findViewById(R.id.radio_pic);
		RadioButton learningButton = (RadioButton) findViewById(R.id.radio_news);
		RadioButton radio_topic = (RadioButton) findViewById(R.id.radio_topic);

		app.setLayoutbottom(layoutBottom);
		// The setter names and button variables don't line up with the tab tags by name; which
		// button opens which tab is settled only by onCheckedChanged.
		app.setMyinfo(myinfoButton);
		app.setLianxi(courseButton);
		app.setTiku(questionsButton);
		app.setLearning(learningButton);
		app.setShangcheng(radio_topic);

		// The first tab added, homepage, is the one shown when the screen opens. Each tag string
		// here must match one in checkedChangeListener, or its button switches nothing.
		tabHost.addTab(tabHost
				.newTabSpec("homepage")
				.setIndicator("Homepage")
				.setContent(
						new Intent(this, LearningActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec("mall")
				.setIndicator("Mall")
				.setContent(
						new Intent(this, WebViewJsActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("class")
				.setIndicator("Class")
				.setContent(
						new Intent(this, MyCourseActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("questions")
				.setIndicator("Questions")
				.setContent(
						new Intent(this, QuestionsActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("myinfo")
				.setIndicator("Myinfo")
				.setContent(
						new Intent(this, MyInfoActivity.class)));

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// The listener is attached only after all five tabs exist, so every tag it selects is
		// present.
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
			// Example: checking radio_pic shows the class tab, which hosts MyCourseActivity, while
			// radio_news leads to LearningActivity and radio_vote to MyInfoActivity.
			switch (checkid) {
			case R.id.radio_news:
				tabHost.setCurrentTabByTag("homepage");// 通过tag跳转指定tab参数为tag值
				break;
			case R.id.radio_topic:
				tabHost.setCurrentTabByTag("mall");
				break;
			case R.id.radio_pic:
				tabHost.setCurrentTabByTag("class");
				break;
			case R.id.radio_follow:
				tabHost.setCurrentTabByTag("questions");
				break;
			case R.id.radio_vote:
				tabHost.setCurrentTabByTag("myinfo");
				break;
			default:
				break;
			}
		}
	};
}
