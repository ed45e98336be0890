/*
 * Joins a live class with the gensee Player, using parameters passed in the intent, and shows it
 * in two fragments that share the same Player. Player callbacks only store a flag and post JOIN or
 * VIDEO, and the handler then updates the fragments and loading views. When the screen turns to
 * landscape, onConfigurationChanged hides the document or expands the video according to fullFlag,
 * and portrait restores the saved video height. Back in landscape returns to portrait; in portrait
 * it asks for confirmation before leaving, and leave is also called when the activity is
 * destroyed.
 */
package com.garvavia.yycbs.living.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.gensee.entity.InitParam;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.garvavia.core.bean.LivingParamsBean;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.living.fragment.DocFragment;
import com.garvavia.yycbs.living.fragment.ViedoFragment;
import com.garvavia.yycbs.widget.CustomDialog;

/**
 * 直播课堂：上面是视频，下面是文档。横屏时按全屏标志只显示其中一个
 */
public class PlayerDemoActivity extends FragmentActivity implements OnPlayListener {

	/**
	 * Handler codes: JOIN reports the join result and VIDEO reports that video started or ended.
	 */
	private static final int JOIN = 1;
	private static final int VIDEO = 2;
	private Player mPlayer;
	private ViedoFragment mViedoFragment;
	private DocFragment mDocFragment;
	private View videoLayout, docLayout, loadingBar;
	private TextView tv_tip;
	/**
	 * Height of the video container as set in the layout, saved so portrait can restore it after
	 * landscape sets MATCH_PARENT.
	 */
	private int videoHeight;
	/**
	 * Screen width in pixels, used to make the leave dialog 80% as wide.
	 */
	private int width;
	/** 1 文档全屏，2 视频全屏 */
	private int fullFlag = 2;
	/**
	 * Written by onJoin and read by the handler.
	 */
	private boolean isJoined;
	/**
	 * Written by onVideoBegin and onVideoEnd and read by the handler to show or hide the video
	 * view.
	 */
	private boolean isVideoOn = true;
	private Dialog dialog;

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case JOIN:
				// The video fragment is told the outcome either way; only a successful join hides
				// the loading bar and marks the documents as live.
				mViedoFragment.onJoin(isJoined);
				if (isJoined) {
					loadingBar.setVisibility(View.GONE);
					mDocFragment.setLivingState("直播中");
				} else {
					tv_tip.setText("加入直播失败");
				}
				break;
			case VIDEO:
				mViedoFragment.setVideoViewVisible(isVideoOn);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_demo_layout);
		// 竖屏开始：两个片段的全屏、返回按钮按请求的方向是否竖屏来切换
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

		videoLayout = findViewById(R.id.fragement_update);
		docLayout = findViewById(R.id.fg_other_fun);
		loadingBar = findViewById(R.id.ly_loadingBar);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		// Read from the layout parameters before any orientation change has altered them.
		videoHeight = videoLayout.getLayoutParams().height;

		// The intent must carry a LivingParamsBean under living_params, and every join parameter
		// below is read from it.
		LivingParamsBean bean = (LivingParamsBean) getIntent().getSerializableExtra("living_params");
		mPlayer = new Player();
		mViedoFragment = new ViedoFragment(mPlayer);
		mDocFragment = new DocFragment(mPlayer, false, bean.getTitle());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragement_update, mViedoFragment)
				.add(R.id.fg_other_fun, mDocFragment).commit();

		// 加入直播间
		InitParam initParam = new InitParam();
		initParam.setDomain(bean.getHost());
		initParam.setNumber(bean.getClassId());
		initParam.setNickName(bean.getNikename());
		initParam.setK(bean.getKey());
		// A non-numeric uid is only logged, so the user id stays unset and the join still goes
		// ahead.
		try {
			initParam.setUserId(Long.parseLong(bean.getUid()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// This activity is the play listener, so the join result arrives in onJoin.
		mPlayer.join(this, initParam, this);
	}

	/**
	 * Read only on the next switch to landscape: 1 hides the video, and any other value hides the
	 * documents and fills the screen with video.
	 */
	public void setFullFlag(int flag) {
		fullFlag = flag;
	}

	/**
	 * 确认后退出直播间
	 */
	public void dialogLeave(String title) {
		// Reuses the re-login dialog layout with new labels. The right button leaves the room and
		// closes the activity; the left one only closes the dialog.
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		((TextView) dialogView.findViewById(R.id.common_dialog_title))
				.setText(title == null ? "确定退出直播吗？" : title);
		((TextView) dialogView.findViewById(R.id.common_dialog_btn_right)).setText("退出");
		((TextView) dialogView.findViewById(R.id.common_dialog_btn_left)).setText("取消");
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
						dialog.dismiss();
						mPlayer.leave();
						finish();
					}
				});
		// Shown before sizing; width is 80% of the screen, as in the login bind dialog.
		dialog = new CustomDialog(this, R.style.dialog_style_default);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape hides the status bar for a full-screen view.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// fullFlag 1 keeps only the documents; any other value stretches the video to full
			// height and hides the documents.
			if (fullFlag == 1) {
				videoLayout.setVisibility(View.GONE);
			} else {
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				docLayout.setVisibility(View.GONE);
			}
		} else {
			// Portrait brings back the status bar, the saved video height and both panes.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			lp.height = videoHeight;
			videoLayout.setVisibility(View.VISIBLE);
			docLayout.setVisibility(View.VISIBLE);
		}
		// The changed height in lp takes effect only when it is set back on the view.
		videoLayout.setLayoutParams(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 横屏时先回到竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Requesting portrait triggers onConfigurationChanged, which restores the two-pane
				// layout.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				dialogLeave(null);
			}
			// Back is always consumed, so it never closes the activity without the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Leaves the room even when the activity closes without going through the dialog.
		mPlayer.leave();
		super.onDestroy();
	}

	@Override
	public void onJoin(boolean joined) {
		isJoined = joined;
		mHandler.sendEmptyMessage(JOIN);
	}

	@Override
	public void onLeave() {
	}

	@Override
	public void onVideoBegin() {
		// Both video callbacks only record the state; the handler shows or hides the video view.
		isVideoOn = true;
		mHandler.sendEmptyMessage(VIDEO);
	}

	@Override
	public void onVideoEnd() {
		isVideoOn = false;
		mHandler.sendEmptyMessage(VIDEO);
	}

	@Override
	public void onHandUp(boolean isUp) {
	}
}
