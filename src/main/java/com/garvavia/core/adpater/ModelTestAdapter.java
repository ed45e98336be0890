/*
 * Lists course entries, each row showing the content's title, a count of its assets and a title
 * image loaded through ImageLoader. Rows are recycled through a ViewHolder stored in the view's
 * tag. A null list counts as zero rows.
 */
package com.garvavia.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.core.bean.CourseBean;
import com.garvavia.untils.ImageLoader;
import com.garvavia.yycbs.R;

import java.util.List;

public class ModelTestAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<CourseBean> mCourseBeanList;
	private ImageLoader loader;
	
	public ModelTestAdapter(Context context,List<CourseBean> beanList) {
		mContext = context;
		mCourseBeanList = beanList;
		loader=new ImageLoader(mContext);
	}
	
	@Override
	public int getCount() {
		return mCourseBeanList != null ? mCourseBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the CourseBean, so callers that need the bean look it
		// up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// On first use a row is inflated and its three views are cached in the tag. Recycled rows
		// reuse them, so every branch below must reset all three views or old data shows through.
		if (convertView == null){
			viewHolder = new ViewHolder();
		
			convertView = View.inflate(mContext, R.layout.item_model_test, null);
			viewHolder.classTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.classCounter = (TextView) convertView.findViewById(R.id.tv_model_test_counter);
			viewHolder.classIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Rows with null content show an empty title, counter and icon. The counter uses the asset
		// list size, so 12 assets show "共12套试题".
		if(mCourseBeanList.get(position).getContent() !=null&& !"".equals(mCourseBeanList.get(position).getContent())){
			viewHolder.classTitle.setText(""+mCourseBeanList.get(position).getContent().getTitle());
			viewHolder.classCounter.setText("共"+mCourseBeanList.get(position).getContent().getAssets().size()+"套试题");
			loader.DisplayImage(mCourseBeanList.get(position).getContent().getTitleImg(), viewHolder.classIcon);
		}else{
			viewHolder.classTitle.setText("");
			viewHolder.classCounter.setText("");
			// The drawable is cleared so that a recycled row does not keep the image of the bean
			// it last showed.
			loader.DisplayImage(null, viewHolder.classIcon);
			viewHolder.classIcon.setImageDrawable(null);
		}
		return convertView;
	}
	
	public class ViewHolder{
		
		private ImageView classIcon;//左侧的章节图片
		private TextView classTitle;//右侧的章节标题
		private TextView classCounter;
	}

}
