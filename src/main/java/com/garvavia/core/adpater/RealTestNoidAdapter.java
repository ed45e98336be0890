/*
 * Shows one row per AssetBean, containing only the part of the lesson title picked by splitting
 * the title on "-". Each getView call inflates item_model_test_noid anew and ignores convertView.
 */
package com.garvavia.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.core.bean.AssetBean;
import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.List;

public class RealTestNoidAdapter extends BaseAdapter {
	private Context mContext;
	private List<AssetBean> mList = new ArrayList<AssetBean>();

	public RealTestNoidAdapter(Context context, List<AssetBean> bean) {
		mContext = context;
		// The caller's list replaces the initial empty list, so a null argument makes getCount
		// throw a NullPointerException.
		mList = bean;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position itself, not the AssetBean, so a caller that needs the bean must read
	 * its own list at that index.
	 */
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
		View view = View.inflate(mContext, R.layout.item_model_test_noid, null);
		TextView title = (TextView) view
				.findViewById(R.id.tv_chapter_father_title);
		// Same rule as ModelTestNoidAdapter: "A-B-C" and "-B" show "B", while "A-" and "A" show
		// "A" because split drops trailing empty parts. The title must be non-null.
		String[] split = mList.get(position).getTitle().split("-");
		if(split.length > 1){
			title.setText(mList.get(position).getTitle().split("-")[1] + "");
		}else{
			title.setText(mList.get(position).getTitle().split("-")[0] + "");
		}
		

		return view;
	}

}
