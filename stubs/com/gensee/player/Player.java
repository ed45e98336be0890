// Stand-in for the live-class SDK (com.gensee.*): the live player. It joins the room its InitParam
// describes (site domain, room number and nick name must be given), records hand-up, video on/off
// and leaving, and reports each through the OnPlayListener on the main thread.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPlayListener listener;
	private boolean joined;
	private boolean handUp;
	private boolean videoOn = true;
	private GSVideoView videoView;
	private GSDocViewGx docView;

	public void setGSVideoView(GSVideoView view) {
		videoView = view;
	}

	public void setGSDocViewGx(GSDocViewGx view) {
		docView = view;
	}

	public void join(Context context, InitParam param, OnPlayListener listener) {
		this.listener = listener;
		joined = notEmpty(param.getDomain()) && notEmpty(param.getNumber())
				&& notEmpty(param.getNickName());
		final boolean ok = joined;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Player.this.listener.onJoin(ok);
			}
		});
	}

	public void handUp(final boolean isUp, final OnTaskRet ret) {
		final boolean ok = joined;
		if (ok) {
			handUp = isUp;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ret != null) {
					ret.onTaskRet(ok, 0, ok ? (isUp ? "hand up" : "hand down") : "not joined");
				}
				if (ok) {
					listener.onHandUp(isUp);
				}
			}
		});
	}

	public void videoSet(final boolean isOpen) {
		if (!joined || videoOn == isOpen) {
			return;
		}
		videoOn = isOpen;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isOpen) {
					listener.onVideoBegin();
				} else {
					listener.onVideoEnd();
				}
			}
		});
	}

	public void leave() {
		if (!joined) {
			return;
		}
		joined = false;
		handUp = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLeave();
			}
		});
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
