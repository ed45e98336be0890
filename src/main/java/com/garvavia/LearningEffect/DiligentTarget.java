/*
 * Fragment that inflates a layout with three MyProgress bars and sets them to 70, 20 and 10. Each
 * bar is set under its own Configs.tag (1, 2, 3), which picks its label unit in MyProgress:
 * percent, "分钟" and "次". With a max of 100 the labels read "70%", "20分钟" and "10次".
 */
package com.garvavia.LearningEffect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavia.core.config.Configs;
import com.garvavia.yycbs.R;

public class DiligentTarget extends Fragment {
	private View view;
	private Context mContext;
	private MyProgress blueSeekBar;
	private MyProgress greenSeekBar;
	private MyProgress redSeekBar;
	/**
	 * Fragments are recreated through this public no-argument constructor, and then mContext stays
	 * null.
	 */
	public DiligentTarget(){
	}
	public DiligentTarget(Context context){
		mContext=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.diligentarget_fragment, container, false);
		findViews();
		return view;
	}
	private void findViews() {
		blueSeekBar=(MyProgress) view.findViewById(R.id.blueseekbar);
		greenSeekBar=(MyProgress) view.findViewById(R.id.greenseekbar);
		redSeekBar=(MyProgress) view.findViewById(R.id.redseekbar);
		// Configs.tag is global and MyProgress reads it in setProgress and keeps it for onDraw. It
		// must be set right before each bar's setProgress.
		Configs.tag=1;
		blueSeekBar.setProgress(70);
		Configs.tag=2;
		greenSeekBar.setProgress(20);
		Configs.tag=3;
		redSeekBar.setProgress(10);
	}
	
	
}
