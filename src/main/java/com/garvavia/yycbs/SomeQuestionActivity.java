/*
 * Shows the common-questions page in its own layout and WebView with a fixed title, loading
 * Configs.SomeQuestion.
 */
package com.garvavia.yycbs;

import com.garvavia.core.config.Configs;

/**
 * 我的 —— 常见问题
 */
public class SomeQuestionActivity extends WebViewDetailActivity {

	public SomeQuestionActivity() {
		super(R.layout.activity_some_question, R.id.wv_some_question, "常见问题");
	}

	@Override
	protected String pageUrl() {
		return Configs.SomeQuestion;
	}
}
