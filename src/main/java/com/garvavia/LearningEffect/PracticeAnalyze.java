/*
 * Fragment that fills an ExpandableListView with sample learning results and shows a toast when a
 * child is tapped. onCreateView inflates the layout, then findViews configures the list and init
 * builds the data and attaches a new MyExpandableListViewAdapter. findViews must run first because
 * init uses elPractice.
 */
package com.garvavia.LearningEffect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.List;

public class PracticeAnalyze extends Fragment {
	private View view;
	private Context mContext;
	private ExpandableListView elPractice;
	private MyExpandableListViewAdapter adapter;
	private List<GroupBean> groupList;
	private List<List<ChildBean>> childList;
	private List<ChildBean> item;
	public PracticeAnalyze(){
		// The no-argument form, which the system uses to recreate the fragment, passes a null
		// context; onCreateView replaces it with the activity in every case.
		this(null);
	}
	public PracticeAnalyze(Context context){
		mContext=context;
		groupList=new ArrayList<GroupBean>();
		childList=new ArrayList<List<ChildBean>>();
		item=new ArrayList<ChildBean>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		view=inflater.inflate(R.layout.practiceanalyze_fragment, container, false);
		findViews();
		init();
		return view;
	}
	private void init() {
		// Sample data: three groups, each with one child. The lists are kept across views, so
		// they are emptied first.
		groupList.clear();
		childList.clear();
		for(int i=0;i<3;i++){
			GroupBean gBean=new GroupBean();
			gBean.setCorrectnum("10");
			gBean.setCorrectprecent("20");
			gBean.setName("中药化学");
			gBean.setStatus("1");
			gBean.setTotalitynum("20");
			groupList.add(gBean);
			// each group gets its own child list
			item=new ArrayList<ChildBean>();
			for(int q=0;q<1;q++){
				ChildBean cBean=new ChildBean();
				cBean.setCorrectnum("10");
				cBean.setCorrectprecent("20");
				cBean.setName("中药化学");
				cBean.setStatus("1");
				cBean.setTotalitynum("20");
				item.add(cBean);
			}
			childList.add(item);
		}
		// A new adapter is attached for each view, wrapping the same list objects that were just
		// refilled.
		adapter=new MyExpandableListViewAdapter(mContext, groupList, childList);
		elPractice.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	private void findViews() {
		elPractice=(ExpandableListView) view.findViewById(R.id.el_practice);
		// A cache color hint of 0 is transparent, so the list's background shows through while it
		// scrolls.
		elPractice.setCacheColorHint(0);
		elPractice.setGroupIndicator(null);//设置分组图标为空
		elPractice.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The toast reads group position, then child position, for example "2-0" for the
				// only child of the third group; returning false leaves the click unconsumed.
				Toast.makeText(mContext, groupPosition+"-"+childPosition, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		
	}

	
}
