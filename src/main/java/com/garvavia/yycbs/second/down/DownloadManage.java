/*
 * Runs video downloads on a two-thread pool. mInfoMap keeps one live VedioDownloadInfo per
 * download address, and mTaskMap holds at most one task per address. Each state change is stored
 * through DownDao and then announced, while byte progress is announced at most every half second
 * without a database write. Pause and cancel only set the task's stop flag and drop it from
 * mTaskMap, and the running loop notices the flag after its next write.
 */
package com.garvavia.yycbs.second.down;

import android.os.Handler;
import android.os.Looper;

import com.example.testvideojiami.VideoRandomFile;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 视频下载管理：按下载地址(playpath)跟踪下载任务，状态 1 等待 2 下载中 3 暂停 4 出错 5 完成。
 * 状态先写入数据库，再在主线程通知观察者。暂停后继续下载时用Range从已下载的位置续传。
 * 下载完成的文件用VideoRandomFile加密，本地播放时再解密。
 */
public class DownloadManage {

	/**
	 * Both callbacks run on the main thread and receive the live tracked info object.
	 */
	public interface DownloadObser {
		void onDownloadStateChanged(VedioDownloadInfo info);

		void onDownloadProgressChanged(VedioDownloadInfo info);
	}

	/**
	 * Lazily created by getInstance.
	 */
	private static DownloadManage instance;

	/**
	 * Tracked info per playpath; every operation swaps the caller's object for this live one, so
	 * all updates land on a single object.
	 */
	private final Map<String, VedioDownloadInfo> mInfoMap = new ConcurrentHashMap<String, VedioDownloadInfo>();
	/**
	 * Holds an entry only while a task is queued or running and not paused or cancelled; while it
	 * holds one, a second start for the same address does nothing.
	 */
	private final Map<String, DownloadTask> mTaskMap = new ConcurrentHashMap<String, DownloadTask>();
	/**
	 * post copies this list before iterating, so an observer may unregister during its callback.
	 */
	private final List<DownloadObser> mObsers = new ArrayList<DownloadObser>();
	/**
	 * At most two downloads run at once; further tasks wait in the queue in state 1. The threads
	 * are daemons, so they do not keep the process alive.
	 */
	private final ExecutorService mPool = Executors.newFixedThreadPool(2,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "vedio-down");
					t.setDaemon(true);
					return t;
				}
			});

	private DownloadManage() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized DownloadManage getInstance() {
		if (instance == null) {
			instance = new DownloadManage();
		}
		return instance;
	}

	/**
	 * An observer registered twice is still notified once.
	 */
	public void registDownloadObser(DownloadObser obser) {
		if (!mObsers.contains(obser)) {
			mObsers.add(obser);
		}
	}

	public void unregistDownloadObser(DownloadObser obser) {
		mObsers.remove(obser);
	}

	/**
	 * 正在跟踪的下载信息，没有则返回null
	 */
	public VedioDownloadInfo getDownloadInfo(String playpath) {
		return mInfoMap.get(playpath);
	}

	public void download(List<VedioDownloadInfo> infos) {
		for (VedioDownloadInfo info : infos) {
			downloadSingle(info);
		}
	}

	/**
	 * 开始或继续下载
	 */
	public void downloadSingle(VedioDownloadInfo info) {
		// If a task is already queued or running for the address, nothing changes.
		VedioDownloadInfo live = track(info);
		if (mTaskMap.containsKey(live.getPlaypath())) {
			return;
		}
		// State 1 (waiting) is stored and announced before queuing, because the pool may not start
		// the task at once.
		live.setDownState(1);
		changeState(live);
		DownloadTask task = new DownloadTask(live);
		mTaskMap.put(live.getPlaypath(), task);
		mPool.execute(task);
	}

	public void pauseSingle(VedioDownloadInfo info) {
		// Pausing an untracked info starts tracking it. The task is removed first, so a later
		// downloadSingle can queue a fresh one, while the old task stops after its current write
		// and, still tracked, stores its position.
		VedioDownloadInfo live = track(info);
		DownloadTask task = mTaskMap.remove(live.getPlaypath());
		if (task != null) {
			task.stop = true;
		}
		live.setDownState(3);
		changeState(live);
	}

	/**
	 * 停止下载并不再跟踪，数据库记录和文件由调用者删除
	 */
	public void cancelSingle(VedioDownloadInfo info) {
		// Unlike pause, no state is stored and the info is dropped from tracking, so the stopping
		// task sees it is no longer tracked and skips its final store.
		DownloadTask task = mTaskMap.remove(info.getPlaypath());
		if (task != null) {
			task.stop = true;
		}
		mInfoMap.remove(info.getPlaypath());
	}

	public void cancel(List<VedioDownloadInfo> infos) {
		for (VedioDownloadInfo info : infos) {
			cancelSingle(info);
		}
	}

	/**
	 * Returns the tracked info for the address, or registers the given one when nothing is tracked
	 * or the tracked one is finished (state 5).
	 */
	private VedioDownloadInfo track(VedioDownloadInfo info) {
		VedioDownloadInfo live = mInfoMap.get(info.getPlaypath());
		// 已完成的不再沿用：同一地址再次下载（如另一用户）跟踪新的记录
		if (live == null || live.getDownState() == 5) {
			live = info;
			mInfoMap.put(info.getPlaypath(), live);
		}
		return live;
	}

	/**
	 * Synchronized so pool threads and callers open and close the database one at a time; each
	 * call uses a fresh DownDao.
	 */
	private synchronized void store(VedioDownloadInfo info) {
		DownDao dao = new DownDao(ApplicationOfYY.getContext());
		dao.updateInfo(info);
		dao.closeDb();
	}

	/**
	 * The record is written before observers hear of the change, so anything they read from the
	 * database already has the new state.
	 */
	private void changeState(VedioDownloadInfo info) {
		store(info);
		post(info, true);
	}

	/**
	 * state true calls onDownloadStateChanged and false calls onDownloadProgressChanged. The same
	 * info object is passed, so observers see its values at delivery time, not at post time.
	 */
	private void post(final VedioDownloadInfo info, final boolean state) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (DownloadObser obser : new ArrayList<DownloadObser>(mObsers)) {
					if (state) {
						obser.onDownloadStateChanged(info);
					} else {
						obser.onDownloadProgressChanged(info);
					}
				}
			}
		});
	}

	private class DownloadTask implements Runnable {
		private final VedioDownloadInfo info;
		/**
		 * Set from other threads by pause or cancel; volatile so the download loop sees the
		 * change.
		 */
		volatile boolean stop = false;

		DownloadTask(VedioDownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			// 同一个文件同时只有一个任务在写
			synchronized (info) {
				// A task stopped while still queued exits without touching state.
				if (stop) {
					return;
				}
				// State 2 is stored and announced before any network work.
				info.setDownState(2);
				changeState(info);
				try {
					// After a complete download the file is run through VideoRandomFile (open,
					// coding, close) before state 5 is set.
					if (load()) {
						VideoRandomFile random = new VideoRandomFile(info.getSavepath());
						random.openFile();
						random.coding();
						random.closeFile();
						info.setDownState(5);
						// Removed before the state is announced, so a new start issued from an
						// observer callback is not blocked.
						mTaskMap.remove(info.getPlaypath());
						changeState(info);
					} else if (mInfoMap.get(info.getPlaypath()) == info) {
						// 暂停：记下已下载的位置
						store(info);
					}
				} catch (IOException e) {
					// An error while not stopped marks state 4 and frees the address for a retry.
					// An error after a stop is treated like a pause: only the position is stored,
					// and only if the info is still tracked.
					e.printStackTrace();
					if (!stop) {
						mTaskMap.remove(info.getPlaypath());
						info.setDownState(4);
						changeState(info);
					} else if (mInfoMap.get(info.getPlaypath()) == info) {
						store(info);
					}
				}
			}
		}

		/**
		 * 下载到保存路径，已有部分时从文件末尾续传。返回true表示下载完成，false表示被暂停或取消
		 */
		private boolean load() throws IOException {
			// Parent directories are created on demand.
			File file = new File(info.getSavepath());
			file.getParentFile().mkdirs();
			// The existing file length is the resume point; a 3000000-byte partial file sends
			// Range: bytes=3000000-.
			long start = file.exists() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(
					info.getPlaypath()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			try {
				int code = conn.getResponseCode();
				long total;
				// On 206 the total comes from the number after the last slash in Content-Range, so
				// bytes 3000000-9999999/10000000 gives 10000000; without that header the total is
				// start plus the remaining length.
				if (code == HttpURLConnection.HTTP_PARTIAL) {
					String range = conn.getHeaderField("Content-Range");
					total = range != null && range.contains("/") ? Long.parseLong(range
							.substring(range.lastIndexOf('/') + 1).trim())
							: start + conn.getContentLength();
				} else if (code == HttpURLConnection.HTTP_OK) {
					// A 200 means the server sent the whole file, so start resets to 0 and the
					// stream below overwrites the file instead of appending.
					start = 0;
					total = conn.getContentLength();
				} else if (code == 416 && start > 0) {
					// 文件已经完整下载
					info.setVediolength(start);
					info.setCurrentposition(start);
					return true;
				} else {
					// Any other status goes to run's error handling.
					throw new IOException("HTTP " + code + " " + info.getPlaypath());
				}
				info.setVediolength(total);
				info.setCurrentposition(start);
				InputStream in = conn.getInputStream();
				// Appends only when resuming from a partial file.
				OutputStream out = new FileOutputStream(file, start > 0);
				try {
					byte[] buf = new byte[8192];
					long last = System.currentTimeMillis();
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						// Position counts bytes already written, so after a stop the file length
						// matches it and the next resume continues exactly there.
						info.setCurrentposition(info.getCurrentposition() + n);
						if (stop) {
							return false;
						}
						// Progress is posted at most about every 500 ms, not once per 8 KB chunk.
						if (System.currentTimeMillis() - last > 500) {
							last = System.currentTimeMillis();
							post(info, false);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (stop) {
					return false;
				}
				// A positive total that differs from the bytes received counts as an error; when
				// the total is not positive, the check is skipped.
				if (total > 0 && info.getCurrentposition() != total) {
					throw new IOException("incomplete " + info.getPlaypath());
				}
				// The final length is the number of bytes actually received.
				info.setVediolength(info.getCurrentposition());
				return true;
			} finally {
				conn.disconnect();
			}
		}
	}
}
