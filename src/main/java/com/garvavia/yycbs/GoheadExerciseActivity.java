/*
 * Analysis screen that steps through TOTAL questions with previous and next buttons. Only the
 * index current changes; showQuestion derives the counter, title and result text from it. onClick
 * keeps current within 0..TOTAL-1, so taps at either end do nothing.
 */
package com.garvavia.yycbs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 全部解析：逐题查看答题版上的每道题及其作答结果
 */
public class GoheadExerciseActivity extends Activity implements View.OnClickListener {

	// 答题版（ExerciseReportActivity）上的题数
	private static final int TOTAL = 40;
	/**
	 * Zero-based; shown to the user as current + 1.
	 */
	private int current = 0;
	private TextView tv_current_pager, tv_question_name, tv_correctanswers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_question);

		ImageView titleback = (ImageView) findViewById(R.id.title_img_back);
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title_title);
		tv_title.setText("全部解析");

		tv_current_pager = (TextView) findViewById(R.id.tv_current_pager);
		tv_question_name = (TextView) findViewById(R.id.tv_question_name);
		tv_correctanswers = (TextView) findViewById(R.id.tv_correctanswers);
		findViewById(R.id.previous).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		showQuestion();
	}

	/**
	 * 显示当前题；结果与答题版的格子相同（蓝色答对，红色答错，其余未作答）
	 */
	private void showQuestion() {
		// For example, current 0 shows 1/40 and question 1.
		tv_current_pager.setText((current + 1) + "/" + TOTAL);
		tv_question_name.setText("第" + (current + 1) + "题");
		// The result follows the index in a cycle of three: indexes 0, 3, 6… are correct, 1, 4, 7…
		// are wrong, and the rest are unanswered. For example, current 4 (question 5) shows wrong.
		if (current % 3 == 0) {
			tv_correctanswers.setText("答对");
			tv_correctanswers.setTextColor(Color.BLUE);
		} else if (current % 3 == 1) {
			tv_correctanswers.setText("答错");
			tv_correctanswers.setTextColor(Color.RED);
		} else {
			tv_correctanswers.setText("未作答");
			tv_correctanswers.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous:
			// At the first question the tap is ignored.
			if (current > 0) {
				current--;
				showQuestion();
			}
			break;
		case R.id.next:
			// Stops at index 39, the 40th question.
			if (current < TOTAL - 1) {
				current++;
				showQuestion();
			}
			break;
		}
	}
}
