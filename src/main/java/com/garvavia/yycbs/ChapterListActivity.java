/*
 * Plays a course's videos and shows their handouts, with a four-page fragment pager under the
 * player. onCreate loads the signed-in user's saved watching record from shared preferences, and
 * init discards that record when it belongs to another course and then builds the pager. Each
 * onResume rebuilds the controls and the episode list, and requests the current episode's playable
 * address when one is known. Server answers arrive through callbacks that post codes to mHandler,
 * which on the main thread starts playback through VedioPlay, shows the handout page or asks for
 * login. onPause saves the episode index and position, reports watch time and releases the player.
 */
package com.garvavia.yycbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.JiangYiBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.VedioRecorderBean;
import com.garvavia.core.bean.VedioTypeBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.dealdata.httpuntils.NetWorkState;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.dealdata.jiami.PlayCDNUrl;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.JiangYiInterface;
import com.garvavia.core.inface.VedioRecorderInterface;
import com.garvavia.core.inface.VedioTypeInterface;
import com.garvavia.core.jsBridge.WVJBWebViewClient;
import com.garvavia.core.mediaplay.FullScreenVideoView;
import com.garvavia.core.mediaplay.FullScreenVideoView.OnTouchChangeLister;
import com.garvavia.core.mediaplay.PlayListBean;
import com.garvavia.untils.DateUtils;
import com.garvavia.untils.StringUtils;
import com.garvavia.yycbs.tian_test.FirstFragment;
import com.garvavia.yycbs.tian_test.FourthFragment;
import com.garvavia.yycbs.tian_test.SecondFragment;
import com.garvavia.yycbs.tian_test.ThridFragment;
import com.garvavia.yycbs.widget.CustomDialog;
import com.garvavia.yycbs.widget.PagerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces so that DealHttpUntils_3 requests created with this activity
 * as listener hand their results here: video addresses go to setVedioTypeInterface and
 * watch-record upload results go to setVedioRecorderInterface.
 */
public class ChapterListActivity extends FragmentActivity implements
		VedioRecorderInterface, VedioTypeInterface {

	private ApplicationOfYY application;

	private ViewPager mViewPager;
	private PagerTab mTab;
	/**
	 * Holds the four page fragments keyed by pager index 0 to 3, filled once in init. The
	 * adapter's getItem returns from this map and never creates fragments, so its keys must line
	 * up with the indexes of titles.
	 */
	private Map<Integer, Fragment> mFragmentCache = new HashMap<Integer, Fragment>();
	/**
	 * The pager's page count is this array's length, so each title needs a matching key in
	 * mFragmentCache or getItem returns null for that page.
	 */
	private String[] titles = { "目录", "练习", "详情", "下载" };

	private ImageView chaper_img_back, previous, next, locked, prise, collect,
			share, download, scteen;
	private TextView popuwindowlocation, TipsView, about, urlChange, liuchang,
			tv_view;
	private FullScreenVideoView mVideo;
	private RelativeLayout jiangYi;
	private WebView webView;// 讲义
	/**
	 * Name of the preference file that stores, under key "status_1", whether the user agreed to
	 * play when the network state is not 1.
	 */
	public static final String NETSTATUS = "net_status";
	private static final String PREFERENCES_NAME = "JWZT_Configs";
	/**
	 * Kept apart from the cache so the back button and the next-episode dialog can call
	 * refreshAdapter with the new index.
	 */
	private FirstFragment firstFragment;

	/**
	 * Per-user preference file named "sp_vedio_recoder_" plus the user name. It holds the course
	 * key, episode index, asset id, title, source url and resume position in milliseconds.
	 */
	private SharedPreferences vedioRecorder;
	/**
	 * Shared "vedio_type" file. VedioPlay writes "type" as 1, 2 or 3 for the high, mid or low
	 * source it picked on the first signing path.
	 */
	private SharedPreferences videoType;
	/**
	 * Last-watched asset rebuilt from vedioRecorder, with its url taken from
	 * "sp_vedio_ass_vedio_type". init nulls all three fields when the stored course key does not
	 * match, and initView resumes it only when all three are set.
	 */
	private AssetBean recorderBean;
	private String mCourseId;
	/**
	 * Resume point in milliseconds. -1 means nothing was stored, 0 means start from the beginning;
	 * postUserWatcher subtracts it from the reported watch time.
	 */
	private long vedioCurrentPosition;

	/**
	 * Final signed address chosen by VedioPlay. The non-wifi dialog's confirm button also plays
	 * it.
	 */
	private String playPath;
	private String videoUrl;
	private AssetBean mAssetBean;
	/**
	 * Latest response of the video-type request; VedioPlay reads its three quality URLs.
	 */
	private VedioTypeBean mVedioTypeBean;
	private CourseBean courseBean;// 获取到课程数据
	private SharedPreferences sharedPreferences;
	private LinearLayout dismissBtn;
	private TabHost tabHost;
	/**
	 * 1 once the user has confirmed playing off wifi, 0 by default; commitStatus persists it.
	 */
	private int playStatus;
	ArrayList<PlayListBean> list = new ArrayList<PlayListBean>();
	private int height;
	private int width;
	private Dialog dialog;
	private Dialog nextDialog;
	private Dialog dialog2;
	/**
	 * Episode list built in initView from the course assets, where some assets appear twice in a
	 * row (see the build loop). Indexes stored in preferences refer to this list, not to the raw
	 * asset list.
	 */
	private List<AssetBean> mAssetsList = new ArrayList<AssetBean>();
	private String username;
	/**
	 * Index of the current episode in mAssetsList. It is re-resolved from mAssetBean's title
	 * before saving, before loading a handout and on completion.
	 */
	private int playPosition;
	/**
	 * Target index chosen in the completion listener and applied only when the user confirms
	 * dialogNext.
	 */
	private int nextPlayPosition;
	private View progressBar;
	private RadioButton jiangyi;
	/**
	 * Raw answer of the login check. Only "-1" makes handler code 10 show the re-login dialog.
	 */
	private String islogin;
	private JiangYiBean mJiangYiBean;
	private int level_lianxi;
	private int totalDuration;
	private int videoPlayingType;
	private int source;
	private static final int TIMER_COUNTER = 3;

	/**
	 * Reads the user name first, because the watching-record file name depends on it. The resume
	 * position and last asset must be loaded before init, which may clear them for a different
	 * course.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_list);
		SharedPreferences sp = getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// With no stored name the empty default makes the record file "sp_vedio_recoder_", so
		// signed-out use shares one file.
		username = sp.getString("username", "");
		vedioRecorder = getSharedPreferences("sp_vedio_recoder_" + username,
				Context.MODE_PRIVATE);
		videoType = getSharedPreferences("vedio_type", Context.MODE_PRIVATE);
		// -1 and 1 are only the defaults used when the keys were never written.
		videoPlayingType = videoType.getInt("type", -1);
		source = videoType.getInt("source", 1);

		vedioCurrentPosition = vedioRecorder.getLong(
				"sp_vedio_recoder_current_position", -1);
		recorderBean = new AssetBean();
		recorderBean.setTitle(vedioRecorder.getString("sp_vedio_recoder_title",
				null));
		recorderBean.setId(vedioRecorder.getString("sp_vedio_ass_id", null));
		recorderBean.setUrl(vedioRecorder.getString("sp_vedio_ass_vedio_type",
				null));
		init();

	}

	/**
	 * Needs courseBean from the application object. Everything after the course-key check reads it
	 * without a null test, so it must be set before this screen starts.
	 */
	private void init() {

		// setting Volume key adjust volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		application = (ApplicationOfYY) getApplication();
		// 获取屏幕的 height 和width
		DisplayMetrics metric = new DisplayMetrics();
		// The width is kept for the dialogs, which are sized to 80 percent of it.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）

		// 是否允许在非Wifi下播放
		sharedPreferences = this.getSharedPreferences(NETSTATUS,
				Context.MODE_PRIVATE);
		playStatus = sharedPreferences.getInt("status_1", 0);
		courseBean = application.getCourseBean();

		// The course key is stored as course title, underscore, goods id.
		String courseTitle = vedioRecorder.getString("sp_vedio_recoder_course",
				null);
		playPosition = vedioRecorder.getInt("sp_vedio_recoder_position", -1);

		// The record is treated as belonging to another course when the key is missing or either
		// part differs. For example, stored "Math_12" against title "Math" and goods id "15" fails
		// on the second part, so the saved asset and resume point are cleared and the key becomes
		// "Math_15". playPosition is not reset here.
		if (courseTitle == null
				|| !courseTitle.split("_")[0].equals(courseBean.getContent()
						.getTitle())
				|| !courseTitle.split("_")[1].equals(courseBean.getGoodsId())) {

			recorderBean.setTitle(null);
			recorderBean.setId(null);
			recorderBean.setUrl(null);
			vedioCurrentPosition = 0;
			Editor edit = vedioRecorder.edit();
			edit.putString(
					"sp_vedio_recoder_course",
					courseBean.getContent().getTitle() + "_"
							+ courseBean.getGoodsId());
			// commit writes synchronously, so the new key is on disk before initView reads the
			// record.
			edit.commit();
		}

		// Used later in the watch-record URL that postUserWatcher builds.
		mCourseId = courseBean.getContent().getId();
		tabHost = application.getTabHost();

		// init view pager
		firstFragment = new FirstFragment(this);
		mFragmentCache.put(0, firstFragment);
		mFragmentCache.put(1, new SecondFragment(this));
		mFragmentCache.put(2, new ThridFragment(this));
		mFragmentCache.put(3, new FourthFragment(this));

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter serves the cached fragments built just above, so the cache must be filled
		// before this call.
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mTab = (PagerTab) findViewById(R.id.tab);
		mTab.setViewPager(mViewPager);
		// The page listener is attached to the tab strip rather than the pager. Its methods are
		// empty, so page changes trigger no extra work here.
		mTab.setOnPageChangeListener(new ViewPagerListener());
	}

	private void VedioPlay() {// 播放视频
		// Each CDN string must have at least three dash-separated fields, or the split indexes
		// below throw.
		List<String> cdns = courseBean.getContent().getCdns();// 获取到CDN路径并拼接URL
		if (cdns != null) {
			for (int i = 0; i < cdns.size(); i++) {
				// Each CDN entry is read as dash-separated fields, host first: field 1 must be "1"
				// for the entry to be used, and field 2 picks the signing routine and the quality
				// order. Every matching entry starts playPath afresh, so the last matching entry in
				// the list wins and no path is signed twice.
				if (cdns.get(i).split("-")[1].equals("1")) {
					playPath = null;
					if (cdns.get(i).split("-")[2].equals("1")) {
						if (mVedioTypeBean.getVedio_m3u8_high() != null) {
							if (mVedioTypeBean.getVedio_m3u8_high().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_high()
										.replace("http://", "").split("/", 2);
								// split("/", 2) cuts at the first slash only, so the source host
								// is dropped and the rest of the path is kept whole before the CDN
								// host is put in front.
								playPath = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								// Only this branch records which quality was picked; the branch
								// below leaves "type" unchanged.
								Editor edit = videoType.edit();
								edit.putInt("type", 1);
								edit.commit();
							}
						} else if (mVedioTypeBean.getVedio_m3u8_mid() != null) {
							if (mVedioTypeBean.getVedio_m3u8_mid().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_mid()
										.replace("http://", "").split("/", 2);
								playPath = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								Editor edit = videoType.edit();
								edit.putInt("type", 2);
								edit.commit();
							}
						} else {
							if (mVedioTypeBean.getVedio_m3u8_low() != null
									&& mVedioTypeBean.getVedio_m3u8_low().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_low().replace("http://",
												"").split("/", 2);
								playPath = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								Editor edit = videoType.edit();
								edit.putInt("type", 3);
								edit.commit();
							}
						}

						// Only a non-empty path is trimmed and signed. A null path skips signing
						// and later blocks playback.
						if (playPath != null && !"".equals(playPath)) {
							if (playPath.endsWith(".m3u8")) {
								int lastIndexOf = playPath
										.lastIndexOf("/");
								// For an .m3u8 address the last path segment is cut off and every
								// "_mp4" becomes ".mp4". For example "h/a/clip_mp4/index.m3u8"
								// becomes "h/a/clip.mp4", which is then played directly.
								playPath = playPath
										.substring(0, lastIndexOf).replace(
												"_mp4", ".mp4");// 截取路径，替换成mp4播放
							}
							// 加密拼接accesstoken
							playPath = playPath + "?"
									+ PlayCDNUrl.getAuthString(playPath);
						}
					} else {

						// Entries whose third field is not "1" try qualities from low up to high,
						// store no type and are signed with getAuthString_TC instead of
						// getAuthString.
						if (mVedioTypeBean.getVedio_m3u8_low() != null) {
							if (mVedioTypeBean.getVedio_m3u8_low().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_low().replace("http://",
												"").split("/", 2);
								playPath = cdns.get(i).split("-")[0] + "/"
										+ split[1];
							}
						} else if (mVedioTypeBean.getVedio_m3u8_mid() != null) {
							if (mVedioTypeBean.getVedio_m3u8_mid().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_mid()
										.replace("http://", "").split("/", 2);
								playPath = cdns.get(i).split("-")[0] + "/"
										+ split[1];
							}

						} else {
							if (mVedioTypeBean.getVedio_m3u8_high() != null
									&& mVedioTypeBean.getVedio_m3u8_high()
									.startsWith("http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_high()
										.replace("http://", "").split("/", 2);
								playPath = cdns.get(i).split("-")[0] + "/"
										+ split[1];
							}
						}

						if (playPath != null && !"".equals(playPath)) {
							if (playPath.endsWith(".m3u8")) {
								int lastIndexOf = playPath
										.lastIndexOf("/");
								playPath = playPath
										.substring(0, lastIndexOf).replace(
												"_mp4", ".mp4");// 截取路径，替换成mp4播放
							}
							// 加密拼接accesstoken
							playPath = playPath + "?"
									+ PlayCDNUrl.getAuthString_TC(playPath);
						}
					}
				}
			}
		}

		// Second pass for the quality menu. Unlike the first pass it fills every quality that is
		// present, not just the first. isYaoSu remembers whether the most recent used entry
		// (second field "1") had third field "1".
		if (cdns != null) {
			boolean isYaoSu = false;
			// A fresh bean per call. A later matching entry overwrites the same field set by an
			// earlier one, so the last entry of each kind wins.
			VedioTypeBean vedioTypeBean = new VedioTypeBean();
			for (int i = 0; i < cdns.size(); i++) {

				if (cdns.get(i).split("-")[1].equals("1")) {
					if (cdns.get(i).split("-")[2].equals("1")) {
						isYaoSu = true;
						// Used entries whose third field is "1" fill the main low, mid and high
						// fields signed with getAuthString.
						if (mVedioTypeBean.getVedio_m3u8_low() != null) {
							if (mVedioTypeBean.getVedio_m3u8_low().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_low().replace("http://",
												"").split("/", 2);
								String low = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (low.endsWith(".m3u8")) {
									int lastIndexOf = low
											.lastIndexOf("/");
									low = low.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								// 加密拼接accesstoken
								low = low + "?"
										+ PlayCDNUrl.getAuthString(low);
								vedioTypeBean.setVedio_m3u8_low(low);
							}
						}

						if (mVedioTypeBean.getVedio_m3u8_mid() != null) {
							if (mVedioTypeBean.getVedio_m3u8_mid().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_mid()
										.replace("http://", "").split("/", 2);
								String mid = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								if (mid.endsWith(".m3u8")) {
									int lastIndexOf = mid
											.lastIndexOf("/");
									mid = mid.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								mid = mid + "?"
										+ PlayCDNUrl.getAuthString(mid);
								vedioTypeBean.setVedio_m3u8_mid(mid);
							}
						}
						if (mVedioTypeBean.getVedio_m3u8_high() != null) {
							if (mVedioTypeBean.getVedio_m3u8_high().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_high()
										.replace("http://", "").split("/", 2);
								String high = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (high.endsWith(".m3u8")) {
									int lastIndexOf = high
											.lastIndexOf("/");
									high = high.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								high = high + "?"
										+ PlayCDNUrl.getAuthString(high);
								vedioTypeBean.setVedio_m3u8_high(high);
							}
						}
					} else {
						isYaoSu = false;
						// Used entries of the other kind fill the same main fields, but signed
						// with getAuthString_TC.
						if (mVedioTypeBean.getVedio_m3u8_low() != null) {
							if (mVedioTypeBean.getVedio_m3u8_low().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_low().replace("http://",
												"").split("/", 2);
								String low = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (low.endsWith(".m3u8")) {
									int lastIndexOf = low
											.lastIndexOf("/");
									low = low.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								low = low + "?"
										+ PlayCDNUrl.getAuthString_TC(low);
								vedioTypeBean.setVedio_m3u8_low(low);
							}
						}

						if (mVedioTypeBean.getVedio_m3u8_mid() != null) {
							if (mVedioTypeBean.getVedio_m3u8_mid().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_mid()
										.replace("http://", "").split("/", 2);
								String mid = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								if (mid.endsWith(".m3u8")) {
									int lastIndexOf = mid
											.lastIndexOf("/");
									mid = mid.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								mid = mid + "?"
										+ PlayCDNUrl.getAuthString_TC(mid);
								vedioTypeBean.setVedio_m3u8_mid(mid);
							}
						}

						if (mVedioTypeBean.getVedio_m3u8_high() != null) {
							if (mVedioTypeBean.getVedio_m3u8_high().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_high()
										.replace("http://", "").split("/", 2);
								String high = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (high.endsWith(".m3u8")) {
									int lastIndexOf = high
											.lastIndexOf("/");
									high = high.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								high = high + "?"
										+ PlayCDNUrl.getAuthString_TC(high);
								vedioTypeBean.setVedio_m3u8_high(high);
							}
						}
					}
				} else {
					// Entries whose second field is not "1" fill the Sub_ fields. They are signed
					// with getAuthString when no earlier used entry had third field "1", and with
					// getAuthString_TC otherwise. Their order in the list relative to used entries
					// therefore picks the signer.
					if (!isYaoSu) {
						if (mVedioTypeBean.getVedio_m3u8_low() != null) {
							if (mVedioTypeBean.getVedio_m3u8_low().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_low().replace("http://",
												"").split("/", 2);
								String low = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (low.endsWith(".m3u8")) {
									int lastIndexOf = low
											.lastIndexOf("/");
									low = low.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								low = low + "?"
										+ PlayCDNUrl.getAuthString(low);
								vedioTypeBean.setSub_vedio_m3u8_low(low);
							}
						}

						if (mVedioTypeBean.getVedio_m3u8_mid() != null) {
							if (mVedioTypeBean.getVedio_m3u8_mid().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_mid()
										.replace("http://", "").split("/", 2);
								String mid = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								if (mid.endsWith(".m3u8")) {
									int lastIndexOf = mid
											.lastIndexOf("/");
									mid = mid.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								mid = mid + "?"
										+ PlayCDNUrl.getAuthString(mid);
								vedioTypeBean.setSub_vedio_m3u8_mid(mid);

							}
						}
						if (mVedioTypeBean.getVedio_m3u8_high() != null) {
							if (mVedioTypeBean.getVedio_m3u8_high().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_high()
										.replace("http://", "").split("/", 2);
								String high = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (high.endsWith(".m3u8")) {
									int lastIndexOf = high
											.lastIndexOf("/");
									high = high.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								high = high + "?"
										+ PlayCDNUrl.getAuthString(high);
								vedioTypeBean.setSub_vedio_m3u8_high(high);

							}
						}
					} else {
						if (mVedioTypeBean.getVedio_m3u8_low() != null) {
							if (mVedioTypeBean.getVedio_m3u8_low().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_low().replace("http://",
												"").split("/", 2);
								String low = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (low.endsWith(".m3u8")) {
									int lastIndexOf = low
											.lastIndexOf("/");
									low = low.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								low = low + "?"
										+ PlayCDNUrl.getAuthString_TC(low);
								vedioTypeBean.setSub_vedio_m3u8_low(low);

							}
						}

						if (mVedioTypeBean.getVedio_m3u8_mid() != null) {
							if (mVedioTypeBean.getVedio_m3u8_mid().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_mid()
										.replace("http://", "").split("/", 2);
								String mid = cdns.get(i).split("-")[0] + "/"
										+ split[1];
								if (mid.endsWith(".m3u8")) {
									int lastIndexOf = mid
											.lastIndexOf("/");
									mid = mid.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								mid = mid + "?"
										+ PlayCDNUrl.getAuthString_TC(mid);
								vedioTypeBean.setSub_vedio_m3u8_mid(mid);

							}
						}
						if (mVedioTypeBean.getVedio_m3u8_high() != null) {
							if (mVedioTypeBean.getVedio_m3u8_high().startsWith(
									"http://")) {
								String[] split = mVedioTypeBean
										.getVedio_m3u8_high()
										.replace("http://", "").split("/", 2);
								String high = cdns.get(i).split("-")[0] + "/"
										+ split[1];

								if (high.endsWith(".m3u8")) {
									int lastIndexOf = high
											.lastIndexOf("/");
									high = high.substring(0, lastIndexOf)
											.replace("_mp4", ".mp4");// 截取路径，替换成mp4播放
								}
								high = high + "?"
										+ PlayCDNUrl.getAuthString_TC(high);
								vedioTypeBean.setSub_vedio_m3u8_high(high);

							}
						}
					}
				}
			}

			// Handed to the player even when the first pass found no playPath, so the quality menu
			// can still be filled.
			mVideo.setVedioDate(vedioTypeBean);
		}

		// 判断网络，选择性的进行播放
		if (playPath != null) {
			// Only a compare result of 1 counts as a valid course; any other result shows the
			// expired toast and plays nothing.
			int i = DateUtils.compare_date(courseBean.getEndTime(),
					DateUtils.getCurrentTime());
			if (1 == i) {
				// Network state 1 plays at once. Any other state plays only if the user has stored
				// consent (playStatus == 1); otherwise the confirmation dialog decides.
				if (NetWorkState.getState(ChapterListActivity.this) == 1) {
					if (vedioCurrentPosition == -1 || vedioCurrentPosition == 0) {
						mVideo.playVideo(playPath);
						mVideo.seekTo((int) vedioCurrentPosition);
						totalDuration = mVideo.getDuration();
					} else {
						mVideo.playVideo(playPath);
						mVideo.seekTo((int) vedioCurrentPosition);
						totalDuration = mVideo.getDuration();
					}
				} else if (playStatus == 1) {
					// With stored consent, a saved position other than -1 or 0 resumes there;
					// otherwise playback starts from the beginning.
					if (vedioCurrentPosition != -1 && vedioCurrentPosition != 0) {
						mVideo.playVideo(playPath);
						mVideo.seekTo((int) vedioCurrentPosition);
						totalDuration = mVideo.getDuration();
					} else {
						mVideo.playVideo(playPath);
						totalDuration = mVideo.getDuration();
					}

				} else {
					// The dialog's confirm button plays playPath from the start and stores
					// consent; its cancel button only closes it.
					showNonWifiDialog();

				}
			} else {
				Toast.makeText(ChapterListActivity.this, "您的课程已过期！",
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Main-thread dispatcher for the network callbacks. Code 0 plays the video, 4 and 5 handle the
	 * handout answer, 6 and 7 follow the handout page load, and 10 handles the login check.
	 * Posting here keeps view changes off the request threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 播放视频
				if (mVideo != null) {
					// mVideo is null after onPause releases the player, so an address answer that
					// arrives late is dropped.
					VedioPlay();
				}
				break;
			case 4://根据拿到的url加载url
				if (mJiangYiBean != null) {

					// A handout record with no URL hides the panel and shows a toast instead of
					// loading a page.
					if (mJiangYiBean.getUrl() != null
							&& !"".equals(mJiangYiBean.getUrl())) {
						showJiangyi(mJiangYiBean.getUrl());
					}else {
						jiangYi.setVisibility(View.INVISIBLE);
						Toast.makeText(ChapterListActivity.this, "暂无讲义！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 5://加载失败

				jiangYi.setVisibility(View.INVISIBLE);
				Toast.makeText(ChapterListActivity.this, "讲义数据获取失败！", Toast.LENGTH_SHORT).show();
				break;
			case 6://页面加载完成
				// During a page load the web view is hidden and the spinner shown; code 6 reverses
				// both when the page finishes.
				ChapterListActivity.this.webView.setVisibility(View.VISIBLE);
				ChapterListActivity.this.progressBar.setVisibility(View.GONE);
				break;
			case 7://开始加载
				ChapterListActivity.this.webView.setVisibility(View.GONE);
				ChapterListActivity.this.progressBar.setVisibility(View.VISIBLE);
				break;
			case 10:// 是否登录
				if ("-1".equals(islogin)) {
					showDialog("re");
				}
				break;
			}
		}

	};
	private boolean flag = true;
	private int tag = 0;
	private int position = 1;
	private int mTimeCounter = 0;
	private View mTopView;
	private View mBottomView;

	/**
	 * Runs from every onResume, after init, because it reads courseBean and the record loaded
	 * there. It looks up the views again, registers the listeners again, rebuilds mAssetsList and
	 * requests the address of the resumed or first episode.
	 */
	private void initView() {
		chaper_img_back = (ImageView) findViewById(R.id.chaper_img_back);
		chaper_img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// finish comes first. Level 1 then switches the host tab to "homepage" and level 2
				// to "class"; any other level leaves the tab as it is.
				if (level_lianxi == 1) {
					tabHost.setCurrentTabByTag("homepage");
				} else if (level_lianxi == 2) {
					tabHost.setCurrentTabByTag("class");
				}
			}
		});
		TipsView = (TextView) findViewById(R.id.activity_edumedia_text_tips);
		ImageView iv_down_detial = (ImageView) findViewById(R.id.iv_down_detial);
		iv_down_detial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent downPager = new Intent(ChapterListActivity.this,
						DownPagerActivity.class);
				ChapterListActivity.this.startActivity(downPager);
			}
		});
		mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
		// Gesture feedback from the player goes to callBackListener, which updates TipsView and
		// seeks.
		mVideo.setOnTouchChangeLister(callBackListener);
		webView = (WebView) findViewById(R.id.wv_dialog_jiangyi);
		// 初始化讲义窗口
		progressBar = findViewById(R.id.loading_progress);
		jiangYi = (RelativeLayout) findViewById(R.id.rl_jiangyi);
		dismissBtn = (LinearLayout) findViewById(R.id.ll_vedio_full);

		// 点击讲义页面，显示或隐藏视频播放工具
		LinearLayout ll_show_bar = (LinearLayout) findViewById(R.id.ll_show_bar);
		ll_show_bar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mVideo.showOrHide();
			}
		});
		dismissBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This same pair, label "讲义" and the panel invisible, is the closed state; the
				// handout toggle's else branch and onPause also restore it.
				jiangyi.setText("讲义");
				jiangYi.setVisibility(View.INVISIBLE);
			}
		});

		// 播放时间
		final TextView mPlayTime = (TextView) findViewById(R.id.play_time);
		// 总时间
		TextView mDurationTime = (TextView) findViewById(R.id.total_time);
		// 播放暂停按钮
		final ImageView mPlay = (ImageView) findViewById(R.id.play_btn);
		mPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button swaps its icon with the play state, so the icon shows which action
				// the next tap takes.
				if (mVideo.isPlaying()) {
					mVideo.pause();
					mPlay.setImageResource(R.drawable.video_btn_on01);

				} else {
					mVideo.start();
					mPlay.setImageResource(R.drawable.video_btn_on02);
				}
			}
		});

		// 进度条
		SeekBar mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		// 带有 title 的布局
		// title布局
		mTopView = findViewById(R.id.top_layout);
		// seekBar布局
		mBottomView = findViewById(R.id.bottom_layout);
		// 横竖屏切换按钮（此按钮非讲义小屏切换横竖屏）
		scteen = (ImageView) findViewById(R.id.screen_btn);
		scteen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 竖屏view 的隐藏和显现
				mVideo.ConTrollerViewOrientation(scteen);
				// 横屏Seekbar 隐藏和显现
				mVideo.ControllBottomView(view_list);

			}
		});
		// 显示popuwindow的提示
		popuwindowlocation = (TextView) findViewById(R.id.popuwindowloaction);
		// 播放视频布局
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativemain);
		jiangyi = (RadioButton) findViewById(R.id.tv_jiangyi);
		// The player takes over the seek bar, time labels, play button, top and bottom bars and
		// the handout controls, so their show and hide logic lives in the player.
		mVideo.intitSettingVideo(mVideo, this, mSeekBar, mDurationTime, mPlay,
				mPlayTime, mTopView, mBottomView, relativeLayout, jiangyi,jiangYi,0);
		// 选集
		about = (TextView) findViewById(R.id.about);

		// 集合塞值并去重操作
		mAssetsList.clear();
		// Each asset is added once. Asset 0 is then added a second time, and every later asset is
		// added a second time when neither its short title nor the previous one's contains the
		// other. For short titles "A", "A2", "B" the list becomes A, A, A2, B, B: "A2" contains
		// "A", so it appears once. This doubling is why the lookups below move to a following
		// entry with the same title.
		for (int i = 0; i < courseBean.getContent().getAssets().size(); i++) {
			mAssetsList.add(courseBean.getContent().getAssets().get(i));
			if (i == 0) {
				mAssetsList.add(courseBean.getContent().getAssets().get(i));
			}
			if (i != 0) {
				if (!courseBean.getContent().getAssets().get(i)
						.getShortTitle()
						.contains(
								courseBean.getContent().getAssets().get(i - 1)
										.getShortTitle())
						&& !courseBean
								.getContent()
								.getAssets()
								.get(i - 1)
								.getShortTitle()
								.contains(
										courseBean.getContent().getAssets()
												.get(i).getShortTitle())) {
					mAssetsList.add(courseBean.getContent().getAssets().get(i));
				}
			}

		}
		// 选集的点击事件
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The episode picker works on mAssetsList, so its indexes match playPosition and
				// the saved index.
				mVideo.VideoAnthology(ChapterListActivity.this,
						popuwindowlocation, mAssetsList);
			}
		});
		// 清晰度
		liuchang = (TextView) findViewById(R.id.liuchang);
		// 清晰度的点击事件
		liuchang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideo.VideoDefinition(ChapterListActivity.this, mTopView,
						liuchang);
			}
		});
		// 视频Title名
		urlChange = (TextView) findViewById(R.id.title);
		// An out-of-range or missing saved index leaves the title text unchanged here.
		if (playPosition != -1 && playPosition < mAssetsList.size()) {
			urlChange.setText(mAssetsList.get(playPosition).getTitle());
		}
		// 讲义
		jiangyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own label holds the state. "讲义" means the panel is closed, so a tap
				// opens it and requests the handout again every time.
				if (jiangyi.getText().toString().equals("讲义")) {
					jiangyi.setText("视频");
					jiangYi.setVisibility(View.VISIBLE);
					initJiangYiData();
				} else {
					jiangyi.setText("讲义");
					jiangYi.setVisibility(View.INVISIBLE);
				}

			}
		});
		// 上一个
		previous = (ImageView) findViewById(R.id.previous);
		// 下一个
		next = (ImageView) findViewById(R.id.next);
		// 锁定屏幕
		locked = (ImageView) findViewById(R.id.locked);
		// 点赞
		prise = (ImageView) findViewById(R.id.prise);
		// 收藏
		collect = (ImageView) findViewById(R.id.collect);
		// 分享
		share = (ImageView) findViewById(R.id.share);
		// 下载
		download = (ImageView) findViewById(R.id.download);

		// Only the quality selector stays visible in this layout. `about` is put in view_list so
		// ControllBottomView controls its visibility here and on each orientation toggle.
		previous.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
		locked.setVisibility(View.GONE);
		prise.setVisibility(View.GONE);
		collect.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		about.setVisibility(View.GONE);
		liuchang.setVisibility(View.VISIBLE);
		download.setVisibility(View.GONE);
		view_list.add(about);
		// 横屏的隐藏和显现
		mVideo.ControllBottomView(view_list);

		// 返回
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mVideo != null) {
					// When getFlag() is true, back toggles orientation through the player and
					// refreshes the list highlight instead of closing the screen; otherwise it
					// finishes.
					if (mVideo.getFlag()) {// 竖屏
						mVideo.ConTrollerViewOrientation(scteen);
						mVideo.ControllBottomView(view_list);
						if (mAssetBean.getTitle() != null) {
							// 获取当前播放视频位置
							for (int i = 0; i < mAssetsList.size(); i++) {
								if (mAssetsList.get(i).getTitle()
										.equals(mAssetBean.getTitle())) {
									playPosition = i;
									if (i + 1 < mAssetsList.size()) {
										if (mAssetBean
												.getTitle()
												.equals(mAssetsList.get(i + 1)
														.getTitle())) {
											playPosition = i + 1;
										}
									}

								}
							}
						}
						if (firstFragment != null) {
							firstFragment.refreshAdapter(playPosition);
						}
					} else {
						finish();
					}
				}
			}
		});
		/*
		 * 播放完成事件 获取播放到第几集没
		 */
		mVideo.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				// A playPosition past the list end only shows the last-episode toast.
				if (playPosition < mAssetsList.size()) {
					if (mAssetBean.getTitle() != null) {
						// 获取当前播放位置
						for (int i = 0; i < mAssetsList.size(); i++) {
							if (mAssetsList.get(i).getTitle()
									.equals(mAssetBean.getTitle())) {
								playPosition = i;
								if (i + 1 < mAssetsList.size()) {
									if (mAssetBean.getTitle().equals(
											mAssetsList.get(i + 1).getTitle())) {
										playPosition = i + 1;
									}
								}
							}
						}
					}
					// Next-item rule: if the current short title contains the next one's, play the
					// next index. Otherwise, if the next two entries share a title, skip to the
					// second copy (+2), else +1.
					if (playPosition == mAssetsList.size() - 1) {
						Toast.makeText(ChapterListActivity.this,
								"已经播放到最后一个了！", Toast.LENGTH_SHORT).show();
					} else {
						// Worked with titles equal to short titles on A, A, A2, B, B. From index
						// 1, "A" does not contain "A2" and entries 2 and 3 differ, so next is 2.
						// From index 2, entries 3 and 4 are both "B", so next is 4, the second
						// copy.
						if (mAssetsList.get(playPosition).getShortTitle()
								.contains(
										mAssetsList.get(playPosition + 1)
												.getShortTitle())) {
							nextPlayPosition = playPosition + 1;
						} else if (playPosition + 2 < mAssetsList.size()) {
							if (mAssetsList.get(playPosition + 1).getTitle()
									.equals(
											mAssetsList.get(playPosition + 2)
													.getTitle())) {
								nextPlayPosition = playPosition + 2;
							} else {
								nextPlayPosition = playPosition + 1;
							}
						} else {
							nextPlayPosition = playPosition + 1;
						}
						// Nothing switches yet; dialogNext asks first and applies nextPlayPosition
						// only on confirm.
						dialogNext(mAssetsList.get(nextPlayPosition).getTitle());
					}
				} else {
					Toast.makeText(ChapterListActivity.this, "已经播放到最后一个了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 全屏点击事件
		tv_view = (TextView) findViewById(R.id.quanpingid);
		// Unlike the download icon above, this button also finishes the current screen after
		// opening DownPagerActivity.
		tv_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent downPager = new Intent(ChapterListActivity.this,
						DownPagerActivity.class);
				ChapterListActivity.this.startActivity(downPager);
				ChapterListActivity.this.finish();
			}
		});
		// Lets the player control this button's visibility together with its own full-screen
		// state.
		mVideo.TopFullFrame(tv_view);

		// A stored record is resumed only when id, title and source url are all present. Otherwise
		// the first course asset becomes current and is saved with index 1, which in mAssetsList
		// is the second copy of asset 0.
		if (recorderBean.getId() != null && recorderBean.getTitle() != null
				&& recorderBean.getUrl() != null) {
			if (courseBean != null) {
				if (courseBean.getContent() != null) {
					mAssetBean = recorderBean;
					// This local variable hides the playPath field. It holds the asset's source
					// url sent to the video-type request, not a signed address.
					String playPath = mAssetBean.getUrl();
					mCourseId = courseBean.getContent().getId();
					urlChange.setText("" + mAssetBean.getTitle());
					// The answer arrives in setVedioTypeInterface, which posts code 0 so VedioPlay
					// runs.
					getVedioType(playPath);
				}
			}
		} else {
			if (courseBean != null) {
				if (courseBean.getContent() != null) {
					if (courseBean.getContent().getAssets() != null) {
						if (courseBean.getContent().getAssets().size() > 0) {

							mAssetBean = courseBean.getContent().getAssets()
									.get(0);
							urlChange.setText("" + mAssetBean.getTitle());
							Editor edit = vedioRecorder.edit();
							edit.putInt("sp_vedio_recoder_position", 1);
							edit.putString("sp_vedio_ass_id",
									mAssetBean.getId());
							edit.putString("sp_vedio_recoder_title",
									mAssetBean.getTitle());
							edit.putString("sp_vedio_ass_vedio_type",
									mAssetBean.getUrl());
							edit.commit();

							String playPath = mAssetBean.getUrl();
							mCourseId = courseBean.getContent().getId();
							getVedioType(playPath);
						}
					}
				}
			}
		}
	}
	

	// 请求加载讲义
	public void initJiangYiData() {
		// Resolves the current index from the playing asset's title first, so the handout matches
		// the episode actually on screen rather than the last saved index.
		if (mAssetBean.getTitle() != null) {
			// 获取当前播放视频位置
			for (int i = 0; i < mAssetsList.size(); i++) {
				if (mAssetsList.get(i).getTitle()
						.equals(mAssetBean.getTitle())) {
					playPosition = i;
					if (i + 1 < mAssetsList.size()) {
						if (mAssetBean.getTitle().equals(
								mAssetsList.get(i + 1).getTitle())) {
							playPosition = i + 1;
						}
					}
				}
			}
		}
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		// The handout request uses the id and url of the entry at playPosition, which has just
		// been re-resolved from the current asset's title.
		String path = String.format(Configs.GetJiangYI, mAssetsList
				.get(playPosition).getId(), mAssetsList.get(playPosition)
				.getUrl());
		DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
				new JiangYiInterface() {

					@Override
					public void setJiangYi(JiangYiBean bean) {
						if (bean != null) {
							ChapterListActivity.this.mJiangYiBean = bean;
							// The callback only stores the bean and posts 4 or 5, leaving every
							// view change to mHandler.
							ChapterListActivity.this.mHandler
									.sendEmptyMessage(4);

						} else {
							ChapterListActivity.this.mHandler
									.sendEmptyMessage(5);
						}
					}
				}, Configs.JiangYiCode, path, loginbean.getWeijiemimsg());
		// The empty argument only starts the task; the request data was all given to the
		// constructor.
		dealHttpUntils_3.execute(new String[] { "" });
	}

	/**
	 * Views whose visibility ControllBottomView switches with orientation; initView adds to it.
	 */
	List<View> view_list = new ArrayList<View>();

	/**
	 * Re-reads the record because onPause just wrote the latest index and position. initView must
	 * run before setPlayBeanForResume, because urlChange and mAssetsList are set up there. With a
	 * valid index, setRole reports watch time and requests the address for that entry; otherwise
	 * playPosition falls back to 1.
	 */
	@Override
	protected void onResume() {
		vedioRecorder = getSharedPreferences("sp_vedio_recoder_" + username,
				Context.MODE_PRIVATE);
		playPosition = vedioRecorder.getInt("sp_vedio_recoder_position", -1);
		vedioCurrentPosition = vedioRecorder.getLong(
				"sp_vedio_recoder_current_position", -1);
		initView();
		if (playPosition != -1 && playPosition < mAssetsList.size()) {
			setPlayBeanForResume(mAssetsList.get(playPosition));
			setRole(mAssetsList.get(playPosition).getUrl());
		} else {
			playPosition = 1;
		}
		// The login state is checked on every resume, so an expired session is caught when the
		// user returns.
		isLogin();
		super.onResume();
	}

	private boolean isStop = false;
	private boolean isChange = false;

	/* 是否登录 */
	private void isLogin() {
		ApplicationOfYY application = (ApplicationOfYY) getApplicationContext();
		LoginBean loginbean = application.getLoginbean();
		if (loginbean == null) {

			showDialog("login");
		} else {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					new IsLoginInterface() {

						@Override
						public void setIsLoginInterface(String string) {
							if (string != null) {
								islogin = string;
								ChapterListActivity.this.mHandler
										.sendEmptyMessage(10);
							}
						}
					}, Configs.IsLoginConfigCode, "", loginbean.getWeijiemimsg());
			dealHttpUntils_3.execute(new String[] { "" });
		}
	}

	/* 获取课程数据 */
	public CourseBean getCourseBean() {

		return courseBean;
	}

	/* mediaplay 设置Url值 */
	public void setRole(String mediaPath) {
		// Watch time is reported before the new address is requested, while mAssetBean and the
		// player position still describe the outgoing episode. dialogNext relies on this order by
		// calling setPlayBean only afterwards.
		postUserWatcher();
		getVedioType(mediaPath);

	}

	private void getVedioType(String mediaPath) {
		if (mediaPath != null && !"".equals(mediaPath)) {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					ChapterListActivity.this, Configs.VedioTypeCode, mediaPath);
			dealHttpUntils_3.execute(new String[] { "" });
		}
	}

	/**
	 * Zeroes the resume offset so the next watch-time report for the new episode is not reduced by
	 * the previous episode's start point.
	 */
	public void setPlayBean(AssetBean assetBean) {
		urlChange.setText("" + assetBean.getTitle());
		vedioCurrentPosition = 0;
		mAssetBean = assetBean;
	}

	/* 用于刷新视频时用 */
	public void setPlayBeanForResume(AssetBean assetBean) {
		urlChange.setText("" + assetBean.getTitle());
		mAssetBean = assetBean;
	}

	/**
	 * Returns the current asset, not a time position.
	 */
	public AssetBean getCurrentPosition() {
		return mAssetBean;

	}

	public void setCourseId(String id) {
		mCourseId = id;
	}

	/**
	 * The order matters. The handout panel and next-episode dialog are closed, then the index is
	 * resolved and saved with the player position, then watch time is reported, and only then is
	 * the player released. Saving after release would find mVideo null. Only a playing player is
	 * released; a paused one keeps mVideo set.
	 */
	@Override
	protected void onPause() {
		jiangyi.setText("讲义");
		jiangYi.setVisibility(View.INVISIBLE);
		if (nextDialog != null && nextDialog.isShowing()) {
			nextDialog.dismiss();
		}
		if (mVideo != null) {
			if (mAssetBean.getTitle() != null) {
				// 获取当前播放视频位置
				for (int i = 0; i < mAssetsList.size(); i++) {
					if (mAssetsList.get(i).getTitle()
							.equals(mAssetBean.getTitle())) {
						playPosition = i;
						if (i + 1 < mAssetsList.size()) {
							if (mAssetBean.getTitle().equals(
									mAssetsList.get(i + 1).getTitle())) {
								playPosition = i + 1;
							}
						}
					}
				}
			}
			Editor edit = vedioRecorder.edit();
			// The saved position is in milliseconds, matching what onCreate and onResume read back
			// into vedioCurrentPosition.
			edit.putInt("sp_vedio_recoder_position", playPosition);
			edit.putLong("sp_vedio_recoder_current_position",
					mVideo.getCurrentPosition());
			edit.commit();

			postUserWatcher();
		}
		if (mVideo != null && mVideo.isPlaying()) {
			mVideo.pause();
			mVideo.stopPlayback();
			mVideo.Destory();
			mVideo = null;
		}
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Reports seconds. The total is the duration over 1000 and the watched time is the position
	 * over 1000. The actual time also subtracts the player's unwatched time and, when recorderBean
	 * holds any saved field, the resume point. Example: position 300000, unwatched 20000 and
	 * resume 120000 ms give 300 minus 20 minus 120, so 160. Only a positive result is saved and
	 * sent.
	 */
	private void postUserWatcher() {
		if (mAssetBean != null && mVideo.getCurrentPosition() > 0) {
			AESHelper ec = new AESHelper();
			String key = getKey();
			String shortTitle = courseBean.getContent().getTitle();
			String title = mAssetBean.getTitle();
			String assetId = mAssetBean.getId();
			// Integer division drops partial seconds, so 59999 ms counts as 59.
			String sumTime = mVideo.getDuration() / 1000 + "";
			String watchTime = mVideo.getCurrentPosition() / 1000 + "";
			String acWatchTime = "";
			if (recorderBean != null) {
				if (recorderBean.getTitle() != null
						|| recorderBean.getId() != null
						|| recorderBean.getUrl() != null) {
					// 起始播放位置为毫秒，换算成秒再扣除
					acWatchTime = (Integer.valueOf(watchTime)
							- mVideo.getNoWatchTime() / 1000 - vedioCurrentPosition / 1000)
							+ "";
				} else {
					acWatchTime = (Integer.valueOf(watchTime)
							- mVideo.getNoWatchTime() / 1000)
							+ "";
				}

			} else {
				acWatchTime = (Integer.valueOf(watchTime)
						- mVideo.getNoWatchTime() / 1000)
						+ "";
			}

			if (acWatchTime != null && Integer.valueOf(acWatchTime) > 0) {
				// Added to the local daily total before the upload, so the local count grows even
				// if the upload fails.
				saveWacthTime(acWatchTime);
				// Both title strings are AES-encrypted before being placed in the URL; the request
				// key comes from getKey.
				String url = String
						.format(Configs.getVedioRecoder, key, mCourseId,
								ec.encrypt(shortTitle), assetId,
								ec.encrypt(title), sumTime, watchTime,
								acWatchTime);
				postData(url);
			}
		}

	}

	/**
	 * Keeps a per-user running total of seconds watched per day. The file is "timer_counter" plus
	 * the user name and the key is today's date string. With 600 already stored, adding "160"
	 * gives 760; a new day starts from 0.
	 */
	private void saveWacthTime(String acWatchTime) {
		String stamp = "timer_counter";
		stamp += username;
		SharedPreferences sp = this.getSharedPreferences(stamp,
				Context.MODE_PRIVATE);
		int today = sp.getInt(DateUtils.getTodayDate(), 0);
		int totle = today + Integer.valueOf(acWatchTime);
		Editor edit = sp.edit();
		edit.putInt(DateUtils.getTodayDate(), totle);
		edit.commit();
	}

	/**
	 * Sends nothing without a login bean. The encrypted user info goes with the URL, and the
	 * result comes back to setVedioRecorderInterface.
	 */
	private void postData(String url) {
		LoginBean loginbean = application.getLoginbean();
		if (loginbean != null) {
			DealHttpUntils_3 dealHttpUntils_3 = new DealHttpUntils_3(this,
					ChapterListActivity.this, Configs.CourseVedioCode, new AESHelper()
							.encrypt(loginbean.getUserInfoJson()), url);
			dealHttpUntils_3.execute(new String[] { "" });
		}
	}

	/**
	 * Appends three random digits to the current milliseconds. A time of 123456 with digits 0, 7,
	 * 3 gives "123456073".
	 */
	public String getKey() {
		long time = System.currentTimeMillis();
		Random r = new Random();
		String s = "";
		for (int i = 0; i < 3; i++) {
			s += r.nextInt(10);
		}
		return (String.valueOf(time) + s);
	}

	// 观看记录上传的接口回调
	@Override
	public void setVedioRecorderInterface(VedioRecorderBean bean) {
		if (bean != null) {
			// A message text of exactly "true" posts code 1; any other text, or no bean, posts 2.
			if (bean.getMsg().equals("true")) {
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		} else {
			mHandler.sendEmptyMessage(2);
		}
	}

	// 获取视频播放地址的接口回调
	@Override
	public void setVedioTypeInterface(VedioTypeBean bean) {
		// A null answer is ignored, so no playback starts. A non-null one is stored before code 0
		// is posted, so VedioPlay sees the new bean.
		if (bean != null) {
			this.mVedioTypeBean = bean;
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet for a
	 * position, so each cached fragment is handed out once and then reused.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int i) {
			return mFragmentCache.get(i);
		}
	}

	class ViewPagerListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int i) {
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {
		}

		@Override
		public void onPageSelected(int i) {
		}
	}

	// Non-WIFI play confirm Dialog
	private void showNonWifiDialog() {
		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		TextView title = (TextView) dialogView
				.findViewById(R.id.common_dialog_title);
		TextView rgtBtn = (TextView) dialogView
				.findViewById(R.id.common_dialog_btn_right);
		title.setText("确定要在非WIFI下播放吗?");
		rgtBtn.setText("确定");
		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}

				});
		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Confirm plays playPath from the start without seeking, and stores the
						// consent so later plays skip this dialog.
						mVideo.playVideo(playPath);
						playStatus = 1;
						commitStatus();
						dialog.dismiss();

					}
				});
		dialog = alertDialog;
		dialog.show();
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	// login Dialog
	private void showDialog(String type) {
		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		if (!type.equals("re")) {
			TextView title = (TextView) dialogView
					.findViewById(R.id.common_dialog_title);
			title.setText("长时间未操作，需重新登录！");
			TextView rgtBtn = (TextView) dialogView
					.findViewById(R.id.common_dialog_btn_right);
			rgtBtn.setText("重新登录");
		}
		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.exit(0);
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((ApplicationOfYY) ChapterListActivity.this
								.getApplication()).getActivity().finish();
						startActivity(new Intent(ChapterListActivity.this,
								LoginActivity.class));
						dialog.dismiss();
					}
				});
		dialog = alertDialog;
		dialog.show();
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	// 存储是否在非Wifi下播放
	private void commitStatus() {
		Editor ed = sharedPreferences.edit();
		ed.putInt("status_1", playStatus);
		ed.commit();

	}

	/**
	 * Recomputes the screen width locally instead of using the field. A null title leaves the
	 * layout's default text. On confirm the chosen index is applied, the record is rewritten with
	 * position 0 so the new episode starts at the beginning, and the list highlight is refreshed.
	 */
	public void dialogNext(String title) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		Dialog alertDialog = new CustomDialog(this, R.style.dialog_style_default);
		View dialogView = View.inflate(this, R.layout.re_login_dialog, null);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.common_dialog_title);
		if (title != null) {
			titleView.setText("即将播放：《" + title + "》" + "是否继续？");
		}

		TextView rgtBtn = (TextView) dialogView
				.findViewById(R.id.common_dialog_btn_right);
		rgtBtn.setText("确定");
		dialogView.findViewById(R.id.common_dialog_btn_left)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						nextDialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.common_dialog_btn_right)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						nextDialog.dismiss();
						if (nextPlayPosition < mAssetsList.size()) {
							playPosition = nextPlayPosition;
							setRole(mAssetsList.get(playPosition).getUrl());
							setPlayBean(mAssetsList.get(playPosition));
							Editor edit = vedioRecorder.edit();
							edit.putInt("sp_vedio_recoder_position",
									playPosition);
							edit.putString("sp_vedio_ass_id", mAssetsList
									.get(playPosition).getId());
							edit.putString("sp_vedio_recoder_title",
									mAssetsList.get(playPosition).getTitle());
							edit.putString("sp_vedio_ass_vedio_type",
									mAssetsList.get(playPosition).getUrl());
							edit.putLong("sp_vedio_recoder_current_position", 0);
							edit.commit();
							if (firstFragment != null) {
								firstFragment.refreshAdapter(playPosition);
							}

						} else {
							Toast.makeText(ChapterListActivity.this,
									"已经播放到最后一个了！", Toast.LENGTH_SHORT).show();
						}

					}
				});
		// This dialog is kept in nextDialog, separate from dialog, so onPause can dismiss it on its
		// own.
		nextDialog = alertDialog;
		nextDialog.show();
		android.view.WindowManager.LayoutParams params = nextDialog.getWindow()
				.getAttributes();
		params.width = (int) (width * 0.8);
		nextDialog.getWindow().setAttributes(params);
		nextDialog.setCanceledOnTouchOutside(false);
		nextDialog.setContentView(dialogView);
	}

	/**
	 * Bridge between the handout page and the player. The default handler answers any unnamed
	 * message with a fixed text. "PlayerSeekToTime" reads a JSON object whose "sec" field holds
	 * seconds and seeks the video, so {"sec":"95"} seeks to 95000 ms. Page start and finish post
	 * codes 7 and 6 to switch between spinner and page.
	 */
	class MyWebViewClient extends WVJBWebViewClient {

		public MyWebViewClient(WebView webView) {
			super(webView, new WVJBWebViewClient.WVJBHandler() {
				public void request(Object data,
						WVJBWebViewClient.WVJBResponseCallback callback) {
					callback.callback("Response for message from ObjC!");
				}
			});

			enableLogging();
			registerHandler("PlayerSeekToTime",
					new WVJBWebViewClient.WVJBHandler() {
						public void request(Object data,
								WVJBWebViewClient.WVJBResponseCallback callback) {
							if (data != null && !data.toString().equals("")) {
								try {
									JSONObject jsonData = new JSONObject(data
											.toString());
									String second = jsonData.getString("sec");
									if (second != null && mVideo != null) {
										mVideo.showOrHide();
										mVideo.seekTo(Integer.parseInt(second) * 1000);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mHandler.sendEmptyMessage(7);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mHandler.sendEmptyMessage(6);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Defers to the bridge base class, which handles its own bridge URLs.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * @param urlresult
	 *            讲义页面 加载讲义 web
	 */
	public void showJiangyi(String urlresult) {

		webView.getSettings().setJavaScriptEnabled(true);
		MyWebViewClient webviewclient = new MyWebViewClient(webView);
		webviewclient.enableLogging();
		webView.setWebViewClient(webviewclient);

		String sessionids = "EZMSSO="
				+ ((ApplicationOfYY) getApplicationContext()).getLoginbean()
						.getWeijiemimsg();

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(".course-portal.example", sessionids);
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(urlresult);

	}

	// 设置手势改变音量 进度 亮度

	private OnTouchChangeLister callBackListener = new OnTouchChangeLister() {

		public void touchCallBack(int type, long data) {
			switch (type) {
			case 5: {// 改变声音..
				if (TipsView.getVisibility() == View.GONE)
					TipsView.setVisibility(View.VISIBLE);
				if (data >= 15)
					TipsView.setText("不能再大啦");
				else if (data <= 0) {
					TipsView.setText("没音啦");

				} else {
					TipsView.setText("声音：" + data);

				}
				break;
			}
			case 6: {// 改变亮度...
				if (TipsView.getVisibility() == View.GONE)
					TipsView.setVisibility(View.VISIBLE);
				if (data >= 255)
					TipsView.setText("已到最亮啦");
				else if (data <= 0) {
					TipsView.setText("不能再暗啦");
				} else {
					TipsView.setText("亮度：" + data);
				}
				break;
			}
			case 4: {// 改变视频....
				if (TipsView.getVisibility() == View.GONE)
					TipsView.setVisibility(View.VISIBLE);
				// data is a position in milliseconds here, formatted the same way as the duration
				// so both parts read alike.
				String playTime = StringUtils.simpleTime(data);
				String dur = StringUtils.simpleTime(mVideo.getDuration());
				TipsView.setText("进度：" + playTime + "/" + dur);
				break;
			}
			case 3: {// 手指抬起的时候..
				if (TipsView.getVisibility() == View.VISIBLE)
					TipsView.setVisibility(View.GONE);
				// -1 marks a lift with no seek gesture, so the position is left alone.
				if (data != -1) {
					mVideo.seekTo((int) data);
				}
				break;
			}
			default:
				break;
			}
		}
	};

}
