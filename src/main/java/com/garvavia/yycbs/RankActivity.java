/*
 * Shows the signed-in user's ranking. onCreate builds the title bar, reads the user, test bank and
 * auth string from the application, and sets an empty RankAdapter. It then starts a
 * DealHttpUntils_3 request whose result arrives in setOnUserRankInterface. That callback wraps the
 * single RankBean it receives in a one-item list and replaces the adapter.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.core.adpater.RankAdapter;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.RankBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.inface.UserRankInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankActivity extends Activity implements View.OnClickListener,
		UserRankInterface {
	// 返回按钮
	private ImageView img_top_back;
	// 章节列表标志
	private static final int CHAPTER_LIST = 0;
	// 排行榜列表
	private ListView mListView;
	private View loading_progress;
	private List<CourseBean> mCourseBeanList;
	private List<CourseBean> mCourseBeanList_exam = new ArrayList<CourseBean>();
	private List<CourseBean> mCourseBeanList_exam_re = new ArrayList<CourseBean>();
	private TestBankBean testBankBean;
	private LoginBean userBean;
	private ApplicationOfYY application;
	private String auth;
	private String resourceId = "";
	private Map<Integer, String> map = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		initView();
		ApplicationOfYY application = (ApplicationOfYY) getApplication();
		mCourseBeanList = application.getCourseBeanList();
		userBean = application.getLoginbean();
		testBankBean = application.getTestBankBean();
		auth = application.getUserAuth();
		// initData runs before listViewInit so the list already has an adapter while the request
		// is in flight.
		initData();
		listViewInit();
	}

	/**
	 * Requires userBean and auth to be set; getUserInfoJson is called on userBean directly.
	 */
	private void listViewInit() {

		AESHelper aesHelper = new AESHelper();
		String ezmsso = aesHelper.encrypt(userBean.getUserInfoJson());
		// The rank address takes the encrypted auth string, and the request also carries the
		// encrypted user info.
		String url = String.format(Configs.GetUserRank,
				new AESHelper().encrypt(auth));

		url = url.trim();

		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(
				RankActivity.this, RankActivity.this, Configs.UserRankCode, url, ezmsso);
		dealHttpUntils_3.execute("");

	}

	private void initData() {
		// A null list gives the placeholder adapter that is shown until the response arrives.
		RankAdapter rankAdapter = new RankAdapter(RankActivity.this, null);
		mListView.setAdapter(rankAdapter);
	}

	private void initView() {
		// 初始化标题头部
		LinearLayout back = (LinearLayout) this.findViewById(R.id.ll_title_back);
		back.setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_title_title)).setText("排行榜");

		mListView = (ListView) findViewById(R.id.ll_rank_list);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			this.finish();
			break;
		}
	}

	@Override
	public void setOnUserRankInterface(RankBean bean) {
		// A null result leaves the placeholder adapter in place.
		if (bean != null) {
			List<RankBean> list = new ArrayList<RankBean>();
			// The response holds one RankBean, so the list shows a single row.
			list.add(bean);
			mListView.setAdapter(new RankAdapter(RankActivity.this, list));
		}
	}



}
