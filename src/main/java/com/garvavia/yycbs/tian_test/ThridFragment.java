/*
 * Shows the host course's text body as a plain TextView. The fragment also holds a comment-list
 * setup: initData records the screen size and binds a ten-row adapter through a fade-in wrapper,
 * under a header whose comment icon opens a rating dialog. The dialog shows the chosen rating in
 * its score label.
 */
package com.garvavia.yycbs.tian_test;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.yycbs.ChapterListActivity;
import com.garvavia.yycbs.R;
import com.garvavia.yycbs.widget.CustomDialog;

public class ThridFragment extends Fragment {
	private View view;

	private ListView mListView;

	public ThridFragment(Context applicationContext) {
		
	}

	public ThridFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The cast requires a ChapterListActivity host.
		CourseBean courseBean = ((ChapterListActivity) getActivity()).getCourseBean();
		TextView tv = new TextView(getActivity());
		if(courseBean.getContent().getTxt() != null){
			// Only the literal <p> and </p> tags are removed; any other markup stays in the text.
			tv.setText(courseBean.getContent().getTxt().replace("<p>", "").replace("</p>", ""));
		}else{
			tv.setText("暂无数据");
		}
	    return tv; 
	}

	/**
	 * Needs view to hold a layout that contains ll_listview. Also stores the screen size that
	 * commentDialog uses for the dialog width.
	 */
	private void initData() {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）

		mListView = (ListView) view.findViewById(R.id.ll_listview);
		mListView.addHeaderView(getHeaderView());
		MyAdapter adapter = new MyAdapter();
		// The wrapper fades rows in as they appear; setAbsListView gives it the list to animate.
		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
				adapter);
		alphaInAnimationAdapter.setAbsListView(mListView);
		mListView.setAdapter(alphaInAnimationAdapter);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A fixed ten rows; getView inflates the comment item layout without binding any data.
			return 10;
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
			View view = View.inflate(getActivity(),
					R.layout.chapter_comment_item, null);
			return view;
		}
	}

	private View getHeaderView() {
		View headerView = View.inflate(getActivity(),
				R.layout.chapter_detial_header, null);
		ImageView iv_comment = (ImageView) headerView
				.findViewById(R.id.iv_comment);

		iv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentDialog();
			}
		});
		return headerView;
	}

	private int width;
	private int height;

	private Dialog dialog;
	private TextView pingfen;

	private void commentDialog() {
		dialog = new CustomDialog(getActivity(), R.style.dialog_style_default);
		View dialogView = View.inflate(getActivity(), R.layout.comment_dialog,
				null);

		pingfen = (TextView) dialogView.findViewById(R.id.tv_pingfen);

		RatingBar rb_comment_rating = (RatingBar) dialogView
				.findViewById(R.id.rb_comment_rating);

		// The listener writes each rating to pingfen, which holds the label of the most recently
		// built dialog.
		rb_comment_rating.setOnRatingBarChangeListener(new RatingBarChangeListener());

		dialogView.findViewById(R.id.tv_commit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						commitComment();
					}
				});

		dialog.show();

		// Window attributes are set after show(), with width at 90% of the stored screen width;
		// for example, 1080 px gives 972.
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = (int) (width * 0.9);
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);

	}

	protected void commitComment() {

	}

	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Shows the rating as a float followed by 分; for example, 3.5 gives "3.5分".
			pingfen.setText(rating + "分");
		}
	}
}
