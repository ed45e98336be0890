/*
 * Hosts the live player's document view under an overlay made of a top bar and a fullscreen
 * toggle. onCreateView inflates the layout, hands the document view to the Player, then initView
 * binds the overlay and its listeners. controlMenuBar shows or hides both overlay views together
 * with animations, and each show schedules hideRunnable to hide them again after five seconds;
 * single taps on the document view also toggle the overlay. The back and fullscreen controls
 * switch the host PlayerDemoActivity between portrait and landscape.
 */
package com.garvavia.yycbs.living.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.pdu.GSDocView;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.living.activity.PlayerDemoActivity;
import com.garvavia.yycbs.widget.BitmapUtils;

public class DocFragment extends Fragment implements View.OnClickListener{
	private Player mPlayer;
	private GSDocViewGx mGlDocView;
	private View mView;
	private LinearLayout fullVedio;
	private ImageView fullVedioBg;
	private TextView living_state,living_title;
	private RelativeLayout mTopBar;
	
	private boolean livingState;
	private String livingTitle;
	
	
	/**
	 * These values are read only in initView to set the first state and title text; later changes
	 * go through the setters.
	 */
	public DocFragment(Player player,boolean livingState,String livingTitle) {
		mPlayer = player;
		this.livingState = livingState;
		this.livingTitle = livingTitle;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.imdoc, null);
		mGlDocView  = (GSDocViewGx)mView.findViewById(R.id.imGlDocView);
		mGlDocView.setBackgroundColor(getActivity().getResources().getColor(R.color.living_btn_selcet));
		mGlDocView.setDefImg(BitmapUtils.readBitMap(getActivity(), R.drawable.ic_living_doc_def), false);
		
		// The player draws the shared document into this view, so it has to be looked up from
		// mView first.
		mPlayer.setGSDocViewGx(mGlDocView);
		
		initView();
		return mView;
	}
	/**
	 * Works only after onCreateView has bound living_state; before that the field is null.
	 */
	public void setLivingState(String livingState){
		living_state.setText(livingState);
	}
	public void setLivingTitle(String livingTitle){
		living_title.setText(livingTitle);
	}
	
	private void initView() {
		mTopBar = (RelativeLayout)mView.findViewById(R.id.top_layout);
		fullVedio = (LinearLayout)mView.findViewById(R.id.ll_vedio_full);
		fullVedioBg = (ImageView)mView.findViewById(R.id.iv_full_bg);
		living_state = (TextView)mView.findViewById(R.id.tv_living_state);
		living_title = (TextView)mView.findViewById(R.id.tv_living_title);
		
		// A null or empty title shows the placeholder instead.
		living_title.setText(livingTitle == null || "".equals(livingTitle) ? "未命名" : livingTitle);
		living_state.setText(livingState ? "直播中" : "未直播");
		fullVedio.setOnClickListener(this);
		
		// Toggles from whatever visibility the layout gives fullVedio, so the overlay's first
		// state depends on that layout.
		controlMenuBar();
		ImageView back = (ImageView)mView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//返回上一级或是横竖屏切换  控制
				// When not in a portrait mode, forces sensor portrait, restores the fullscreen
				// icon and sets the host's full flag to 1; when already portrait, asks the host to
				// leave and re-applies the same orientation.
				int orient = getActivity().getRequestedOrientation();
				if(orient != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
					fullVedioBg.setBackgroundResource(R.drawable.ic_living_switch_fullscreen);
					((PlayerDemoActivity)getActivity()).setFullFlag(1);
				}else{//返回按钮
					((PlayerDemoActivity)getActivity()).dialogLeave(null);
				}
				getActivity().setRequestedOrientation(orient);
			}
		});
		mGlDocView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {
			@Override
			public boolean onSingleClicked(GSDocView arg0) {
				controlMenuBar();
				return true;
			}
			
			@Override
			public boolean onEndHDirection(GSDocView arg0, int arg1, int arg2) {
				return false;
			}
			@Override
			public boolean onDoubleClicked(GSDocView arg0) {
				return false;
			}
		});
	}
	/**
	 * 控制视频顶部布局的显示与隐藏
	 */
	private void controlMenuBar() {
		if(getActivity() != null){
			// fullVedio's visibility alone decides the branch, so mTopBar is always moved in step
			// with it.
			if (fullVedio.getVisibility() == View.VISIBLE) {// 执行隐藏操作
				mTopBar.clearAnimation();
				Animation animation = AnimationUtils.
				loadAnimation(getActivity(), R.anim.option_leave_from_top);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// GONE is set only when the exit animation ends, otherwise the view would
						// vanish before the animation plays.
						mTopBar.setVisibility(View.GONE);
					}
				});
				mTopBar.startAnimation(animation);
				fullVedio.clearAnimation();
				Animation animation1 = AnimationUtils.
				loadAnimation(getActivity(), R.anim.option_leave_from_right);
				animation1.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						fullVedio.setVisibility(View.GONE);
					}
				});
				fullVedio.startAnimation(animation1);
			} else {// 执行显示操作
				mTopBar.setVisibility(View.VISIBLE);
				mTopBar.clearAnimation();
				Animation animation = AnimationUtils.
				loadAnimation(getActivity(), R.anim.option_entry_from_top);
				mTopBar.startAnimation(animation);
				fullVedio.setVisibility(View.VISIBLE);
				fullVedio.clearAnimation();
				Animation animation1 = AnimationUtils.
						loadAnimation(getActivity(), R.anim.option_entry_from_right);
				fullVedio.startAnimation(animation1);
				// Removing the pending hide first leaves only one timer, counted from the latest
				// show.
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 5000);
			}
		}
	}
	
	/**
	 * Also carries hideRunnable's delayed post; message 2 toggles the overlay like a tap.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				controlMenuBar();// 隐藏布局
				break;

			default:
				break;
			}

		}
	};
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			controlMenuBar();// 隐藏布局
		}
	};
	private android.view.View.OnClickListener showMenulistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			controlMenuBar();
		}
	};
	public void setVideoViewVisible(boolean bVisible) {
		// Skips the change while the fragment is not attached, since mGlDocView may not exist yet.
		if (isAdded()) {
			if (bVisible) {
				mGlDocView.setVisibility(View.VISIBLE);
			} else {
				mGlDocView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_vedio_full:// 点击切换横竖屏
			((PlayerDemoActivity)getActivity()).setFullFlag(1);
			int orient = getActivity().getRequestedOrientation();
				if(orient != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
					fullVedioBg.setBackgroundResource(R.drawable.ic_living_switch_fullscreen);
				}else{
					orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
					fullVedioBg.setBackgroundResource(R.drawable.ic_living_nomoal);
				}
				getActivity().setRequestedOrientation(orient);
			break;
		default:
			break;
		}
	}
}
