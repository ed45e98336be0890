/*
 * Lists VedioDownloadInfo entries by name, in rows split into a full-width left part and a right
 * part whose width is fixed at construction. A click on the right part is passed, with the row's
 * position, to the listener set through setOnRightItemClickListener. setData replaces the list and
 * redraws.
 */
package com.garvavia.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.yycbs.R;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;

import java.util.List;

public class SwipAdapter extends BaseAdapter {
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	private onRightItemClickListener mListener = null;

	private Context mContext;
	private List<VedioDownloadInfo> mList;

	// 右侧item的宽度
	private int mWidth = 0;

	/**
	 * width becomes the right part's LayoutParams width, which is in pixels, so 200 gives every
	 * row a 200-pixel right part.
	 */
	public SwipAdapter(Context context, List<VedioDownloadInfo> list, int width) {
		mContext = context;
		mList = list;
		mWidth = width;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a row and sets both parts' layout params again, so the split never
		// depends on a recycled view.
		View view = View.inflate(mContext, R.layout.down_done_item, null);
		RelativeLayout item_left = (RelativeLayout) view
				.findViewById(R.id.item_left);
		RelativeLayout item_right = (RelativeLayout) view
				.findViewById(R.id.item_right);
		
		TextView vedioName = (TextView) view.findViewById(R.id.vedio_name);
		ImageView playIcon = (ImageView) view.findViewById(R.id.iv_play);
		// 左侧铺满,右侧为指定宽度
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		item_left.setLayoutParams(leftParams);

		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		item_right.setLayoutParams(rightParams);

		// The listener is read when the click happens, not when the row is built, so a listener
		// set after the rows are drawn still gets clicks. With none set, clicks do nothing.
		item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});

		vedioName.setText(mList.get(position).getName());

		return view;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * After this call, the positions passed to the listener index into the new list.
	 */
	public void setData(List<VedioDownloadInfo> downloadInfo) {
		mList = downloadInfo;
		notifyDataSetChanged();
	}
}
