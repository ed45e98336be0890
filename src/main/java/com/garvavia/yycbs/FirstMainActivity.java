/*
 * A start screen that only inflates the shouyemainactivity layout and holds no state or logic.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.os.Bundle;

/**
 * 第一次的 启动页面
 *  
 */
public class FirstMainActivity  extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouyemainactivity);
	}
}
