/*
 * Fragment that inflates a layout with three MyProgress bars and sets them to 70, 20 and 10. With
 * a max of 100 their labels read "70%", "20%" and "10s/题". For a bar width w, MyProgress draws
 * these labels at w*progress/100 minus 40, 40 and 10.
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

public class TestingCentreAnalyze extends Fragment {
	private View view;
	private Context mContext;
	private MyProgress blueSeekBar;
	private MyProgress greenSeekBar;
	private MyProgress redSeekBar;
	/**
	 * Fragments are recreated through this public no-argument constructor, which leaves mContext
	 * null.
	 */
	public TestingCentreAnalyze(){
	}
	public TestingCentreAnalyze(Context context){
		mContext=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.testingcenteranalyze_fragment, container, false);
		findViews();
		
		return view;
	}
	private void findViews() {
		blueSeekBar=(MyProgress) view.findViewById(R.id.blueseekbar);
		greenSeekBar=(MyProgress) view.findViewById(R.id.greenseekbar);
		redSeekBar=(MyProgress) view.findViewById(R.id.redseekbar);
		// MyProgress reads Configs.tag in setProgress and keeps it for drawing. Blue and green both
		// get tag 1 (percent), red gets tag 4 ("s/题").
		Configs.tag=1;
		blueSeekBar.setProgress(70);
		Configs.tag=1;
		greenSeekBar.setProgress(20);
		Configs.tag=4;
		redSeekBar.setProgress(10);
		
		
		
	}
}
