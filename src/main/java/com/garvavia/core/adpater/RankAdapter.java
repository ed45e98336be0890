/*
 * Binds a list of RankBean entries to rows of an AdapterView. getCount gives the number of rows,
 * and getView fills each row from getItem. A row's layout is inflated and searched only once; its
 * three TextViews are then kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * both steps.
 */
package com.garvavia.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.core.bean.RankBean;
import com.garvavia.yycbs.R;

import java.util.List;

/**
 * 排行榜列表：每行显示名次、用户名和答题数量。列表为null时没有行。
 */
public class RankAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This is the caller's list itself, not a copy, so later changes show only after
	 * notifyDataSetChanged. It may be null; getCount then reports zero rows, so getItem is never
	 * called.
	 */
	private List<RankBean> mRankList;

	public RankAdapter(Context context, List<RankBean> rankList) {
		mContext = context;
		mRankList = rankList;
	}

	@Override
	public int getCount() {
		return mRankList != null ? mRankList.size() : 0;
	}

	@Override
	public RankBean getItem(int position) {
		return mRankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.rank_item, null);
			viewHolder.rankNumber = (TextView) convertView.findViewById(R.id.tv_rank_number);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.num = (TextView) convertView.findViewById(R.id.tv_rank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RankBean bean = getItem(position);
		// The bean fields are Strings, so setText(CharSequence) is the overload used. A numeric
		// field here would select setText(int) and be read as a resource id.
		viewHolder.rankNumber.setText(bean.getRank());
		viewHolder.name.setText(bean.getUserName());
		viewHolder.num.setText(bean.getNum());
		return convertView;
	}

	class ViewHolder {
		TextView rankNumber;// 名次
		TextView name;// 用户名
		TextView num;// 答题数量
	}
}
