/*
 * Shows a splash screen while fetching update info in the background, then either offers an
 * upgrade or moves on to the login screen. setAPKInfoInterface receives the result and posts
 * message 2 or 3 to mHandler, which runs on the main thread. There the local versionCode is
 * compared with the server's version_in, which either opens the update dialog or calls init() to
 * schedule GO_HOME after two seconds. Confirming the upgrade runs DownloadApkTask on a worker
 * thread that shares mApkInfoBean, mPb and apkFile with the handler; success posts
 * SUCCESS_DOWNLOAD_APK to start the installer, and failure falls back to init().
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvavia.core.bean.ApkInfoBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.httpuntils.CustomHttpURLConnection;
import com.garvavia.core.dealdata.httpuntils.DealHttpUntils_3;
import com.garvavia.core.inface.APKInfoInterface;
import com.tencent.stat.StatService;

import java.io.File;

public class WelcomeActivity extends Activity implements APKInfoInterface{
	private static final long SPLASH_DELAY_MILLIS = 2000;// 设置闪屏2秒的时间后直接跳转到另一个界面上
	private static final int GO_HOME = 1;
	public static final int SUCCESS_DOWNLOAD_APK = 7;
	private ImageView imageView;
	private ProgressDialog mPb;
	private Dialog dialog;
	private File apkFile;
	private ApkInfoBean mApkInfoBean;
	private ApplicationOfYY application;
	public static final int SUCCESS_GET_UPDATE_INFO = 9;

	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity, the
	 * main thread; worker threads post here to touch the UI. Codes: GO_HOME, SUCCESS_DOWNLOAD_APK,
	 * 2 = info received, 3 = info request failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				toStartHome();
				break;
			case SUCCESS_DOWNLOAD_APK:
				// mPb is created before the download thread starts, so it is non-null when this
				// message arrives.
				mPb.dismiss();
				installApk();
				break;
			case 2:
				application.setApkInfoBean(mApkInfoBean);
				int versionCode=getAPKVersionCode();
				// version_in is parsed as a decimal int. For example, local 5 against server "6"
				// shows the dialog, while "5" goes straight on; a failed local lookup gives -1, so
				// any non-negative server version prompts.
				if(versionCode<Integer.valueOf(mApkInfoBean.getVersion_in())){
					showUpdateDialog();
				}else{
					init();
				}
				break;
			case 3:
				Toast.makeText(WelcomeActivity.this, "获取版本信息失败，请检查网络！", Toast.LENGTH_SHORT).show();
				init();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		StatService.trackCustomEvent(this, "onCreate", "");
		application=(ApplicationOfYY) getApplication();
		initData();//联网获取更新信息
		initView();
	}
	/**
	 * 联网获取版本更新信息
	 */
	private void initData() {
		DealHttpUntils_3 mDealHttpUtils=new DealHttpUntils_3(this, this, Configs.UpAPKCode);
		mDealHttpUtils.execute("");
	}

	private void initView() {
		imageView = (ImageView) this.findViewById(R.id.iv_splash);

	}
	private void init(){
		// 延迟2秒进入登录页
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}
	/**
	 * 接收联网获取的APK更新信息
	 */
	@Override
	public void setAPKInfoInterface(ApkInfoBean obj) {
		if (obj != null) {
			// The bean is stored before message 2 is sent because the handler reads mApkInfoBean,
			// not the message.
			mApkInfoBean = obj;
			mHandler.sendEmptyMessage(2);
		}else {
			mHandler.sendEmptyMessage(3);
		}

	}

	/**
	 * 显示升级对话框，确定则下载新版本，取消则继续进入
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测到新版本，是否升级？");
		builder.setMessage(mApkInfoBean.getDescription());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// 若选择需要更新，则利用对话框显示下载进度
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPb = new ProgressDialog(WelcomeActivity.this);
				mPb.setCancelable(false);
				mPb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPb.setMessage("正在下载最新的apk");
				mPb.show();
				new Thread(new DownloadApkTask()).start();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 若不想升级，点击取消按钮
				Thread thread=new Thread(){
					@Override
					public void run() {
						// init() only posts a delayed message to mHandler, so GO_HOME is still
						// handled on the main thread even though this runs on a new thread.
						init();
						super.run();
					}
				};
				thread.start();
			}
		});

		dialog = builder.create();
		// Tapping outside cannot dismiss the dialog, so the user must choose a button and the flow
		// always continues.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 下载完成，安装Apk
	 */
	protected void installApk() {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
		// Finishing keeps Back from returning to the splash screen.
		finish();
	}

	public void toStartHome() {
		Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 获取本地的apk版本号，用于版本更新判断
	 * 
	 * @return
	 */
	private int getAPKVersionCode() {
			// Stays -1 when the package lookup fails.
			int versionCode = -1;
			try {
				PackageManager pm = this.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
				 versionCode = pi.versionCode;
					
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionCode;
	}
	/**
	 * 下载Apk
	 */
	private final class DownloadApkTask implements Runnable {
		@Override
		public void run() {
			// The download is tried only when external storage is mounted; otherwise control drops
			// to the failure path below.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					apkFile = CustomHttpURLConnection.downloadApk(
							mApkInfoBean.getUrl(), mPb);
					Message msg = new Message();
					msg.what = SUCCESS_DOWNLOAD_APK;
					mHandler.sendMessage(msg);
					// Returning here skips the failure toast and the second init().
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 下载失败或存储不可用：关闭进度框，照常进入。Toast只能在主线程中显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(WelcomeActivity.this, "获取新版本失败！",
							Toast.LENGTH_SHORT).show();
					mPb.dismiss();
					init();
				}
			});
		}
	}
}
