/*
 * About-us screen; WebViewDetailActivity supplies the layout and title and loads the page returned
 * by pageUrl.
 */
package com.garvavia.yycbs;

import com.garvavia.untils.APPUtitls;
import com.garvavia.core.config.Configs;

/**
 * 我的 —— 关于我们
 */
public class AboutUsActivity extends WebViewDetailActivity {

	public AboutUsActivity() {
		super(R.layout.activity_about_us, R.id.wv_about, "关于我们");
	}

	@Override
	protected String pageUrl() {
		// The app's version name is passed into the Configs.AboutUs format string.
		return String.format(Configs.AboutUs, APPUtitls.getAppVersion(this));
	}
}
