/*
 * Shows a fixed answer sheet of 40 numbered cells in a grid, plus a row that opens
 * GoheadExerciseActivity. No answer data is read: each cell's look depends only on its position.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.yycbs.widget.MyGridView;

/**
 * 答题版
 *
 */
public class ExerciseReportActivity extends Activity{

	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_report);
		
		tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("答题版");
		
		
		//找到GirdView 显示控件,然后填充数据.
		MyGridView mGridView = (MyGridView) findViewById(R.id.gv_datiban);
		
		LinearLayout all = (LinearLayout) findViewById(R.id.ll_all_jiexi);
		all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExerciseReportActivity.this, GoheadExerciseActivity.class));
			}
		});
		//设置适配器
		mGridView.setAdapter(new MyAdapter());
		
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Always 40 cells, numbered 0 to 39.
			return 40;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on each call, and convertView is not reused.
			View view = View.inflate(ExerciseReportActivity.this, R.layout.question_item, null);
			TextView tv = (TextView) view.findViewById(R.id.question);
			//答对
			if (position % 3 == 0) {
				tv.setBackgroundResource(R.drawable.litter_blue);
				tv.setTextColor(Color.WHITE);
				tv.setText(position+"");
			}else  if (position % 3 == 1) {//答错
				tv.setBackgroundResource(R.drawable.litter_red);
				tv.setText(position+"");
				tv.setTextColor(Color.WHITE);
			}
			
			return view;
		}
		
	}

}
