/*
 * Binds a two-level list of learning results to an ExpandableListView: GroupBean rows become
 * headers from groupparent_item and ChildBean rows become children from child_item. mChild is
 * indexed by group position, so it must hold one child list per group, in the same order as
 * mGroup. Each getGroupView and getChildView call reuses a recycled row through its view holder
 * and then refills every text and icon from the beans. The group arrow bitmap is decoded afresh by
 * readBitMap on each call.
 */
package com.garvavia.LearningEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvavia.yycbs.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	
	private Context mContext;
	private List<GroupBean> mGroup;
	private List<List<ChildBean>> mChild;
	
	/**
	 * Keeps the given lists themselves, so later changes to them show after notifyDataSetChanged.
	 */
	public MyExpandableListViewAdapter(Context context,List<GroupBean> grouplist,List<List<ChildBean>> childlist){
		this.mContext=context;
		this.mGroup=grouplist;
		this.mChild=childlist;
	}
	
	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// List.get throws if mChild holds fewer lists than the group position asked for.
		return mChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds reports false, so the list does not rely on
		// them across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	
	/**
	 * Caches a header row's views so that a recycled row skips findViewById; parentKaiguan is the
	 * image swapped on expand and collapse.
	 */
	public class ViewHolderParent{
		private TextView parentName;
		private TextView parentAccountnum;
		private TextView parentAllnumm;
		private TextView parentpercent;
		private RatingBar parentRtb;
		private ImageView parentStatus;
		private ImageView parentKaiguan;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderParent viewHolderParent;
		// A new row is inflated and its holder stored as the view's tag; a recycled row hands its
		// holder back through getTag.
		if(convertView==null){
			viewHolderParent=new ViewHolderParent();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.groupparent_item, parent,false);
			viewHolderParent.parentName=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolderParent.parentAccountnum=(TextView) convertView.findViewById(R.id.accountnum);
			viewHolderParent.parentAllnumm=(TextView) convertView.findViewById(R.id.allnumm);
			viewHolderParent.parentpercent=(TextView) convertView.findViewById(R.id.tv_percent);
			viewHolderParent.parentRtb=(RatingBar) convertView.findViewById(R.id.rtb_xinxin);
			viewHolderParent.parentStatus=(ImageView) convertView.findViewById(R.id.iv_status);
			viewHolderParent.parentKaiguan=(ImageView) convertView.findViewById(R.id.iv_kaiguan);
			convertView.setTag(viewHolderParent);
		}else{
			viewHolderParent=(ViewHolderParent) convertView.getTag();
		}
		// Expanded groups show selectciose and collapsed ones show selectopen; the image is set on
		// every call because a recycled row may still carry the other state.
		if(isExpanded){
			viewHolderParent.parentKaiguan.setImageBitmap(readBitMap(mContext,R.drawable.selectciose));
		}else{
			viewHolderParent.parentKaiguan.setImageBitmap(readBitMap(mContext,R.drawable.selectopen));
		}
		
		
		// Made unfocusable so the rating bar does not take focus away from the group row.
		viewHolderParent.parentRtb.setFocusable(false);
		viewHolderParent.parentName.setText(mGroup.get(groupPosition).getName());
		viewHolderParent.parentAccountnum.setText(mGroup.get(groupPosition).getCorrectnum());
		// Counts are shown as given. For correct "10", total "20" and percent "20", the row reads
		// "10", "/20题" and "20%"; the percentage is not computed here.
		viewHolderParent.parentAllnumm.setText("/"+mGroup.get(groupPosition).getTotalitynum()+"题");
		viewHolderParent.parentpercent.setText(mGroup.get(groupPosition).getCorrectprecent()+"%");
		
		// Only a status of exactly "1" gets the existselect icon; a null status throws here.
		if(mGroup.get(groupPosition).getStatus().equals("1")){
			viewHolderParent.parentStatus.setImageResource(R.drawable.existselect);
		}else{
			viewHolderParent.parentStatus.setImageResource(R.drawable.noexistselect);
		}
		
		return convertView;
	}

	public class ViewHolderChild{
		private TextView childName;
		private TextView childAccountnum;
		private TextView childAllnumm;
		private TextView childpercent;
		private RatingBar childRtb;
		private ImageView childStatus;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild;
		if(convertView==null){
			viewHolderChild=new ViewHolderChild();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.child_item, parent,false);
			viewHolderChild.childName=(TextView) convertView.findViewById(R.id.tv_childname);
			viewHolderChild.childAccountnum=(TextView) convertView.findViewById(R.id.tv_childaccountnum);
			viewHolderChild.childAllnumm=(TextView) convertView.findViewById(R.id.tv_childallnumm);
			viewHolderChild.childpercent=(TextView) convertView.findViewById(R.id.tv_childpercent);
			viewHolderChild.childRtb=(RatingBar) convertView.findViewById(R.id.rtb_childxinxin);
			viewHolderChild.childStatus=(ImageView) convertView.findViewById(R.id.iv_childstatus);
			convertView.setTag(viewHolderChild);
		}else{
			viewHolderChild=(ViewHolderChild) convertView.getTag();
		}
		
		// Every field is rewritten on each call, so a recycled row keeps no values from the child
		// it showed before.
		viewHolderChild.childName.setText(mChild.get(groupPosition).get(childPosition).getName());
		viewHolderChild.childAccountnum.setText(mChild.get(groupPosition).get(childPosition).getCorrectnum());
		viewHolderChild.childAllnumm.setText("/"+mChild.get(groupPosition).get(childPosition).getTotalitynum()+"题");
		viewHolderChild.childpercent.setText(mChild.get(groupPosition).get(childPosition).getCorrectprecent()+"%");
		if(mChild.get(groupPosition).get(childPosition).getStatus().equals("1")){
			viewHolderChild.childStatus.setImageResource(R.drawable.existselect);
		}else{
			viewHolderChild.childStatus.setImageResource(R.drawable.noexistselect);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel and has no alpha; the
	 * purgeable and input-shareable options are hints to older bitmap decoding. A failure while
	 * closing the stream is ignored, and the bitmap is returned either way; it is null if decoding
	 * failed.
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);

		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

}
