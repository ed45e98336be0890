/*
 * Contract for the player's control actions. Each method takes the view that triggered it, and the
 * quality, lesson and line methods also take a Context and the data to choose from.
 */
package com.garvavia.core.mediaplay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvavia.core.bean.AssetBean;

import java.util.List;

/**
 * Controls of the video player: full screen, orientation, quality, lesson choice and line choice.
 */
public interface PlayControllerInface {
	void TopFullFrame(View view);

	void ConTrollerViewOrientation(View v);

	void VideoDefinition(Context context, View view, TextView typeShow);

	void VideoAnthology(Context context, View view, List<AssetBean> list);

	void setVideoSource(Context context, TextView view, List<String> cdns, int type);
}
