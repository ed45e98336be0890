/*
 * Supplies the six fixed entries of the question-bank home page, each a label with an icon,
 * inflating a new view for every position. initdata fills the labels once in the constructor, and
 * getView pairs each label with the icon at the same index.
 */
package com.garvavia.core.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页面
 */
@SuppressLint("ViewHolder") public class QuestionAdpater extends BaseAdapter{
	private Context context ;
	private List<String> labels=new ArrayList<String>();
	/**
	 * Icons are matched to labels by index, so both must keep the same order and length. getCount
	 * follows labels, so a seventh label without a seventh icon would go out of bounds in getView.
	 */
	private int[] icons={R.drawable.tiku_suibianlianlian,
			R.drawable.tiku_zhangjielianxi,R.drawable.tiku_monikaochang,
			R.drawable.tiku_zaixinajingsai,R.drawable.ic_fast_rember,
			R.drawable.tiku_shoucang};
	
	public QuestionAdpater(Context contexts){
		this.context=contexts;
		initdata();
	}
	
	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}
	
	/**
	 * 初始化数据
	 */
	private void initdata(){
		labels.add("随便练练");
		labels.add("章节随机练");
		labels.add("模拟考场");
		labels.add("每日一练");
		labels.add("快速背题");
		labels.add("错题与收藏");
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.iconleft, null);
		ImageView img = (ImageView) view.findViewById(R.id.icon_image);
		TextView text = (TextView) view.findViewById(R.id.icon_text);
		text.setText(labels.get(position));
		img.setBackgroundResource(icons[position]);
		return view;
	}

}
