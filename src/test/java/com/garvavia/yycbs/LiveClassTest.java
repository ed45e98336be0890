/*
 * Checks the live-class player screen and reads the player's private fields to see what the screen
 * asked of it. live builds the same intent the mall page's live message produces and idles the
 * looper so joining settles before assertions. rotate feeds a configuration change so the activity
 * reacts as on a real rotation, and back sends a back-key press. One test follows a session from
 * joining through the controls, full screen and leaving; the other joins with an empty host and
 * expects the join to fail.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvavia.core.bean.LivingParamsBean;
import com.garvavia.yycbs.living.activity.PlayerDemoActivity;
import com.gensee.player.Player;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** 直播课堂: joining the room the mall's message describes, its two pages and controls, full screen, leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

	/** The intent WebViewJsActivity builds from the page's Go2NewViewLive message. */
	private static ActivityController<PlayerDemoActivity> live(String host) {
		LivingParamsBean bean = new LivingParamsBean();
		bean.setClassId("L100");
		bean.setUid("0");
		bean.setCommand("");
		bean.setNikename("学员");
		bean.setKey("");
		bean.setHost(host);
		bean.setTitle("直播公开课");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerDemoActivity.class).putExtra("living_params", bean);
		// Idling the main looper runs the posted join work, so the loading bar and live state are
		// settled when the controller is returned.
		ActivityController<PlayerDemoActivity> live = Robolectric.buildActivity(PlayerDemoActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return live;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void rotate(ActivityController<PlayerDemoActivity> live, int orientation) {
		// The current configuration is copied and only its orientation is changed, so no other
		// setting moves with the simulated rotation.
		Configuration config = new Configuration(live.get().getResources().getConfiguration());
		config.orientation = orientation;
		live.configurationChange(config);
	}

	private static void back(PlayerDemoActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void joinWatchAndLeave() {
		ActivityController<PlayerDemoActivity> live = live("live.examsite.example");
		PlayerDemoActivity activity = live.get();
		// mPlayer is the activity's private player; its handUp and joined fields are read later to
		// check what the buttons did, not only what the views show.
		Player player = ReflectionHelpers.getField(activity, "mPlayer");
		View video = activity.findViewById(R.id.fragement_update);
		View doc = activity.findViewById(R.id.fg_other_fun);
		assertEquals(View.GONE, activity.findViewById(R.id.ly_loadingBar).getVisibility());
		assertEquals("直播公开课", text(doc, R.id.tv_living_title));
		assertEquals("直播中", text(doc, R.id.tv_living_state));
		assertEquals(View.VISIBLE, video.findViewById(R.id.imvideoview).getVisibility());
		assertEquals(View.VISIBLE, doc.findViewById(R.id.imGlDocView).getVisibility());

		// hand up: the countdown shows and the player has the hand up; tapping again lowers it
		video.findViewById(R.id.ll_handup).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, video.findViewById(R.id.ll_handuping).getVisibility());
		assertEquals("60", text(video, R.id.tv_hand_time_counter));
		assertTrue(ReflectionHelpers.<Boolean>getField(player, "handUp"));
		video.findViewById(R.id.ll_handuping).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ReflectionHelpers.<Boolean>getField(player, "handUp"));
		// raised again and left: after the countdown the hand is down and the raise-hand button is back
		video.findViewById(R.id.ll_handup).performClick();
		// The countdown starts at 60, so idling 61 seconds lets it run out and lower the hand
		// without another tap.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertFalse(ReflectionHelpers.<Boolean>getField(player, "handUp"));
		assertEquals(View.VISIBLE, video.findViewById(R.id.ll_handup).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.ll_handuping).getVisibility());
		// video off and on again
		video.findViewById(R.id.ll_close_pic).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, video.findViewById(R.id.imvideoview).getVisibility());
		video.findViewById(R.id.ll_close_pic).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, video.findViewById(R.id.imvideoview).getVisibility());

		// full screen video; back returns to portrait first
		video.findViewById(R.id.ll_vedio_full).performClick();
		// Tapping full screen only requests landscape; the hidden document page and the
		// full-screen flag are checked only after rotate delivers the landscape configuration.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		rotate(live, Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, doc.getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		back(activity);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		rotate(live, Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, doc.getVisibility());

		// leaving asks first
		back(activity);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertFalse(activity.isFinishing());
		// The right button both leaves the room, clearing the player's joined flag, and finishes
		// the activity.
		ask.findViewById(R.id.common_dialog_btn_right).performClick();
		assertFalse(ReflectionHelpers.<Boolean>getField(player, "joined"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRoomWithoutItsSiteIsNotJoined() {
		// An empty host gives the join no site, so the loading bar stays up with its failure tip
		// and the state shows not live.
		PlayerDemoActivity activity = live("").get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_loadingBar).getVisibility());
		assertEquals("加入直播失败", text(activity.getWindow().getDecorView(), R.id.tv_tip));
		assertEquals("未直播", text(activity.findViewById(R.id.fg_other_fun), R.id.tv_living_state));
	}
}
