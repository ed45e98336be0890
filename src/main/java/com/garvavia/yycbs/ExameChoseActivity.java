/*
 * Exam-direction screen: a WebViewDetailActivity page plus two choice buttons. The choice is
 * stored as an int under MyInfoActivity.ExamDir in SharedPreferences. It is read back on create to
 * highlight the saved button and rewritten on each tap.
 */
package com.garvavia.yycbs;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.core.config.Configs;

/**
 * 我的 —— 报考方向
 */
public class ExameChoseActivity extends WebViewDetailActivity {

	// 0 药学，1 中药学（MyInfoActivity 读取）
	private SharedPreferences examDirPreferences;
	private TextView yaoxue, zhongyaoxue;

	public ExameChoseActivity() {
		super(R.layout.activity_exam_chose, R.id.wv_exam_chose, "报考方向");
	}

	@Override
	protected String pageUrl() {
		return Configs.ExameChose;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		examDirPreferences = getSharedPreferences(MyInfoActivity.ExamDir, MODE_PRIVATE);
		yaoxue = (TextView) findViewById(R.id.textView1);
		zhongyaoxue = (TextView) findViewById(R.id.textView2);
		yaoxue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseDir(0);
			}
		});
		zhongyaoxue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseDir(1);
			}
		});
		// The default is -1 when nothing has been saved yet, which leaves both buttons with black
		// text on white.
		showDir(examDirPreferences.getInt(MyInfoActivity.ExamDir, -1));
	}

	/**
	 * 保存报考方向
	 */
	private void choseDir(int dir) {
		SharedPreferences.Editor editor = examDirPreferences.edit();
		editor.putInt(MyInfoActivity.ExamDir, dir);
		// commit writes synchronously before returning, so a later read of the preference sees the
		// new value.
		editor.commit();
		showDir(dir);
		// Any dir other than 0 is announced as the second direction.
		Toast.makeText(this, "报考方向：" + (dir == 0 ? "药学" : "中药学"), Toast.LENGTH_SHORT).show();
	}

	private void showDir(int dir) {
		// The selected button gets white text on blue and the other black text on white; a dir
		// that is neither 0 nor 1 leaves both unselected.
		yaoxue.setTextColor(dir == 0 ? Color.WHITE : Color.BLACK);
		yaoxue.setBackgroundColor(dir == 0 ? 0xFF2A9FF0 : Color.WHITE);
		zhongyaoxue.setTextColor(dir == 1 ? Color.WHITE : Color.BLACK);
		zhongyaoxue.setBackgroundColor(dir == 1 ? 0xFF2A9FF0 : Color.WHITE);
	}
}
