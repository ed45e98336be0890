/*
 * Study-card activation screen; WebViewDetailActivity shows its layout and title and loads the
 * fixed Configs.Coupon page.
 */
package com.garvavia.yycbs;

import com.garvavia.core.config.Configs;

/**
 * 我的 —— 学习卡激活
 */
public class CouponActivity extends WebViewDetailActivity {

	public CouponActivity() {
		super(R.layout.activity_coupon, R.id.wv_coupon, "学习卡激活");
	}

	@Override
	protected String pageUrl() {
		return Configs.Coupon;
	}
}
