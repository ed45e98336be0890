/*
 * Fragment that lists strings: onCreateView inflates its layout and binds the ListView to an
 * ArrayAdapter backed by mWrongList, one row per string.
 */
package com.garvavia.yycbs.tian_test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvavia.yycbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题题库：错题列表，每行一道错题
 */
@SuppressLint("ValidFragment")
public class WrongFragment extends Fragment {

	private Context mContext;
	/**
	 * The adapter reads its rows straight from this list.
	 */
	private List<String> mWrongList = new ArrayList<String>();

	public WrongFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with the Context given to the constructor and no parent view.
		View view = View.inflate(mContext, R.layout.fragment_wrong, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_wrong_collection);
		listView.setAdapter(new ArrayAdapter<String>(mContext,
				R.layout.fragment_wrong_item, mWrongList));
		return view;
	}
}
