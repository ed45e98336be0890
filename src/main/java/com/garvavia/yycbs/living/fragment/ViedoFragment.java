/*
 * Shows a live stream from the Player passed to the constructor in a GSVideoView, with a
 * right-hand control bar that slides in on a tap and hides again after 5 s. onCreateView binds the
 * view to the player, so the Player must be given before the view is created. The bar's buttons
 * switch screen orientation, raise a hand with a 60-step countdown that lowers it again, and turn
 * the video on or off. The on/off button sets vedioState, and setVideoViewVisible reads it to
 * decide which picture to redraw.
 */
package com.garvavia.yycbs.living.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.living.activity.PlayerDemoActivity;
import com.garvavia.yycbs.widget.BitmapUtils;

@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment implements OnClickListener {

    private GSVideoView mGSViedoView;
    private Player mPlayer;
    private TextView timeCounter;
    private LinearLayout handsUp,fullVedio,closePic,popWindow;
    private LinearLayout handsUping;
    private ImageView handsUpBg,closePicBg,fullVedioBg, back;
    /**
     * True while video is on; the close-picture button reads it to choose between videoSet(false)
     * and videoSet(true), then flips it.
     */
    private boolean isPlay = true;
    private boolean isChange = false;
    /**
     * Holds the countdown currently posted on handsUp, so a new raise or a manual lower can remove
     * it before anything else happens.
     */
    private Runnable handRun = null;

    private boolean isShowPop = false;
    private ListView areaListView;
    private PopupWindow popupWindowOrDefinition;
    private Dialog dialog;

    /**
     * The Player is only set here, and every player call in this class goes through this field.
     */
    public ViedoFragment(Player player) {
        mPlayer = player;
    }
    
    private View mView;
    
    private LinearLayout rightBar;  //控制显示隐藏
    private RelativeLayout defBg,defAudioBg;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.imviedo, null);
        // initView runs before the video view lookup because it finds rightBar and calls
        // controlMenuBar, which needs rightBar to be set.
        initView();
        mGSViedoView = (GSVideoView) mView.findViewById(R.id.imvideoview);
        
        // Draws the default picture into the video view before the player is attached.
        mGSViedoView.renderDrawble(BitmapUtils.readBitMap(getActivity(), 
        		R.drawable.li_li), true);
        
        mGSViedoView.setOnClickListener(showMenulistener);
        
        mGSViedoView.setDefColor(getActivity().getResources().getColor(R.color.living_btn_selcet));

        // Hands the view to the player, which from then on renders into it.
        mPlayer.setGSVideoView(mGSViedoView);
        return mView;
    }
    
    /**
     * Dismisses the quality popup before toggling, because controlMenuBar refuses to hide the bar
     * while that popup is showing; without this a tap could not hide it.
     */
    private OnClickListener showMenulistener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            if (popupWindowOrDefinition != null && popupWindowOrDefinition.isShowing()){
                popupWindowOrDefinition.dismiss();
            }
            controlMenuBar();
        }

    };
    
    private void initView(){

        rightBar = (LinearLayout) mView.findViewById(R.id.ll_rightBar);
        // The bar's starting visibility comes from the layout: if it is visible it slides out,
        // otherwise it slides in and the 5 s auto-hide is scheduled.
        controlMenuBar();

        handsUp = (LinearLayout) mView.findViewById(R.id.ll_handup);
        handsUping = (LinearLayout) mView.findViewById(R.id.ll_handuping);
        timeCounter = (TextView) mView.findViewById(R.id.tv_hand_time_counter);
        closePic = (LinearLayout) mView.findViewById(R.id.ll_close_pic);
        fullVedio = (LinearLayout) mView.findViewById(R.id.ll_vedio_full);

        fullVedio.setOnClickListener(this);
        closePic.setOnClickListener(this);
        handsUp.setOnClickListener(this);
        handsUping.setOnClickListener(this);

        handsUpBg = (ImageView) mView.findViewById(R.id.iv_handsup_bg);
        closePicBg = (ImageView) mView.findViewById(R.id.iv_close_pic_bg);
        fullVedioBg = (ImageView) mView.findViewById(R.id.iv_full_bg);
        
        defBg = (RelativeLayout) mView.findViewById(R.id.rl_loading_view);
        
        defAudioBg = (RelativeLayout) mView.findViewById(R.id.rl_audio_view);
        
        // The loading and audio placeholder views react to a tap exactly as the video does, so the
        // bar can be toggled whichever of them is on top.
        defBg.setOnClickListener(showMenulistener);
        defAudioBg.setOnClickListener(showMenulistener);

    }
    
    /**
     * Returns early when the fragment is not attached, since getActivity is needed to load the
     * bitmap. With vedioState 2 the view is cleared and the audio picture is drawn before it is
     * shown; with 1 it is shown as it is.
     */
    public void setVideoViewVisible(boolean bVisible) {
        if (!isAdded()) {
            return;
        }
       
        if (bVisible) {
            switch (vedioState) {
                case 2:
                    mGSViedoView.renderDefault();
                    mGSViedoView.renderDrawble(BitmapUtils.readBitMap(getActivity(), 
                    		R.drawable.ic_living_audio_default_content), false);
                    break;
                default:
                    break;
            }
            mGSViedoView.setVisibility(View.VISIBLE);
        } else {
            mGSViedoView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Clears the view and draws the same li_li picture used at creation.
     */
    public void setVedioBackgroundDf(boolean isDef) {
    	mGSViedoView.renderDefault();
    	mGSViedoView.renderDrawble(BitmapUtils.readBitMap(getActivity(), 
    			R.drawable.li_li), true);
    }

    public void setTitle(String titleName){

    }
    
    public void setLivingState(String titleState) {

    }


    /**
     * Records the chosen item as its index, shows a toast and closes the dialog.
     */
    class RadioOnClick implements DialogInterface.OnClickListener{
        private int index;
        public RadioOnClick(int index){
            this.index=index;
        }
        public void setIndex(int index){
            this.index=index;
        }
        public int getIndex(){
            return index;
        }
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            setIndex(whichButton);
            Toast.makeText(getActivity(),"您已经选择了 :",Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }

    }

    public void onMicOpened(int inviteMediaType) {

    }

    public void onMicColesed() {

    }

    /**
     * Toggles the bar. A visible bar slides out and is only set GONE in onAnimationEnd, so the
     * slide stays visible; it is left alone while the quality popup shows. A hidden bar is made
     * VISIBLE first, slides in, and gets a fresh 5 s hide timer.
     */
    protected void controlMenuBar(){

        // Returns when the fragment is detached, for example when the delayed hide fires after the
        // activity is gone.
        if (getActivity() == null) {
            return;
        }

        if (rightBar.getVisibility() == View.VISIBLE) {
            if (popupWindowOrDefinition == null || !popupWindowOrDefinition.isShowing()){ //弹出清晰度的时候不能隐藏
                // Cancels any running slide so the new one starts from a clean state.
                rightBar.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.option_leave_from_right);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation anim) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        rightBar.setVisibility(View.GONE);
                    }
                });
                rightBar.startAnimation(animation);
            }
        } else {
            rightBar.setVisibility(View.VISIBLE);
            rightBar.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.option_entry_from_right);
            rightBar.startAnimation(animation);
            // Removing the pending hide first keeps repeated show taps from stacking several
            // timers.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000L);
        }

    }

    /**
     * A message with what == 2 toggles the bar in the same way hideRunnable does.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 2:
                    controlMenuBar();
                    break;
            }
        }
    };

    /**
     * Runs 5 s after the bar is shown and calls the same toggle, so the outcome depends on the
     * bar's visibility at that moment.
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            controlMenuBar();
        };
    };

    /**
     * Set to 1 when video is turned off and to 2 when it is turned back on.
     */
    private int vedioState = 1;

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Reports fullscreen to the host activity, then flips the requested orientation.
            // Portrait or sensor-portrait becomes sensor-landscape with the "normal" icon. Any
            // other value, including unspecified, becomes sensor-portrait with the fullscreen
            // icon.
            case R.id.ll_vedio_full:
                ((PlayerDemoActivity)getActivity()).setFullFlag(2);
                int setFullOrientationFlag = getActivity().getRequestedOrientation();

                if (setFullOrientationFlag == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                        setFullOrientationFlag == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setFullOrientationFlag = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

                    fullVedioBg.setBackgroundResource(R.drawable.ic_living_nomoal);
                } else {
                    setFullOrientationFlag = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

                    fullVedioBg.setBackgroundResource(R.drawable.ic_living_switch_fullscreen);
                }
                getActivity().setRequestedOrientation(setFullOrientationFlag);
                break;

            // The same portrait test applies. From portrait it goes to sensor-landscape and the
            // back button is shown; otherwise the button is hidden, the fullscreen icon is
            // restored, and the orientation is passed back unchanged.
            case R.id.back:
                int setOrientationFlag = getActivity().getRequestedOrientation();

                if (setOrientationFlag == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                        setOrientationFlag == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setOrientationFlag = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    back.setVisibility(View.VISIBLE);
                } else {
                    back.setVisibility(View.INVISIBLE);
                    fullVedioBg.setBackgroundResource(R.drawable.ic_living_switch_fullscreen);
                }
                getActivity().setRequestedOrientation(setOrientationFlag);
                break;

            // Swaps to the counting view and tells the player the hand is up. Any earlier
            // countdown is removed first so two of them never tick at once.
            case R.id.ll_handup:
                handsUp.setVisibility(View.GONE);
                handsUping.setVisibility(View.VISIBLE);

                if(handRun != null) {
                    handsUp.removeCallbacks(handRun);
                }

                mPlayer.handUp(true, null);

                handRun = new Runnable() {
                    // Each tick shows the value and then decrements it. The text runs 60 down to
                    // 0; after 0 is shown, time becomes -1 and the hand is lowered, with the
                    // raise-hand button back, roughly 60 s after the first tick.
                    private int time = 60;

                    public void run() {
                        timeCounter.setText(time + "");
                        time--;
                        if(time < 0) {
                            handsUp.setVisibility(View.VISIBLE);
                            handsUping.setVisibility(View.GONE);
                            handDown();      // 自动放号
                        } else {
                            handsUp.postDelayed(this, 1000);
                        }
                    }
                };
                // Posted on handsUp, the same view used by removeCallbacks and postDelayed, so one
                // removeCallbacks call on it cancels the countdown.
                handsUp.post(handRun);

                break;

            // Lowering by hand cancels the countdown before restoring the button, so no later tick
            // can call handDown a second time.
            case R.id.ll_handuping:

                if(handRun != null) {
                    handsUp.removeCallbacks(handRun);
                }

                handsUp.setVisibility(View.VISIBLE);
                handsUping.setVisibility(View.GONE);
                handDown();
                break;

            // Does nothing when there is no player.
            case R.id.ll_close_pic:
                if (mPlayer != null) {
                    if (isPlay) {
                        mPlayer.videoSet(false);
                        closePicBg.setBackgroundResource(R.drawable.ic_living_video_close);
                        isPlay = false;

                        vedioState = 1;
                    } else {
                        mPlayer.videoSet(true);

                        closePicBg.setBackgroundResource(R.drawable.ic_living_video_open);
                        isPlay = true;

                        // After video is turned back on, the view is cleared and the audio picture
                        // is drawn; vedioState 2 makes setVideoViewVisible redraw the same picture
                        // later.
                        mGSViedoView.renderDefault();
                        mGSViedoView.renderDrawble(BitmapUtils.readBitMap(getActivity(),
                        		R.drawable.ic_living_audio_default_content), false);

                        vedioState = 2;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Lowers the hand with the same player call used for raising it, with false instead of true.
     */
    private void handDown() {
        mPlayer.handUp(false, null);
    }

    public void onJoin(boolean isJoined) {

    }

}
