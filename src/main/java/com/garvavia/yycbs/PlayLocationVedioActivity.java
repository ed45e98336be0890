/*
 * Plays a downloaded video file passed in the launching Intent under "vedio_location", with touch
 * gestures for seeking, volume and brightness. onResume reads the saved position and path from the
 * "location_recorder" preferences, checks the item's date with DateUtils.compare_date, runs
 * VideoRandomFile.Recoding on the file, builds the views in initView and starts playback, seeking
 * to the saved position when the saved path matches. onPause writes the position and path back,
 * runs VideoRandomFile.coding on the same file and releases the player, setting mVideo to null.
 * Every step in onPause is guarded by mVideo being non-null, so the two lifecycle methods stay
 * paired.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testvideojiami.VideoRandomFile;
import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.mediaplay.FullScreenVideoView;
import com.garvavia.untils.DateUtils;
import com.garvavia.untils.StringUtils;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayLocationVedioActivity extends Activity {

	private TextView TipsView;

	private TextView tv_view;
	private FullScreenVideoView mVideo;

	private SeekBar mSeekBar;
	private View mTopView;
	private View mBottomView;
	private ImageView scteen;
	// save current time
	private SharedPreferences sharedPreferences;

	/**
	 * Handed to ControllBottomView during setup and on each orientation toggle.
	 */
	List<View> view_list = new ArrayList<View>();
	private TextView about;
	private TextView liuchang;
	private ImageView previous, next, locked, prise, collect, share, download;

	// Touch切换界面字体显示事件
	private FullScreenVideoView.OnTouchChangeLister callBackListener = new FullScreenVideoView.OnTouchChangeLister() {

		@Override
		public void touchCallBack(int action, long sum) {
			// The meaning of sum depends on the action: a position for 3 and 4 (with -1 meaning no
			// seek), a volume level for 5 and a brightness level for 6.
			switch (action) {
			case 3:
				// 进度变换
				if (TipsView.getVisibility() == View.VISIBLE) {
					TipsView.setVisibility(View.GONE);
				}
				if (sum != -1) {
					mVideo.seekTo((int) sum);
				}

				break;
			case 4:
				// 正在切换
				if (TipsView.getVisibility() == View.GONE) {
					TipsView.setVisibility(View.VISIBLE);
				}
				// Both values are formatted by StringUtils.simpleTime, so the tip reads as current
				// position over total duration.
				String str_sum_edumedia = StringUtils.simpleTime(sum);

				String str_end_edumedia = StringUtils.simpleTime(mVideo
						.getDuration());

				TipsView.setText("进度：" + str_sum_edumedia + "/"
						+ str_end_edumedia);
				break;
			case 5:
				// 音量调节
				if (TipsView.getVisibility() == View.GONE) {
					TipsView.setVisibility(View.VISIBLE);
				}
				// Volume text is clamped at both ends: 15 or more shows the maximum message, 0 or
				// less the silent one, and for example a sum of 7 shows "声音：7".
				if (sum >= 15) {
					TipsView.setText("不能再大啦");
				} else if (sum <= 0) {
					TipsView.setText("没音啦");
				} else {
					TipsView.setText("声音：" + sum);
				}
				break;
			case 6:
				// 亮度调节
				if (TipsView.getVisibility() == View.GONE) {
					TipsView.setVisibility(View.VISIBLE);
				}
				// Same pattern with 255 as the upper bound: a sum of 128 shows "亮度：128".
				if (sum >= 255) {
					TipsView.setText("已到最亮啦");
				} else if (sum <= 0) {
					TipsView.setText("不能再暗啦");
				} else {
					TipsView.setText("亮度：" + sum);
				}
				break;

			default:
				break;
			}
		}
	};

	private VedioDownloadInfo VedioInfo;
	private String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; views are looked up in initView, which onResume calls, so
		// listeners are bound again on every resume.
		setContentView(R.layout.activity_play_location);
	}
    
	
	  private void  initView() {
		  mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
			mVideo.setOnTouchChangeLister(callBackListener);
			TextView mPlayTime = (TextView) findViewById(R.id.play_time);
			
			TextView quanpingid = (TextView) findViewById(R.id.quanpingid);
			quanpingid.setVisibility(View.INVISIBLE);
			
			TextView mDurationTime = (TextView) findViewById(R.id.total_time);
			// Declared final so the click listener can swap its image; the icon shown tracks
			// whether the click paused or started the video.
			final ImageView mPlay = (ImageView) findViewById(R.id.play_btn);
			mPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mVideo.isPlaying()) {
						mVideo.pause();
						mPlay.setImageResource(R.drawable.video_btn_on01);
					} else {
						mVideo.start();
						mPlay.setImageResource(R.drawable.video_btn_on02);
					}
				}
			});
			mSeekBar = (SeekBar) findViewById(R.id.seekbar);
			mTopView = findViewById(R.id.top_layout);
			mBottomView = findViewById(R.id.bottom_layout);
			scteen = (ImageView) findViewById(R.id.screen_btn);

			TipsView = (TextView) findViewById(R.id.activity_edumedia_text_tips);

			scteen.setVisibility(View.INVISIBLE);
			// 横竖屏切换
			scteen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideo.ConTrollerViewOrientation(scteen);
					mVideo.ControllBottomView(view_list);
				}
			});
			RelativeLayout jiangYi = (RelativeLayout) findViewById(R.id.rl_jiangyi);
			RelativeLayout layout = (RelativeLayout) this
					.findViewById(R.id.relativemain);
			RadioButton jiangyi = (RadioButton) findViewById(R.id.tv_jiangyi);

			// intitSettingVideo receives mVideo itself as its first argument, plus the seek bar,
			// time labels, play button and layouts it drives during playback.
			mVideo.intitSettingVideo(mVideo, this, mSeekBar, mDurationTime,
					mPlay, mPlayTime, mTopView, mBottomView, layout, jiangyi,
					jiangYi, 1);

			
			final TextView popuwindowlocation=(TextView) findViewById(R.id.popuwindowloaction);
			// The list is passed to VideoAnthology empty, and the view that opens it is set to
			// GONE just below.
			final List<AssetBean> assetsList = new ArrayList<AssetBean>();
			// 选集
			about = (TextView) findViewById(R.id.about);
			about.setVisibility(View.GONE);
			about.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
			
						mVideo.VideoAnthology(PlayLocationVedioActivity.this,popuwindowlocation,assetsList);
				}
			});
			
			TextView tvChangUrl = (TextView) findViewById(R.id.title);
			tvChangUrl.setVisibility(View.INVISIBLE);

			tvChangUrl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// 流畅
			liuchang = (TextView) findViewById(R.id.liuchang);
			liuchang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			previous  = (ImageView) findViewById(R.id.previous);
			// 下一集
			next = (ImageView) findViewById(R.id.next);
			locked= (ImageView) findViewById(R.id.locked);
			prise = (ImageView) findViewById(R.id.prise);
			collect = (ImageView) findViewById(R.id.collect);
			share = (ImageView) findViewById(R.id.share);
			download = (ImageView) findViewById(R.id.download);
			download.setVisibility(View.GONE);
			locked.setVisibility(View.GONE);
			collect.setVisibility(View.GONE);
			prise.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			 download.setVisibility(View.GONE);
			liuchang.setVisibility(View.GONE);
			// Sets the bottom controls up for the starting orientation before any toggle.
			mVideo.ControllBottomView(view_list);
			// 定义返回按钮
			ImageView back = (ImageView) findViewById(R.id.back);// 手动加载返回键
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			/**
			 * 横屏 小屏
			 */
			tv_view = (TextView) findViewById(R.id.quanpingid);
			tv_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mVideo.TopFullFrame(tv_view);

				}
			});
			// Called once during setup with the same view its click handler passes, so the frame
			// starts in the state TopFullFrame sets.
			mVideo.TopFullFrame(tv_view);
			mVideo.setOnShareListener(share);
			mVideo.setOnLockListener(locked);
			mVideo.setOnPriseListener(prise);
			mVideo.setOnCollectListener(collect);
	}

	@Override
	protected void onPause() {
		// The position is saved with the path; a video played to the exact end saves -1, so it
		// starts again from the beginning.
		if (mVideo != null) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt("current_time", mVideo.getCurrentPosition() != mVideo.getDuration() ? mVideo.getCurrentPosition() : -1);
			edit.putString("play_path", videoUrl);

			edit.commit();
		}
		// Scrambled again only when onResume unscrambled it: mVideo is set only on that branch.
		if (mVideo != null) {
			VideoRandomFile fileTest = new VideoRandomFile(videoUrl);
			try {
				fileTest.openFile();
				fileTest.coding();
				fileTest.closeFile();
			} catch (Exception es) {
				es.printStackTrace();
			}
		}
		// Release order is pause, stopPlayback, then Destory; nulling mVideo makes a later onPause
		// skip all three blocks until initView sets it again.
		if (mVideo != null) {
			mVideo.pause();
			mVideo.stopPlayback();
			mVideo.Destory();
			mVideo = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// The save path is used both as the file handed to VideoRandomFile and as the source given
		// to playVideo.
		VedioInfo = (VedioDownloadInfo) getIntent().getSerializableExtra(
				"vedio_location");
		videoUrl = VedioInfo.getSavepath();
		sharedPreferences = getSharedPreferences("location_recorder",
				Context.MODE_PRIVATE);
		// -1 is the default when no position was stored.
		int currentTime = sharedPreferences.getInt("current_time", -1);
		String playPath = sharedPreferences.getString("play_path", null);
		VedioInfo.getNewsAbstract();
		// Playback goes ahead only when compare_date of the item's stored date string and the
		// current time returns 1; any other result shows the expired toast.
		if( 1 == DateUtils.compare_date(VedioInfo.getNewsAbstract(),
				DateUtils.getCurrentTime())){
			//解密代码
			VideoRandomFile fileTests = new VideoRandomFile(videoUrl);
			// Failures are only printed, so initView and playback still run afterwards.
			try {
				fileTests.openFile();
				fileTests.Recoding();
				fileTests.closeFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			initView();
			if(mVideo!=null){
				// 设置横竖屏切换
				mVideo.ConTrollerViewOrientation(scteen);
				mVideo.ControllBottomView(view_list);
				// A saved position is reused only for the same path; a stored -1, written when the
				// last session ended exactly at the end, plays from the start.
				if (playPath != null
						&& playPath.equals(videoUrl)) {
					if (currentTime != -1) {
						mVideo.playVideo(videoUrl);
						mVideo.seekTo(currentTime);
					} else {
						mVideo.playVideo(videoUrl);
					}
				} else {
					mVideo.playVideo(videoUrl);
				}

			}
		}else{
			// initView is not called on this branch, so mVideo stays null and onPause writes
			// nothing and touches no file.
			Toast.makeText(this, "您购买的课程已经过期！", Toast.LENGTH_SHORT).show();
		}
		
		

		super.onResume();

	}

}
