/*
 * Drives a video player screen built on VideoView. The hosting Activity hands in its seek bar,
 * time labels, control bars and other views through intitSettingVideo, which must run before the
 * other methods that use them. Once playVideo's source is prepared, a one-second Timer lets the
 * Handler refresh the time label and seek bar, and hideRunnable hides the bars HIDE_TIME after
 * they appear. Sizing methods set videoWidth and videoHeight, which onMeasure reports. Popups
 * switch line and quality, kept in the vedio_type preferences, or list lessons grouped by bubble,
 * and touch drags become seek, volume or brightness changes reported to OnTouchChangeLister.
 */
package com.garvavia.core.mediaplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.ExplistBean;
import com.garvavia.core.bean.VedioTypeBean;
import com.garvavia.untils.DensityUtil;
import com.garvavia.untils.VideoUtil;
import com.garvavia.yycbs.ChapterListActivity;
import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most player state lives in instance fields, but mVideoview, context and HIDE_TIME are static and
 * so shared by every instance; playback, seeking and the touch handlers act on mVideoview rather
 * than on this.
 */
@SuppressLint("HandlerLeak")
public class FullScreenVideoView extends VideoView implements PlayControllerInface, View.OnClickListener
{
	// variable
	private static FullScreenVideoView mVideoview;
	/**
	 * Static and written by intitSettingVideo; dip2px and the Activity casts in this class read
	 * it, so it must be an Activity, and onClick also casts it to VideoExpandListener.
	 */
	private static Context context;
	private TextView mDurationTime, mPlayTime;
	private ImageView mPlay;
	private SeekBar mSeekBar;
	private View mTopView;
	private View mBottomView;
	private RelativeLayout relativemain;
	// 最大隐藏时间
	private static int HIDE_TIME = 5000;
	// 播放器原始高度
	private int FrameHeight;
	// 播放器原始宽度
	private int FrameWidth;
	/**
	 * jiangYi is the clickable layout whose tap toggles the bars; jiangyi is the RadioButton whose
	 * visibility follows orientation and isNetPlay.
	 */
	private RelativeLayout jiangYi;
	private RadioButton jiangyi;
	private TextView downIcon; // 横屏的时候下载跟竖屏的时候不一样所以需要添加隐藏
	// 判断是全屏还是默认大小(true为全屏)
	private boolean flag;
	// 播放器的倍数大小
	private int FrameBili = -1;
	/**
	 * Display size in pixels, captured by getVideoHeightAndWeight during intitSettingVideo; the
	 * sizing methods compare the two values to find the long side because they are not re-read
	 * after rotation.
	 */
	private int screenWidth;
	private int screenHeight;
	// videoviewHeight,width 手动设置video
	private int videoHeight;
	/**
	 * videoWidth and videoHeight are the size onMeasure reports for this view; TopFullFrame,
	 * Scele, ConTrollerViewOrientation and the setters write them.
	 */
	private int videoWidth;
	/**
	 * Cleared on ACTION_UP when the finger moved more than threshold from the down point, so that
	 * release counts as a drag rather than a tap; it is set back to true at the end of every
	 * ACTION_UP.
	 */
	@SuppressWarnings("unused")
	private boolean isClick = true;
	/**
	 * True while the controls respond normally; the lock button sets it false, after which
	 * showOrHide only toggles the lock layout, and tapping that layout sets it back to true.
	 */
	private boolean lockflag = true;
	// 未浏览时长
	private int noWatchTime = 0;
	private LinearLayout locklinelayout;
	/**
	 * Set true in onPrepared; until then the touch listener returns false for every action, so no
	 * gesture or tap handling happens before the first source is ready.
	 */
	volatile boolean proFlag = false;
	//
	private LinearLayout proglinelinerop;
	/***************************** 首页切换弹出框 ***********************************/
	private PopupWindow popupWindowOrDefinition, popupWindowPlayList;
	/**
	 * Bound to the views of the popup that VideoDefinition inflates on each call; changeLine and
	 * changeType style them, so they are valid only after that method has run.
	 */
	private TextView biaoqing, gaoqing, noTeacher, getTeacher, vedioLine1, vedioLine2;
	/**
	 * The vedio_type preferences, assigned by VideoDefinition or setVideoSource before any of
	 * their click handlers can run.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * source is the line, 1 or 2, and type the quality, 1 high, 2 mid or 3 low, going by the URLs
	 * each switch case picks; VideoDefinition loads both from preferences with a default of 1.
	 */
	private int source, type;
	/***************************** 播放列表 ***********************************/
	private LayoutInflater mInflater;
	/**
	 * Height of a real group row, measured in the scroll listener when the top visible row is a
	 * group; the pinned-header logic does nothing while it is 0.
	 */
	private int indicatorGroupHeight;
	// 上面的
	private FrameLayout indicatorGroup;
	/**
	 * Group whose title the pinned header shows; -1 until the first scroll that finds a row fills
	 * it.
	 */
	private int indicatorGroupId = -1;
	// 上面的adapter
	private MyExpandableListAdapter mAdapter;
	// 播放列表的所有数据
	private List<ExplistBean> lists_ex = new ArrayList<ExplistBean>();

	/**
	 * URLs for every line and quality; setVedioDate must supply it before any line or quality
	 * button in the popups is tapped.
	 */
	private VedioTypeBean mVedioTypeBean;

	public FullScreenVideoView(Context context)
	{
		super(context);
	}

	/**
	 * The AttributeSet constructors let the view be declared in a layout; the controls it drives
	 * still have to be handed in through intitSettingVideo.
	 */
	public FullScreenVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	private boolean videoPlayerResolution;

	public boolean isVideoPlayerResolution()
	{
		return videoPlayerResolution;
	}

	public void setVideoPlayerResolution(boolean videoPlayerResolution)
	{
		this.videoPlayerResolution = videoPlayerResolution;
	}

	/**
	 * 
	 * 单例模式
	 */
	public static FullScreenVideoView getInstance(Context context)
	{
		// Returns the shared instance, creating it with the given context only on the first call,
		// so later contexts are ignored. intitSettingVideo replaces the same static field with the
		// view passed to it, and from then on this returns that view.
		if (mVideoview == null)
		{
			synchronized (FullScreenVideoView.class)
			{
				if (mVideoview == null)
				{
					mVideoview = new FullScreenVideoView(context);
				}
			}
		}
		return mVideoview;
	}

	@SuppressWarnings("unused")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0)
		{
			if (videoWidth * height > videoHeight * width)
			{
				height = videoHeight * width / videoWidth;
			} // 高度适配
			else if (videoWidth * height < videoHeight * width)
			{
				width = videoWidth * height / videoHeight;
			} // 宽度适配
		}
		// The size set here is videoWidth by videoHeight regardless of the measure specs; both are
		// 0 until a sizing method or the setters assign them.
		setMeasuredDimension(videoWidth, videoHeight);
	}

	public int getVideoWidth()
	{
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth)
	{
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight()
	{
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight)
	{
		this.videoHeight = videoHeight;
	}

	/**
	 * 初始化的时候调用
	 * 
	 * @param isNetPlay
	 *            是否是网络播放 0是回顾 1是直播
	 * 
	 */
	private VideoExpandListener videoexpandlistenr;
	/**
	 * 0 shows the jiangyi button when switching to landscape; any other value keeps it invisible.
	 */
	private int isNetPlay = 0;

	/**
	 * Must be called before playback and before any control method, because the handlers, popups
	 * and touch code use the views stored here. The context must be an Activity whose layout holds
	 * the ppopuwindowsuoping, proglinelinerop and quanpingid views. Screen size is measured once
	 * here, and threshold becomes 18 dp in pixels for telling a tap from a drag.
	 */
	public void intitSettingVideo(FullScreenVideoView videoview, Context context, SeekBar mseek, TextView mDurationTime, ImageView mPlays, TextView mPlayTimes, View mTopView, View mBottomView, RelativeLayout raleative, RadioButton jiangyi, RelativeLayout jiangYi, int isNetPlay)
	{
		mVideoview = videoview;
		this.context = context;
		this.mDurationTime = mDurationTime;
		this.mPlay = mPlays;
		this.mPlayTime = mPlayTimes;
		this.mTopView = mTopView;
		this.mBottomView = mBottomView;
		this.mSeekBar = mseek;
		this.relativemain = raleative;
		this.jiangyi = jiangyi;
		this.jiangYi = jiangYi;
		this.isNetPlay = isNetPlay;
		threshold = DensityUtil.dip2px(context, 18.0F);
		// 播放拖拽条监听事件
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		// showOrHide runs before locklinelayout is looked up below; that works because lockflag
		// starts true and only the locked branch touches locklinelayout. It flips the bars from
		// whatever visibility the layout gave them.
		showOrHide();
		getVideoHeightAndWeight();
		Activity activity = (Activity) context;
		locklinelayout = (LinearLayout) activity.findViewById(R.id.ppopuwindowsuoping);
		// 刷新的进度条
		proglinelinerop = (LinearLayout) activity.findViewById(R.id.proglinelinerop);
		// 下载设置为播放还有下载暂时与直播都不想关要分开设置
		downIcon = (TextView) activity.findViewById(R.id.quanpingid);
		// Tapping the lock layout unlocks: lockflag goes true, the layout hides, and showOrHide
		// then brings the bars back, since locking left them GONE.
		locklinelayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				lockflag = true;
				locklinelayout.setVisibility(View.GONE);
				showOrHide();
			}
		});
		// 讲义的点击事件
		jiangYi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showOrHide();
			}
		});
	}

	// 显示隐藏操作视图
	public void showOrHide()
	{
		// While unlocked, each call flips the bars: visible bars slide out, and hidden ones slide
		// in and schedule hideRunnable. While locked, the bars are forced GONE and only the lock
		// layout flips.
		if (lockflag)
		{
			if (mTopView.getVisibility() == View.VISIBLE)
			{
				// Cancel the pending auto-hide so it cannot fire after this manual hide and bring
				// the bars straight back in.
				handler.removeCallbacks(hideRunnable);
				// 隐藏顶组
				mTopView.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_top);
				animation.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// Visibility changes only when the leave animation ends, so the bars stay
						// drawn while they slide out.
						mTopView.setVisibility(View.GONE);
					}
				});
				mTopView.startAnimation(animation);
				// 隐藏底组
				mBottomView.clearAnimation();
				Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_bottom);
				animation1.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						mBottomView.setVisibility(View.GONE);
					}
				});
				mBottomView.startAnimation(animation1);
			}
			else
			{
				// 显示顶组
				mTopView.setVisibility(View.VISIBLE);
				mTopView.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.option_entry_from_top);
				mTopView.startAnimation(animation);
				// 显示底组
				mBottomView.setVisibility(View.VISIBLE);
				mBottomView.clearAnimation();
				Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.option_entry_from_bottom);
				mBottomView.startAnimation(animation1);
				// 隐藏时间
				handler.removeCallbacks(hideRunnable);
				// HIDE_TIME is static; while a popup is open it is 2000000 ms, so the bars stay
				// until a tap dismisses the popup and resets it to 5000.
				handler.postDelayed(hideRunnable, HIDE_TIME);
			}
		}
		else
		{
			// Locked: the bars always stay GONE and each call flips locklinelayout, so a tap on
			// the video shows or hides the lock layout.
			mBottomView.setVisibility(View.GONE);
			mTopView.setVisibility(View.GONE);
			if (locklinelayout.getVisibility() == View.VISIBLE)
			{
				locklinelayout.setVisibility(View.GONE);
			}
			else
			{
				locklinelayout.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 播放视频
	 * 
	 * @param videourl
	 *            要播放的Url
	 */
	private int playTime;
	private Timer timer;

	/**
	 * Plays the URL on mVideoview and registers the prepared and touch listeners again on each
	 * call. Work that needs the loaded media, such as duration, frame size and the resume seek,
	 * waits for onPrepared.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void playVideo(String videourl)
	{
		mVideoview.setVideoPath(videourl); // 设置视频源
		mVideoview.requestFocus();
		mVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// Hides the loading view found in intitSettingVideo; null-checked because
				// findViewById may not have found it.
				if (proglinelinerop != null)
				{
					proglinelinerop.setVisibility(View.GONE);
				}
				// Natural frame size, read later by Scele to fit the picture to the screen.
				FrameHeight = mp.getVideoHeight();
				FrameWidth = mp.getVideoWidth();
				mVideoview.setVideoWidth(videoWidth);
				mVideoview.setVideoHeight(videoHeight);
				mVideoview.start();
				// From here on the touch listener handles gestures instead of returning false.
				proFlag = true;
				System.out.println("-------------->" + playTime);
				// playTime 0 means play from the start. A nonzero value, set by a quality click or
				// setPlayTime, is sought once the new source is prepared, and then cleared.
				if (playTime != 0)
				{// 清晰度切换的时候跳转到上次播放的位置
					mVideoview.seekTo(playTime);
					playTime = 0;
				}
				// Restart the auto-hide countdown so the bars vanish HIDE_TIME after playback
				// begins.
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, HIDE_TIME);
				// Duration is known only once the source is prepared; formatTime renders it as
				// hh:mm:ss.
				mDurationTime.setText(formatTime(mVideoview.getDuration()));
				// The TimerTask runs off the UI thread, so it only posts message 1 and the handler
				// updates the views. A new Timer is created each time a source is prepared, and
				// the previous one is cancelled.
				if (timer != null)
				{
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						handler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}

		});
		mVideoview.setOnTouchListener(mTouchListener);
	}

	/**
	 * 设置播放列表的adapter填充
	 *
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter
	{

		/**
		 * Groups and children come from lists_ex as built by bubble; a child's text is its asset
		 * title, and ids are plain positions.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return lists_ex.get(groupPosition).getMap().get(childPosition).getTitle();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Relies on the group's map having been set; bubble sets it only for groups that
			// received at least one child.
			return lists_ex.get(groupPosition).getMap().size();
		}

		public TextView getGenericView()
		{
			// Builds a fresh 120 px row each time; getChildView does not reuse convertView.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 120);
			TextView textView = new TextView(context);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(60, 0, 0, 0);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(18);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			return textView;
		}

		@SuppressLint("RtlHardcoded")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			TextView textView = getGenericView();
			textView.setText(getChild(groupPosition, childPosition).toString());
			return textView;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return lists_ex.get(groupPosition).getShortTitle();
		}

		@Override
		public int getGroupCount()
		{
			return lists_ex.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		/**
		 * Inflates playlist_item when convertView is null and otherwise fills the given view; the
		 * pinned header reuses this by passing indicatorGroup's child as convertView.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.playlist_item, null);
			TextView textView = (TextView) convertView.findViewById(R.id.title);
			textView.setText(getGroup(groupPosition).toString());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}
	}

	/**
	 * 秒 转换时分秒
	 * 
	 * @param time
	 * @return
	 */
	public String formatTime(long time)
	{
		// Takes milliseconds and prints hours, minutes mod 60 and seconds mod 60 with two digits
		// each. For 3725000 ms that is 1, 62 % 60 = 2 and 3725 % 60 = 5, giving 01:02:05. Hours
		// are not wrapped, so 100 hours prints 100.
		return String.format("%02d:%02d:%02d", time / 3600000, time / 60000 % 60, time / 1000 % 60);
	}

	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		// Pausing the auto-hide during a drag keeps the bars up until the finger lifts, and the
		// countdown restarts on release.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// 拖动完成执行这个方法
			handler.postDelayed(hideRunnable, HIDE_TIME);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			handler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Only user drags seek; the Handler's setProgress calls also arrive here, with
			// fromUser false, and are ignored.
			if (fromUser)
			{
				// 进度拖拽
				int currentTime = mVideoview.getCurrentPosition();
				System.out.println(currentTime + "==========<<<<<<<<==================");
				// Progress is a 0-100 percentage, so a 200000 ms video at progress 75 seeks to
				// 150000 ms.
				int time = mVideoview.getDuration() * progress / 100;
				System.out.println("time" + time);
				// noWatchTime is the net total of all seek jumps in ms: forward drags add,
				// backward drags subtract. Both first-seek branches give the same sum because
				// noWatchTime is 0 there. A drag from 60000 to 150000 adds 90000.
				if (noWatchTime == 0)
				{
					if (currentTime > time)
					{
						noWatchTime = time - currentTime;
					}
					else
						noWatchTime = (time - currentTime) + noWatchTime;
				}
				else
					noWatchTime = (time - currentTime) + noWatchTime;
				mVideoview.seekTo(time);
			}
		}
	};

	/**
	 * Runs HIDE_TIME after the bars appear; with the bars visible and unlocked, showOrHide hides
	 * them, and when locked it flips the lock layout instead.
	 */
	private Runnable hideRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// 隐藏操作视图
			showOrHide();
		}
	};

	/**
	 * The Handler is bound to the thread that constructs the view, and all view updates happen
	 * here; the Timer thread only sends message 1. Message 2 toggles the bars, like hideRunnable.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1: // 进度
				// Position and duration are 0 before the source is prepared; the label and bar
				// then show zero.
				if (mVideoview.getCurrentPosition() > 0 && mVideoview.getDuration() > 0)
				{
					mPlayTime.setText(formatTime(mVideoview.getCurrentPosition()));
					// Percent played in whole numbers: 30000 ms of 120000 ms gives 25.
					int progress = mVideoview.getCurrentPosition() * 100 / mVideoview.getDuration();
					mSeekBar.setProgress(progress);
					// Within the last 100 ms the display resets to zero, so a finished video shows
					// a cleared bar rather than a full one.
					if (mVideoview.getCurrentPosition() > (mVideoview.getDuration() - 100))
					{
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					// Progress and buffer are both percentages here, so the seek bar's maximum
					// must be 100 for them to line up.
					mSeekBar.setSecondaryProgress(mVideoview.getBufferPercentage()); // 缓冲进度1
				}
				else
				{
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				break;
			case 2:
				// 隐藏操作视图
				showOrHide();
				break;
			}
		}

	};

	/**
	 * 销毁
	 */
	public void Destory()
	{
		// removeCallbacksAndMessages(null) clears every pending message and runnable, including
		// the hide countdown. The progress timer is cancelled; the next prepared source starts
		// a new one.
		if (timer != null)
		{
			timer.cancel();
		}
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 
	 *像素转换
	 * @return int
	 */
	public static int dip2px(float dpValue)
	{
		// Reads the static context, so intitSettingVideo must have run first. Adding 0.5 before
		// truncating rounds to the nearest pixel: 18 dp at density 2.75 is 49.5, giving 50.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void TopFullFrame(View view)
	{
		// 改变sweep的向上根据是否横屏和宽度判断
		// Every path ends with FrameBili set to 1, so after the first call only this first branch
		// runs.
		if (FrameBili == 1)
		{
			// flag true means the landscape mode set by ConTrollerViewOrientation: the video takes
			// the whole screen, long side by short side.
			if (flag)
			{
				if (screenWidth > screenHeight)
				{
					videoWidth = screenWidth;
					videoHeight = screenHeight;
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
					relativemain.setLayoutParams(lp);
				}
				else
				{
					videoWidth = screenHeight;
					videoHeight = screenWidth;
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
					relativemain.setLayoutParams(lp);
				}
				FrameBili = 1;
			}
			else
			{
				// Portrait: full width by a third of the height, so a 1080 x 1920 screen gives
				// 1080 x 640.
				videoWidth = screenWidth;
				videoHeight = screenHeight / 3;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);
				relativemain.setLayoutParams(lp);
			}
			FrameBili = 1;
		}
		else if ((FrameBili == 0))
		{
			if (flag)
			{
				Scele();
			}
			else
			{
				videoWidth = screenWidth;
				videoHeight = screenHeight / 3;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);
				relativemain.setLayoutParams(lp);
			}
			FrameBili = 1;
		}
		else
		{
			// FrameBili starts at -1, so the first call lands here and sets the portrait size
			// whatever flag is.
			videoWidth = screenWidth;
			videoHeight = screenHeight / 3;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);
			relativemain.setLayoutParams(lp);
			FrameBili = 1;
		}
	}

	/**
	 * Fits the natural frame from onPrepared inside the screen less 25 px of height, keeping its
	 * aspect ratio; cross-multiplying compares the ratios without dividing. For a 1280 x 720 frame
	 * on a 1920 x 1080 screen the box is 1920 x 1055, 1280*1055 is less than 1920*720, so the
	 * width becomes 1055*1280/720 = 1875. With no frame size yet (0), the box is used as is.
	 */
	public void Scele()
	{
		int videoWidth = FrameWidth;
		int videoHeight = FrameHeight;
		int mWidth = screenWidth;
		int mHeight = screenHeight - 25; // 其实就本页面高度了
		if (videoWidth > 0 && videoHeight > 0)
		{
			if (videoWidth * mHeight > mWidth * videoHeight)
			{
				mHeight = mWidth * videoHeight / videoWidth;
			}
			else if (videoWidth * mHeight < mWidth * videoHeight)
			{
				mWidth = mHeight * videoWidth / videoHeight;

			}
		}
		this.videoWidth = mWidth;
		this.videoHeight = mHeight;

	}

	public boolean getFlag()
	{
		return flag;
	}

	/**
	 * Toggles between portrait with a small video and landscape fullscreen according to flag, and
	 * flips flag at the end. v must be an ImageView, since its background is swapped to match the
	 * new mode.
	 */
	@Override
	public void ConTrollerViewOrientation(View v)
	{
		Activity activity = (Activity) context;
		ImageView imgview = (ImageView) v;
		if (flag)
		{
			// 竖屏的时候
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 判断是横屏
			if (screenWidth > screenHeight)
			{
				// Metrics taken in landscape: the short side becomes the width and a third of the
				// long side the height, so 1920 x 1080 gives 1080 x 640.
				videoWidth = screenHeight;
				videoHeight = screenWidth / 3;
				imgview.setBackgroundResource(R.drawable.btn_2large_normal);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenHeight, screenWidth / 3);
				relativemain.setLayoutParams(lp);
			}
			else
			{// 判断是竖屏的大小
				videoWidth = screenWidth;
				videoHeight = screenHeight / 3;
				imgview.setBackgroundResource(R.drawable.btn_2large_normal);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);
				relativemain.setLayoutParams(lp);
			}
			// Open popups are closed when leaving landscape, since their sizes are chosen from
			// flag when they are built.
			if (popupWindowOrDefinition != null)
			{
				if (popupWindowOrDefinition.isShowing())
				{
					popupWindowOrDefinition.dismiss();
					popupWindowOrDefinition = null;
				}
			}
			if (popupWindowPlayList != null)
			{
				if (popupWindowPlayList.isShowing())
				{// 切换关闭播放列表
					popupWindowPlayList.dismiss();
					popupWindowPlayList = null;
				}
			}
			// The portrait layout shows the download icon and hides both jiangyi views; the
			// landscape branch hides downIcon instead.
			downIcon.setVisibility(View.VISIBLE);
			jiangyi.setVisibility(View.GONE);
			jiangYi.setVisibility(View.INVISIBLE);
			if (popupWindowOrDefinition != null)
			{
				popupWindowOrDefinition.dismiss();
				popupWindowOrDefinition = null;
			}
			flag = false;
		}
		else
		{
			// Entering landscape also sets FLAG_FULLSCREEN on the window.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (screenWidth > screenHeight)
			{
				// The video is made 50 px wider than the long side while the container matches the
				// screen exactly, so 1920 x 1080 gives a 1970 x 1080 video.
				videoWidth = screenWidth + 50;
				videoHeight = screenHeight;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
				relativemain.setLayoutParams(lp);
			}
			else
			{
				videoWidth = screenHeight + 50;
				videoHeight = screenWidth;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
				relativemain.setLayoutParams(lp);
			}
			imgview.setBackgroundResource(R.drawable.btn_2small_normal);
			downIcon.setVisibility(View.GONE);
			// isNetPlay 0 shows jiangyi in landscape; any other value keeps it invisible.
			if (isNetPlay == 0)
			{// 直播的时候跟回顾视频的显示不一样
				jiangyi.setVisibility(View.VISIBLE);
			}
			else
			{
				jiangyi.setVisibility(View.INVISIBLE);
			}

			if (popupWindowOrDefinition != null)
			{
				popupWindowOrDefinition.dismiss();
				popupWindowOrDefinition = null;
			}
			flag = true;
		}
	}

	/**
	 * Stores the display's pixel size at the moment of the call; within this class only
	 * intitSettingVideo calls it, so later sizing keeps these values after rotation.
	 */
	public void getVideoHeightAndWeight()
	{
		Activity activity = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		screenWidth = widthPixels;
		screenHeight = heightPixels;
	}

	/**
	 * Shows the given views while flag is true and makes them INVISIBLE otherwise, so they keep
	 * their space in the layout.
	 */
	public void ControllBottomView(List<View> view)
	{
		if (!flag)
		{
			for (int i = 0; i < view.size(); i++)
			{
				view.get(i).setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			for (int i = 0; i < view.size(); i++)
			{
				view.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rebuilds the line and quality popup on each call, highlighting the saved source and type.
	 * The bars are forced visible and HIDE_TIME raised so they stay while the popup is open. The
	 * URLs come from mVedioTypeBean, so setVedioDate must have run.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void VideoDefinition(Context context, View view, TextView typeShow)
	{
		sharedPreferences = context.getSharedPreferences("vedio_type", Context.MODE_PRIVATE);
		source = sharedPreferences.getInt("source", 1);
		type = sharedPreferences.getInt("type", 1);
		handler.removeCallbacks(hideRunnable);
		mTopView.setVisibility(View.VISIBLE);
		mBottomView.setVisibility(View.VISIBLE);
		HIDE_TIME = 2000000;
		if (popupWindowOrDefinition != null)
		{
			popupWindowOrDefinition.dismiss();
		}
		Activity activity = (Activity) context;
		// 把菜单的宽高计算成 像素，这样就可以适用于所有的手机
		float scale = activity.getResources().getDisplayMetrics().density;
		// 100 dp in pixels; in landscape the popup is this much shorter than screenWidth, so
		// density 2 and a width of 1080 give 880 px.
		int menuMargin = (int) (100 * scale);
		View contentView = LayoutInflater.from(context).inflate(R.layout.playgriddefinition, null);
		biaoqing = (TextView) contentView.findViewById(R.id.video_tv_biaoqing);
		gaoqing = (TextView) contentView.findViewById(R.id.video_tv_gaoqing);
		getTeacher = (TextView) contentView.findViewById(R.id.tv_get_teacher);
		noTeacher = (TextView) contentView.findViewById(R.id.tv_no_teacher);
		vedioLine1 = (TextView) contentView.findViewById(R.id.tv_line1);
		vedioLine2 = (TextView) contentView.findViewById(R.id.tv_line2);
		changeLine(source);
		changeType(type);

		/**
		 * 更具后台给的播放源 点击切换源的时候判断播放源是否有值如果有 没有时切换到这个源有的展示
		 */
		vedioLine1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (source != 1)
				{
					source = 1;
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putInt("source", 1);
					edit.commit();
					// Unlike the quality buttons, which pass the position through playTime to
					// onPrepared, the line buttons call seekTo right after setting the new path.
					int currentPosition = mVideoview.getCurrentPosition();
					switch (type)
					{
					case 1:// 高清M3U8_high SUB_VEDIOM3U8_HIGH

						if (mVedioTypeBean.getVedio_m3u8_high() != null)
						{
							playVideo(mVedioTypeBean.getVedio_m3u8_high());
							mVideoview.seekTo(currentPosition);
						}
						else
						{
							Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
							playVideo(mVedioTypeBean.getSub_vedio_m3u8_high());
							mVideoview.seekTo(currentPosition);
						}
						popupWindowOrDefinition.dismiss();
						break;
					case 2:// 标清M3U8_mid SUB_VEDIO_M3U8_MID
						if (mVedioTypeBean.getVedio_m3u8_mid() != null)
						{
							playVideo(mVedioTypeBean.getVedio_m3u8_mid());
							mVideoview.seekTo(currentPosition);
						}
						else
						{
							Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
							playVideo(mVedioTypeBean.getSub_vedio_m3u8_mid());
							mVideoview.seekTo(currentPosition);
						}
						popupWindowOrDefinition.dismiss();
						break;

					case 3:// 流畅M3U8_low SUB_VEDIO_M3U8_LOW
						if (mVedioTypeBean.getVedio_m3u8_low() != null)
						{
							playVideo(mVedioTypeBean.getVedio_m3u8_low());
							mVideoview.seekTo(currentPosition);
						}
						else
						{
							Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
							playVideo(mVedioTypeBean.getSub_vedio_m3u8_low());
							mVideoview.seekTo(currentPosition);
						}
						popupWindowOrDefinition.dismiss();
						break;

					default:
						break;
					}
				}
				else
				{
					Toast.makeText(context, "当前为线路一", Toast.LENGTH_SHORT).show();
				}
			}
		});
		vedioLine2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (source != 2)
				{
					source = 2;
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putInt("source", 2);
					edit.commit();
					// 视频源
					int currentPosition = mVideoview.getCurrentPosition();
					// 判断是高清还是标清
					switch (type)
					{
					case 1:// 高清M3U8_high SUB_VEDIO_M3U8_HIGH
						if (mVedioTypeBean.getSub_vedio_m3u8_high() != null)
						{
							playVideo(mVedioTypeBean.getSub_vedio_m3u8_high());
							mVideoview.seekTo(currentPosition);
						}
						else
						{
							Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
							playVideo(mVedioTypeBean.getVedio_m3u8_high());
							mVideoview.seekTo(currentPosition);
						}
						popupWindowOrDefinition.dismiss();
						break;
					case 2:// 标清M3U8_mid SUB_VEDIO_M3U8_MID
						if (mVedioTypeBean.getSub_vedio_m3u8_mid() != null)
						{
							playVideo(mVedioTypeBean.getSub_vedio_m3u8_mid());
							mVideoview.seekTo(currentPosition);
						}
						else
						{
							Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
							playVideo(mVedioTypeBean.getVedio_m3u8_mid());
							mVideoview.seekTo(currentPosition);
						}
						popupWindowOrDefinition.dismiss();
						break;

					case 3:// 流畅M3U8_low SUB_VEDIO_M3U8_LOW
						if (mVedioTypeBean.getSub_vedio_m3u8_low() != null)
						{
							playVideo(mVedioTypeBean.getSub_vedio_m3u8_low());
							mVideoview.seekTo(currentPosition);
						}
						else
						{
							Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
							playVideo(mVedioTypeBean.getVedio_m3u8_low());
							mVideoview.seekTo(currentPosition);
						}
						popupWindowOrDefinition.dismiss();
						break;
					default:
						break;
					}
				}
				else
				{
					Toast.makeText(context, "当前为线路二", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 标清
		biaoqing.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The quality buttons keep the line and change the quality: the position goes into
				// playTime so onPrepared resumes there, the type is saved as 2 and the highlight
				// is updated. A missing URL only shows a toast and leaves playback alone.
				if (source == 1)
				{// 第一线路
					String playPath;
					if (mVedioTypeBean.getVedio_m3u8_mid() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						playPath = mVedioTypeBean.getVedio_m3u8_mid();// 标清视频播放地址
						playVideo(playPath);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 2);
						type = 2;
						edit.commit();
						changeType(2);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无标清", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{// 第二线路
					String playPath;
					if (mVedioTypeBean.getSub_vedio_m3u8_mid() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						playPath = mVedioTypeBean.getSub_vedio_m3u8_mid();// 标清视频播放地址
						playVideo(playPath);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 2);
						type = 2;
						edit.commit();
						changeType(2);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无标清", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		// 高清
		gaoqing.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same flow as the mid button, with the high URLs and type 1.
				if (source == 1)
				{
					String playPath;
					if (mVedioTypeBean.getVedio_m3u8_high() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						playPath = mVedioTypeBean.getVedio_m3u8_high();// 高清视频播放地址
						playVideo(playPath);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 1);
						type = 1;
						edit.commit();
						changeType(1);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无高清", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					String playPath;
					if (mVedioTypeBean.getSub_vedio_m3u8_high() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						playPath = mVedioTypeBean.getSub_vedio_m3u8_high();// 高清视频播放地址
						playVideo(playPath);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 1);
						type = 1;
						edit.commit();
						changeType(1);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无高清", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 流畅
		noTeacher.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same flow, with the low URLs and type 3.
				if (source == 1)
				{
					if (mVedioTypeBean.getVedio_m3u8_low() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						mVedioTypeBean.getVedio_m3u8_low();// 流畅视频播放地址
						playVideo(mVedioTypeBean.getVedio_m3u8_low());
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 3);
						type = 3;
						edit.commit();
						changeType(3);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					if (mVedioTypeBean.getSub_vedio_m3u8_low() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						mVedioTypeBean.getSub_vedio_m3u8_low();// 流畅视频播放地址
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_low());
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 3);
						type = 3;
						edit.commit();
						changeType(3);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		getTeacher.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Behaves exactly like the gaoqing button: high URLs and type 1.
				if (source == 1)
				{
					String playPath;
					if (mVedioTypeBean.getVedio_m3u8_high() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						playPath = mVedioTypeBean.getVedio_m3u8_high();// 高清视频播放地址
						playVideo(playPath);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 1);
						type = 1;
						edit.commit();
						changeType(1);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无高清", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					String playPath;
					if (mVedioTypeBean.getSub_vedio_m3u8_high() != null)
					{
						playTime = mVideoview.getCurrentPosition();
						playPath = mVedioTypeBean.getSub_vedio_m3u8_high();// 高清视频播放地址
						playVideo(playPath);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("type", 1);
						type = 1;
						edit.commit();
						changeType(1);
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
					}
					else
					{
						Toast.makeText(context, "暂无高清", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The field is cleared just before the check, so a new popup is built on every call.
		popupWindowOrDefinition = null;
		if (popupWindowOrDefinition == null)
		{
			if (flag)
			{
				// 横屏
				popupWindowOrDefinition = new PopupWindow(contentView, DensityUtil.dip2px(context, 200.0F), screenWidth - menuMargin);
			}
			else
			{
				// 竖屏
				popupWindowOrDefinition = new PopupWindow(contentView, DensityUtil.dip2px(context, 200.0F), DensityUtil.dip2px(context, 125.0F));
			}
		}
		// 透明背景
		popupWindowOrDefinition.setBackgroundDrawable(new ColorDrawable(0));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Shown 10 dp below typeShow; its size depends on flag at the moment it is built.
		popupWindowOrDefinition.showAsDropDown(typeShow, 0, DensityUtil.dip2px(context, 10.0F));
		// 设置popupwindow获取焦点
		popupWindowOrDefinition.setFocusable(true);
		// 设置popupwindow点击外部是否消失
		popupWindowOrDefinition.setOutsideTouchable(true);

	}

	/**
	 * 切换线路的颜色
	 * 
	 * @param source
	 *            1-线路1,2-线路2
	 */
	private void changeLine(int source)
	{
		// source 1 highlights vedioLine1; any other value highlights vedioLine2.
		if (source == 1)
		{
			vedioLine1.setTextColor(getResources().getColor(R.color.vedio_blue));
			vedioLine2.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			vedioLine1.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
			vedioLine2.setBackgroundResource(R.drawable.vedio_chose_bg);
		}
		else
		{
			vedioLine2.setTextColor(getResources().getColor(R.color.vedio_blue));
			vedioLine1.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			vedioLine1.setBackgroundResource(R.drawable.vedio_chose_bg);
			vedioLine2.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
		}

	}

	/**
	 * 切换品质的颜色
	 * 
	 * @param type
	 */
	private void changeType(int type)
	{
		// Type 1 highlights gaoqing and getTeacher, type 2 biaoqing and getTeacher, and type 3
		// only noTeacher; other values change nothing. The view fields must already be bound by
		// VideoDefinition.
		switch (type)
		{
		// 高清M3U8_high SUB_VEDIO_M3U8_HIGH
		case 1:
			gaoqing.setTextColor(getResources().getColor(R.color.vedio_blue));
			getTeacher.setTextColor(getResources().getColor(R.color.vedio_blue));
			biaoqing.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			noTeacher.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			gaoqing.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
			biaoqing.setBackgroundResource(R.drawable.vedio_chose_bg);
			getTeacher.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
			noTeacher.setBackgroundResource(R.drawable.vedio_chose_bg);
			break;

		// 标清M3U8_mid SUB_VEDIO_M3U8_MID
		case 2:
			getTeacher.setTextColor(getResources().getColor(R.color.vedio_blue));
			biaoqing.setTextColor(getResources().getColor(R.color.vedio_blue));
			gaoqing.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			noTeacher.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			biaoqing.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
			gaoqing.setBackgroundResource(R.drawable.vedio_chose_bg);
			getTeacher.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
			noTeacher.setBackgroundResource(R.drawable.vedio_chose_bg);
			break;

		// 流畅M3U8_low SUB_VEDIO_M3U8_LOW
		case 3:

			noTeacher.setTextColor(getResources().getColor(R.color.vedio_blue));
			biaoqing.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			gaoqing.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			getTeacher.setTextColor(getResources().getColor(R.color.vedio_ffffff));
			biaoqing.setBackgroundResource(R.drawable.vedio_chose_bg);
			gaoqing.setBackgroundResource(R.drawable.vedio_chose_bg);
			noTeacher.setBackgroundResource(R.drawable.vedio_chose_bg_pre);
			getTeacher.setBackgroundResource(R.drawable.vedio_chose_bg);
			break;
		default:
			break;
		}

	}

	/**
	 * Group titles from bubble, in order; VideoAnthology expands one group per entry.
	 */
	private List<String> listshortname;
	private Map<String, List<AssetBean>> shortTitleMap;

	/**
	 * Builds lists_ex from the assets in list order. A new group starts whenever an asset's short
	 * title neither contains nor is contained in the previous asset's; otherwise the asset becomes
	 * a child of the latest group. The asset that opens a group only supplies its title. For
	 * titles X, X, Y, Y, Y the groups are X and Y, with asset 1 under X and assets 3 and 4 under
	 * Y.
	 */
	public void bubble(List<AssetBean> mAssets)
	{
		listshortname = new ArrayList<String>();
		ArrayList<AssetBean> childAssets = new ArrayList<AssetBean>();
		// childGroups runs parallel to childAssets and holds each child's group index.
		ArrayList<Integer> childGroups = new ArrayList<Integer>();
		for (int i = 0; i < mAssets.size(); i++)
		{
			// 获取分类大标题合并相同的大标题放到listshortname的大标题集合里
			if (i == 0)
			{
				listshortname.add(mAssets.get(i).getShortTitle());
			}
			else if ((!mAssets.get(i).getShortTitle().contains(mAssets.get(i - 1).getShortTitle())) && (!mAssets.get(i - 1).getShortTitle().contains(mAssets.get(i).getShortTitle())))
			{
				listshortname.add(mAssets.get(i).getShortTitle());
			}
			else
			{
				childAssets.add(mAssets.get(i));
				childGroups.add(listshortname.size() - 1);
			}
		}

		// Each group scans every child, so the cost is groups times children; an empty asset list
		// gives an empty lists_ex.
		lists_ex = new ArrayList<ExplistBean>();
		shortTitleMap = new HashMap<String, List<AssetBean>>();
		for (int k = 0; k < listshortname.size(); k++)
		{
			ExplistBean explistBean = new ExplistBean();
			List<AssetBean> groupChildren = new ArrayList<AssetBean>();
			for (int j = 0; j < childAssets.size(); j++)
			{
				// Each child joins the group of the run it was grouped into above, whether or not
				// its short title contains the group's. A null short title throws in the loop above.
				if (childGroups.get(j) == k)
				{
					groupChildren.add(childAssets.get(j));
					explistBean.setMap(groupChildren);
				}
			}
			explistBean.setShortTitle(listshortname.get(k));
			lists_ex.add(explistBean);
		}
	}

	// 播放课程选择展示
	@SuppressLint("UseSparseArrays")
	@Override
	public void VideoAnthology(Context context, View view, List<AssetBean> list)
	{
		// Rebuilds the groups, shows the bars with the long HIDE_TIME, closes the line and quality
		// popup and shows the lesson list as a right-side popup. That popup is created only while
		// popupWindowPlayList is null; orientation changes, a tap on the video and a child click
		// null it.
		bubble(list);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handler.removeCallbacks(hideRunnable);
		// 显示顶组
		mTopView.setVisibility(View.VISIBLE);
		// 显示底组
		mBottomView.setVisibility(View.VISIBLE);
		HIDE_TIME = 2000000;
		if (popupWindowOrDefinition != null)
		{
			popupWindowOrDefinition.dismiss();
		}
		View contentView = LayoutInflater.from(context).inflate(R.layout.playlistnews, null);
		popupWindowOrDefinition = null;
		if (popupWindowPlayList == null)
		{/**
		 * 这里popuwindow的高有屏幕高度
		 */
			if (flag)
			{
				// 横屏
				popupWindowPlayList = new PopupWindow(contentView, DensityUtil.dip2px(context, 200.0F), screenWidth);
			}
			else
			{
				// 竖屏
				popupWindowPlayList = new PopupWindow(contentView, DensityUtil.dip2px(context, 200.0F), screenHeight);
			}
		}
		// 透明背景
		popupWindowPlayList.setBackgroundDrawable(new ColorDrawable(0));
		//
		final ExpandableListView listView = (ExpandableListView) contentView.findViewById(R.id.playlist_listview);
		mAdapter = new MyExpandableListAdapter();
		indicatorGroup = (FrameLayout) contentView.findViewById(R.id.topGroupsss);
		listView.setAdapter(mAdapter);
		// 我们自己定义了GroupView的外观，这里不需要任何箭头
		listView.setGroupIndicator(null);
		// 默认展开所有Group
		for (int i = 0; i < listshortname.size(); i++)
		{
			listView.expandGroup(i);
		}
		// 设置固定位置的GroupView，这里只需要设置一个和GroupView的外观一致布局并inflater到FrameLayout中即可。
		mInflater.inflate(R.layout.playlist_item, indicatorGroup, true);
		// Pinned header: indicatorGroup overlays the top of the list with the title of the group
		// the top row belongs to. When the top row is itself a group row, that row is visible, so
		// the overlay hides and its height is measured. As the next group's row nears the top, the
		// overlay's top margin goes negative to push it up.
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				ExpandableListView listView = (ExpandableListView) view;
				int npos = view.pointToPosition(0, 0);
				if (npos != AdapterView.INVALID_POSITION)
				{
					long pos = listView.getExpandableListPosition(npos);
					int childPos = ExpandableListView.getPackedPositionChild(pos);
					int groupPos = ExpandableListView.getPackedPositionGroup(pos);
					if (childPos == AdapterView.INVALID_POSITION)
					{
						View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
						indicatorGroupHeight = groupView.getHeight();
						indicatorGroup.setVisibility(View.GONE);
					}
					else
					{
						indicatorGroup.setVisibility(View.VISIBLE);
					}
					if (indicatorGroupHeight == 0)
					{
						return;
					}
					if (groupPos != indicatorGroupId)
					{
						// Refills the overlay's inflated playlist_item with the new group's title
						// through the adapter.
						mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0), null);
						indicatorGroupId = groupPos;
						indicatorGroup.setOnClickListener(new View.OnClickListener()
						{

							public void onClick(View v)
							{
								// Tapping the overlay collapses the group it shows;
								// indicatorGroupId is read at tap time.
								listView.collapseGroup(indicatorGroupId);
							}
						});
					}
					if (indicatorGroupId == AdapterView.INVALID_POSITION)
					{
						return;
					}
					// If the row at indicatorGroupHeight belongs to a later group, showHeight is
					// that row's top, so a height of 120 and a next-row top of 80 give a margin of
					// -40; otherwise the margin is 0.
					int showHeight = indicatorGroupHeight;
					int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
					if (AdapterView.INVALID_POSITION != nEndPos)
					{
						long nEndPosPos = listView.getExpandableListPosition(nEndPos);
						int groupPos2 = ExpandableListView.getPackedPositionGroup(nEndPosPos);
						if (groupPos2 != indicatorGroupId)
						{
							View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
							showHeight = viewNext.getTop();
						}
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
						layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
						indicatorGroup.setLayoutParams(layoutParams);
					}
				}

			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// Hands the chosen asset to the host, which must be a ChapterListActivity, and
				// resets the jiangyi views; returning false leaves the click to the list's default
				// handling.
				AssetBean assbean = lists_ex.get(groupPosition).getMap().get(childPosition);
				((ChapterListActivity) context).setRole(assbean.getUrl());
				((ChapterListActivity) context).setPlayBean(assbean);
				jiangYi.setVisibility(View.INVISIBLE);
				jiangyi.setText("讲义");
				popupWindowPlayList.dismiss();
				popupWindowPlayList = null;
				return false;
			}
		});
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Shown at the right edge, offset by the anchor view's screen position.
		popupWindowPlayList.showAtLocation(view, Gravity.RIGHT, location[0], location[1]);
		// 设置popupwindow获取焦点
		popupWindowPlayList.setFocusable(true);
		// 设置popupwindow点击外部是否消失
		popupWindowPlayList.setOutsideTouchable(false);
	}

	/**
	 * The host context must implement this before any button registered through the
	 * setOn...Listener methods is clicked, since onClick casts context to it.
	 */
	public interface VideoExpandListener
	{
		void collection();// 收藏

		void prisetovide();// 赞

		void share();// 分享

		void locked();// 锁屏

		void unLocked();// 解锁

		void download(int size, int isCache);
		// 下载控制按钮
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by view id, so a registered view acts only if it carries the locked, collect,
		// prise or share id.
		VideoExpandListener activity = (VideoExpandListener) context;
		switch (v.getId())
		{
		case R.id.locked:// 锁屏
			// 隐藏顶组
			mTopView.setVisibility(View.GONE);
			// 隐藏底组
			mBottomView.setVisibility(View.GONE);
			// Locking hides the bars, tells the host and clears lockflag; showOrHide then flips
			// the lock layout.
			activity.locked();
			lockflag = false;
			showOrHide();
			break;
		case R.id.collect:// 收藏
			activity.collection();
			break;
		case R.id.prise:// 点赞
			activity.prisetovide();
			break;
		case R.id.share:// 分享
			activity.share();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加点击监听事件
	 */
	public void setOnShareListener(View view)
	{
		// All four setters register this same listener; the action depends on the view's id, not
		// on which setter was used.
		view.setOnClickListener(this);
	}

	public void setOnLockListener(View view)
	{
		view.setOnClickListener(this);
	}

	public void setOnCollectListener(View view)
	{
		view.setOnClickListener(this);
	}

	public void setOnPriseListener(View view)
	{
		view.setOnClickListener(this);
	}

	/**
	 * Replaces the URL set used by later line and quality switches; current playback is not
	 * changed.
	 */
	public void setVedioDate(VedioTypeBean vedioTypeBean)
	{
		this.mVedioTypeBean = vedioTypeBean;
	}

	public VedioTypeBean getVedioDate()
	{
		return mVedioTypeBean;
	}

	// 返回未浏览时间
	public int getNoWatchTime()
	{
		// Net total of all seek-bar jumps in ms, positive when the user skipped forward more than
		// back; touch-drag seeks do not change it.
		return noWatchTime;
	}

	/**
	 * Same pinned-header logic as the listener in VideoAnthology; it needs mAdapter and
	 * indicatorGroup from that method, and the view must be an ExpandableListView.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		final ExpandableListView listView = (ExpandableListView) view;

		int npos = view.pointToPosition(0, 0);
		if (npos != AdapterView.INVALID_POSITION)
		{
			long pos = listView.getExpandableListPosition(npos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (childPos == AdapterView.INVALID_POSITION)
			{
				View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
				indicatorGroupHeight = groupView.getHeight();
				indicatorGroup.setVisibility(View.GONE);
			}
			else
			{
				indicatorGroup.setVisibility(View.VISIBLE);
			}
			if (indicatorGroupHeight == 0)
			{
				return;
			}
			if (groupPos != indicatorGroupId)
			{
				mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0), null);
				indicatorGroupId = groupPos;
				indicatorGroup.setOnClickListener(new OnClickListener()
				{

					public void onClick(View v)
					{
						listView.collapseGroup(indicatorGroupId);
					}
				});
			}
			if (indicatorGroupId == AdapterView.INVALID_POSITION)
			{
				return;
			}
			int showHeight = indicatorGroupHeight;
			int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
			if (AdapterView.INVALID_POSITION != nEndPos)
			{
				long nEndPosPos = listView.getExpandableListPosition(nEndPos);
				int groupPos2 = ExpandableListView.getPackedPositionGroup(nEndPosPos);
				if (groupPos2 != indicatorGroupId)
				{
					View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
					showHeight = viewNext.getTop();
				}
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
				layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
				indicatorGroup.setLayoutParams(layoutParams);
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	/**
	 * Position in ms to resume at once the next source is prepared; 0 means start from the
	 * beginning.
	 */
	public void setPlayTime(int playTime)
	{
		this.playTime = playTime;
	}

	/**
	 * Line-picker popup: it saves the chosen source and replays the current position on that
	 * line's URL for the quality given by type, falling back to the other line's URL when that one
	 * is null. The popup is built only while popupWindowOrDefinition is null, at 150 x 200 px in
	 * both orientations.
	 */
	@Override
	public void setVideoSource(Context context, TextView view, List<String> cdns, int type)
	{
		handler.removeCallbacks(hideRunnable);
		// 显示顶组
		mTopView.setVisibility(View.VISIBLE);
		// 显示底组
		mBottomView.setVisibility(View.VISIBLE);
		HIDE_TIME = 2000000;
		sharedPreferences = context.getSharedPreferences("vedio_type", Context.MODE_PRIVATE);
		View contentView = LayoutInflater.from(context).inflate(R.layout.play_source, null);
		// 线路1
		TextView source_one = (TextView) contentView.findViewById(R.id.tv_video_source_one);
		// 线路2
		TextView source_two = (TextView) contentView.findViewById(R.id.tv_video_source_two);

		source_one.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The label changes and the source is saved even when the other line's fallback
				// URL ends up playing.
				view.setText("线路一");
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("source", 1);
				edit.commit();
				int currentPosition = mVideoview.getCurrentPosition();
				switch (type)
				{
				case 1:// HIGH
					if (mVedioTypeBean.getVedio_m3u8_high() != null)
					{
						playVideo(mVedioTypeBean.getVedio_m3u8_high());
						mVideoview.seekTo(currentPosition);
					}
					else
					{
						Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_high());
						mVideoview.seekTo(currentPosition);
					}
					popupWindowOrDefinition.dismiss();
					break;
				case 2:// MID
					if (mVedioTypeBean.getVedio_m3u8_mid() != null)
					{
						playVideo(mVedioTypeBean.getVedio_m3u8_mid());
						mVideoview.seekTo(currentPosition);
					}
					else
					{
						Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_mid());
						mVideoview.seekTo(currentPosition);
					}
					popupWindowOrDefinition.dismiss();
					break;

				case 3:// LOW
					if (mVedioTypeBean.getVedio_m3u8_low() != null)
					{
						playVideo(mVedioTypeBean.getVedio_m3u8_low());
						mVideoview.seekTo(currentPosition);
					}
					else
					{
						Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_low());
						mVideoview.seekTo(currentPosition);
					}
					popupWindowOrDefinition.dismiss();
					break;

				default:
					break;
				}
			}
		});
		source_two.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				view.setText("线路二");
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("source", 2);
				edit.commit();
				// 视频源
				int currentPosition = mVideoview.getCurrentPosition();
				// 判断是高清还是标清
				switch (type)
				{
				case 1:// HIGH
					if (mVedioTypeBean.getSub_vedio_m3u8_high() != null)
					{
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_high());
						mVideoview.seekTo(currentPosition);
					}
					else
					{
						Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
						playVideo(mVedioTypeBean.getVedio_m3u8_high());
						mVideoview.seekTo(currentPosition);
					}
					popupWindowOrDefinition.dismiss();
					break;
				case 2:// MID
					if (mVedioTypeBean.getSub_vedio_m3u8_mid() != null)
					{
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_mid());
						mVideoview.seekTo(currentPosition);
					}
					else
					{
						Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
						playVideo(mVedioTypeBean.getVedio_m3u8_mid());
						mVideoview.seekTo(currentPosition);
					}
					popupWindowOrDefinition.dismiss();
					break;

				case 3:// LOW
					if (mVedioTypeBean.getSub_vedio_m3u8_low() != null)
					{
						playVideo(mVedioTypeBean.getSub_vedio_m3u8_low());
						mVideoview.seekTo(currentPosition);
					}
					else
					{
						Toast.makeText(context, "暂无其他播放源！", Toast.LENGTH_SHORT).show();
						playVideo(mVedioTypeBean.getVedio_m3u8_low());
						mVideoview.seekTo(currentPosition);
					}

					popupWindowOrDefinition.dismiss();
					break;
				default:
					break;
				}
			}
		});

		if (popupWindowOrDefinition == null)
		{
			if (flag)
			{
				// 横屏
				popupWindowOrDefinition = new PopupWindow(contentView, 150, 200);
			}
			else
			{
				// 竖屏
				popupWindowOrDefinition = new PopupWindow(contentView, 150, 200);
			}
		}
		// 透明背景
		popupWindowOrDefinition.setBackgroundDrawable(new ColorDrawable(0));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindowOrDefinition.showAsDropDown(view);
		// 设置popupwindow获取焦点
		popupWindowOrDefinition.setFocusable(true);
		// 设置popupwindow点击外部是否消失
		popupWindowOrDefinition.setOutsideTouchable(false);
	}

	// 触摸
	/**************************************************************************************************************************/

	private float mLastMotionX;
	private float mLastMotionY;
	private int startX;
	private int startY;
	/**
	 * Pixels a finger may move between down and up and still count as a tap; 18 dp, set in
	 * intitSettingVideo.
	 */
	private int threshold;
	/**
	 * Must be set through setOnTouchChangeLister before touches arrive, because every gesture
	 * calls it without a null check.
	 */
	private OnTouchChangeLister callBackListener;

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener mTouchListener = new View.OnTouchListener()
	{
		// Reports action 1 on down, 3 on up or cancel, and 4 seek, 5 volume or 6 brightness while
		// moving, each with a value; what happens with a seek target is left to the listener.
		public boolean onTouch(View v, MotionEvent event)
		{
			float x = event.getX();
			float y = event.getY();
			viewWidth = v.getWidth();
			viewHeight = v.getHeight();
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:

				if (!proFlag)
					return false;
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				// Action 1 with value -1 marks the start of a gesture.
				currentAction = 1;
				currentValue = -1;

				callBackListener.touchCallBack(currentAction, currentValue);

				// Snapshots volume, brightness, position and duration at touch down so that moves
				// are measured from these starting values.
				start_X = event.getX();
				start_Y = event.getY();
				isActionFlag = false;
				currentVolume = VideoUtil.getCurrentVolume(context);
				currentLight = VideoUtil.getScreenBrightness(context);
				_currentTime = mVideoview.getCurrentPosition();
				maxLength = mVideoview.getDuration();
				break;
			case MotionEvent.ACTION_UP:
				if (!proFlag)
					return false;
				isActionFlag = false;
				currentAction = 3;
				start_X = 0;
				start_Y = 0;
				// Action 3 carries the last horizontal seek target, or -1 when the gesture was not
				// a horizontal drag, because the volume and brightness branches use a local
				// currentValue.
				callBackListener.touchCallBack(currentAction, currentValue);
				currentValue = -1;

				// Movement beyond threshold on either axis makes this a drag; a tap toggles the
				// bars and closes an open popup, restoring the 5000 ms HIDE_TIME.
				if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold)
				{
					isClick = false;
				}
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				if (isClick)
				{
					showOrHide();
					if (popupWindowOrDefinition != null)
					{
						popupWindowOrDefinition.dismiss();
						popupWindowOrDefinition = null;
						HIDE_TIME = 5000;
					}
					else
					{
						if (popupWindowPlayList != null)
						{
							popupWindowPlayList.dismiss();
							popupWindowPlayList = null;
							HIDE_TIME = 5000;
						}
					}
				}
				isClick = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!proFlag)
					return false;
				float moveX = event.getX();
				float moveY = event.getY();
				pdAction(moveX, moveY);
				break;
			case MotionEvent.ACTION_CANCEL:
				if (!proFlag)
					return false;
				// Cancel ends the gesture like up but never counts as a tap.
				isActionFlag = false;
				currentAction = 3;
				start_X = 0;
				start_Y = 0;
				callBackListener.touchCallBack(currentAction, currentValue);
				currentValue = -1;
				break;
			}
			return true;
		}
	};

	int viewWidth = 0;
	int viewHeight = 0;
	/**
	 * 0 until read from VideoUtil on the first volume drag or set by setMaxVolume.
	 */
	int maxVolume = 0;
	int currentVolume = 0;
	/**
	 * Upper bound for brightness; values are clamped to 0-255.
	 */
	int maxLight = 255;
	int currentLight = 0;
	int currentAction = 0;
	/**
	 * Position at touch down; horizontal drags offset from it, not from the live position.
	 */
	long _currentTime = -1;
	float start_X = 0;
	float start_Y = 0;
	long maxLength = 0;// 当前视频最大时长
	private long currentValue = -1;
	int minDistance = 10; // 最小距离
	boolean isActionFlag = false;

	/**
	 * Moves under 10 px on both axes are ignored until a direction is chosen, and the first larger
	 * move fixes the gesture type until up or cancel. A mostly horizontal move seeks; a vertical
	 * one sets volume if the touch started on the right half of the view and brightness otherwise.
	 * On a 1080 px wide view, a start at x = 700 means volume.
	 */
	private void pdAction(float moveX, float moveY)
	{

		float distanceX = moveX - start_X;
		float distanceY = moveY - start_Y;
		// 确定是否是一个有效的移动值 抵消抖动和无意识的值
		if (((Math.abs(distanceX) < minDistance) && (Math.abs(distanceY) < minDistance)) && !isActionFlag)
		{ return; }
		if (!isActionFlag)
		{
			if (Math.abs(distanceX) > Math.abs(distanceY))
			{
				currentAction = 4;// 水平移动
				isActionFlag = true;
			}
			else
			{
				isActionFlag = true;
				if (Math.abs(start_X) > (viewWidth / 2))
				{
					System.out.println("值大于一半");
					currentAction = 5; // 上下调整音量
				}
				else
				{
					currentAction = 6; // 上下调整亮度
				}
			}
		}
		showActionResult(moveX, moveY, distanceX, distanceY);
	}

	private void showActionResult(float moveX, float moveY, float distanceX, float distanceY)
	{
		int num = 0;
		if (currentAction == 4)
		{// 当前是水平移动

			if (maxLength == 0)
			{
				maxLength = mVideoview.getDuration();
				if (maxLength == 0)
				{
					return;
				}
			}
			// Each 1% of view width is one second: on a 1080 px view a 54 px drag is 5 whole
			// steps, or 5000 ms, added to the down position and clamped to 0 through the duration.
			// Truncation to whole steps happens before multiplying by 1000.
			double percentValue = viewWidth / 100.0;
			num = (int) ((distanceX) / percentValue) * 1000;
			if (_currentTime == -1)
			{
				_currentTime = mVideoview.getCurrentPosition();
			}
			currentValue = _currentTime + num;
			if (currentValue > maxLength)
			{
				currentValue = maxLength;
			}
			else if (currentValue < 0)
			{
				currentValue = 0;
			}
			// Only reported; the actual seek is left to the listener.
			callBackListener.touchCallBack(currentAction, (int) currentValue);
		}
		else if (currentAction == 5)
		{// 当前是右侧调节 声音
			// Every 30 px of vertical travel is one volume step, and upward travel, a negative
			// distanceY, raises it: -95 px gives -3, so the volume rises by 3, clamped to 0
			// through maxVolume.
			int percentValue = 30;
			num = (int) ((distanceY) / percentValue);
			int currentValue = currentVolume - num;
			if (maxVolume == 0)
			{
				maxVolume = VideoUtil.getMaxVolume(context);
			}
			if (currentValue > maxVolume)
			{
				currentValue = maxVolume;
			}
			else if (currentValue < 0)
			{
				currentValue = 0;
			}
			VideoUtil.setVolume(context, currentValue);
			System.out.println(currentValue);
			callBackListener.touchCallBack(currentAction, currentValue);
		}
		else if (currentAction == 6)
		{
			// 当前是左侧调节 亮度
			int percentLight = 51;
			// A brightness step is viewHeight / 51 px and is worth 5 units out of 255: on a 1020
			// px view a step is 20 px, so -100 px raises brightness by 25.
			int percentValue = (int) ((double) viewHeight / percentLight);
			num = (int) ((distanceY) / percentValue) * 5;
			int currentValue = currentLight - num;
			if (currentValue > maxLight)
			{
				currentValue = maxLight;
			}
			else if (currentValue < 0)
			{
				currentValue = 0;
			}
			VideoUtil.setScreenBrightness(context, currentValue);
			callBackListener.touchCallBack(currentAction, currentValue);
		}
		else
		{
			System.out.println("不晓得");
		}
	}

	/**
	 * Lets the host supply the maximum volume; otherwise it is read from VideoUtil on the first
	 * volume drag.
	 */
	public void setMaxVolume(int volume)
	{
		this.maxVolume = volume;
	}

	public void setOnTouchChangeLister(OnTouchChangeLister l)
	{

		callBackListener = l;
	}

	/**
	 * 手势左右的触摸 用在播放界面
	 */
	public interface OnTouchChangeLister
	{
		/**
		 * value is ms for action 4, a volume level for 5, a 0-255 brightness for 6, and -1 or the
		 * last seek target for 1 and 3.
		 */
		public void touchCallBack(int action, long value);
	}

}
