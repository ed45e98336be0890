/*
 * Shows the feedback page in its own layout and WebView with a fixed title, loading
 * Configs.Suggest.
 */
package com.garvavia.yycbs;

import com.garvavia.core.config.Configs;

/**
 * 我的 —— 意见反馈
 */
public class SuggestActivity extends WebViewDetailActivity {

	public SuggestActivity() {
		super(R.layout.activity_suggest, R.id.wv_suggest, "意见反馈");
	}

	@Override
	protected String pageUrl() {
		return Configs.Suggest;
	}
}
