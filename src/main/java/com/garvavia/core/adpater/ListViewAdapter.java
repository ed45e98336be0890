/*
 * Shows a list of video downloads, one row per VedioDownloadInfo, with a name, a status label, a
 * megabyte counter and a progress bar. getView builds rows from the adapter's own list, while
 * refreshView redraws one visible row from the record DownloadManage keeps for the same play path.
 * Between startObser and stopObser the adapter is registered with DownloadManage, and each state
 * or progress callback goes through refreshHolder, which posts to the UI thread, matches rows by
 * play path and calls refreshView. The list is shared state: setData and the state-5 branch of
 * refreshView both replace it and call notifyDataSetChanged.
 */
package com.garvavia.core.adpater;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavia.yycbs.R;
import com.garvavia.yycbs.second.down.DownloadManage;
import com.garvavia.yycbs.second.down.op.DownDao;
import com.garvavia.yycbs.second.down.utils.VedioDownloadInfo;
import com.garvavia.yycbs.swipe.SwipeMenuListView;

import java.text.DecimalFormat;
import java.util.List;

public class ListViewAdapter extends BaseAdapter implements DownloadManage.DownloadObser {
	/**
	 * 下载完成的广播
	 */
	public static final String DONE_ACTION="jwzt.vedio.down.done";
	private List<VedioDownloadInfo> mAppInfos;
	private SwipeMenuListView mListView;
	/**
	 * Two-decimal format used by getDownloadPerSize, so 1.5 megabytes prints as 1.50.
	 */
	private static final DecimalFormat DF = new DecimalFormat("0.00");

	private FragmentActivity mContext;

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	private onRightItemClickListener mListener = null;
	private DownDao dao;

	
	public ListViewAdapter(FragmentActivity context, List<VedioDownloadInfo> mAppInfos,SwipeMenuListView swipeMenuListView) {

		this.mAppInfos = mAppInfos;
		this.mContext = context;
		this.mListView=swipeMenuListView;
		// The DAO is read only in the state-5 branch of refreshView, where it reloads the list.
		dao=new DownDao(mContext);
	}

	@Override
	public int getCount() {
		return mAppInfos.size();
	}

	@Override
	public VedioDownloadInfo getItem(int position) {
		return mAppInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int pro = 0;
		String downloadProgress=null;
		// A new row is inflated on every call and convertView is ignored. refreshView finds these
		// same child views again by id, so the ids here and there must stay in step.
		View itemView = View.inflate(mContext,R.layout.fragment_down_detial_item,null);
		TextView tvName = (TextView) itemView.findViewById(R.id.tv_down_item);
		TextView tvDownloadPerSize = (TextView) itemView.findViewById(R.id.tv_down_size);
		TextView tvState = (TextView) itemView.findViewById(R.id.tv_state);
		ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pb_down_progress);
		tvName.setText(mAppInfos.get(position).getName());
		long progress = mAppInfos.get(position).getCurrentposition();
		long vedioLength = mAppInfos.get(position).getVediolength();

		// Both percentages are computed only when the length is known, which avoids dividing by
		// zero. For example, 52428800 of 104857600 bytes gives 50 and "50.00M/100.00M". With a
		// length of 0 the bar stays at 0 and the size text stays null.
		if(vedioLength!=0){
			pro = (int) (mAppInfos.get(position).getCurrentposition() * 100/ mAppInfos.get(position).getVediolength()); 
			downloadProgress=getDownloadPerSize(progress, vedioLength);
		}
		int downPercent;
		if(vedioLength!=0){
			downPercent = (int) (100*progress / vedioLength);
		}else{
			downPercent=0;
		}
		
		// States 0 to 4 set the label: 0 and 1 are waiting texts, 2 is the percent, 3 is paused
		// and 4 is error. Any other state, 5 included, leaves the layout's default texts and
		// progress.
		switch (mAppInfos.get(position).getDownState()) {
		case 0:
			tvDownloadPerSize.setText("请稍等");
			if(downloadProgress==null||"".equals(downloadProgress)){
				tvState.setText("");
			}else{
				tvState.setText(downloadProgress+"");
			}
			progressBar.setProgress(pro);
			break;
		case 1:
			tvDownloadPerSize.setText("等待中");
			if(downloadProgress==null||"".equals(downloadProgress)){
				tvState.setText("");
			}else{
				tvState.setText(downloadProgress+"");
			}
			progressBar.setProgress(pro);
			break;
		case 2:
			tvDownloadPerSize.setText(downPercent+"%");
			tvState.setText(downloadProgress==null?"":downloadProgress);
			progressBar.setProgress(pro);
			break;
		case 3:
			tvDownloadPerSize.setText("暂停");
			if(downloadProgress==null||"".equals(downloadProgress)){
				tvState.setText("");
			}else{
				tvState.setText(downloadProgress+"");
			}
			progressBar.setProgress(pro);
			break;
		case 4:
			tvDownloadPerSize.setText("出错了");
			if(downloadProgress==null||"".equals(downloadProgress)){
				tvState.setText("");
			}else{
				tvState.setText(downloadProgress+"");
			}
			progressBar.setProgress(pro);
			break;
		}

		return itemView;
	}
	/**
	 * 刷新指定position
	 * 
	 * @param position
	 */
	public void refreshView(int position) {
		int pro=0;
		String downloadProgress=null;
		int downPercent=0;
//		获得下载Manager内中保存的下载视频信息，通过视频的播放地址和pisiton来获取
		VedioDownloadInfo info=DownloadManage.getInstance().getDownloadInfo(mAppInfos.get(position).getPlaypath());
		int state;
		// When the manager has no record for this play path, the row is drawn as state 0, with no
		// size text and an empty bar.
		if(info==null){
			state=0;
		}else{
			state=info.getDownState();
			long progress = info.getCurrentposition();
			long vedioLength =info.getVediolength();
			if(vedioLength!=0){
				pro = (int) (info.getCurrentposition() * 100/ info.getVediolength()); 
				downloadProgress=getDownloadPerSize(progress, vedioLength);
			}
			if(vedioLength!=0){
				downPercent = (int) (100*progress / vedioLength);
			}else{
				downPercent=0;
			}
			System.out.println(state+"<---------------------------------------");
		}
		// 第一个可见的位置
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		// 最后一个可见的位置
		int lastVisiblePosition = mListView.getLastVisiblePosition();

		// 在看见范畴内才需要重绘, 不可见的范畴， 会在下次调用getview的时候自动绘制
		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
			// Children are indexed from the first visible row, so position 7 with first visible 5
			// is child 2. The values drawn here come from the manager's record, while getView
			// draws from mAppInfos.
			View view = mListView.getChildAt(position - firstVisiblePosition);
			TextView	tvName = (TextView) view.findViewById(R.id.tv_down_item);
			TextView	tvDownloadPerSize = (TextView) view.findViewById(R.id.tv_down_size);
			TextView	tvState = (TextView) view.findViewById(R.id.tv_state);
			ProgressBar	progressBar = (ProgressBar) view.findViewById(R.id.pb_down_progress);
			tvName.setText(mAppInfos.get(position).getName());
			switch (state) {
			case 0:
				tvDownloadPerSize.setText("请稍等");
				if(downloadProgress==null||"".equals(downloadProgress)){
					tvState.setText("");
				}else{
					tvState.setText(downloadProgress+"");
				}
				progressBar.setProgress(pro);
				break;
			case 1:
				tvDownloadPerSize.setText("等待中");
				if(downloadProgress==null||"".equals(downloadProgress)){
					tvState.setText("");
				}else{
					tvState.setText(downloadProgress+"");
				}
				progressBar.setProgress(pro);
				break;
			case 2:
				tvDownloadPerSize.setText(downPercent+"%");
				if(downloadProgress==null||"".equals(downloadProgress)){
					tvState.setText("");
				}else{
					tvState.setText(downloadProgress+"");
				}
				progressBar.setProgress(pro);
				break;
			case 3:
				tvDownloadPerSize.setText("暂停");
				if(downloadProgress==null||"".equals(downloadProgress)){
					tvState.setText("");
				}else{
					tvState.setText(downloadProgress+"");
				}
				progressBar.setProgress(pro);
				break;
			case 4:
				tvDownloadPerSize.setText("出错了");
				// The error state clears the size text here, while getView still shows it for
				// state 4.
				tvState.setText("");
				progressBar.setProgress(pro);
				break;
			// State 5 replaces the whole list with the rows the DAO holds in any other state (the
			// unfinished ones), refreshes, and broadcasts DONE_ACTION. Positions in mAppInfos shift
			// after this.
			case 5:
				//获取数据库数据
				mAppInfos=dao.getInfosAsState(5);
				notifyDataSetChanged();
				Intent intent=new Intent(DONE_ACTION);
				mContext.sendBroadcast(intent);
				break;
			}
		}
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public void setData(List<VedioDownloadInfo> downloadInfo) {
		mAppInfos = downloadInfo;
		notifyDataSetChanged();
	}

	/**
	 * Registration stays in place until stopObser removes it. While registered,
	 * onDownloadStateChanged and onDownloadProgressChanged both lead to refreshHolder.
	 */
	public void startObser() {
//		注册监听
		DownloadManage.getInstance().registDownloadObser(this);
	}

	public void stopObser() {
		DownloadManage.getInstance().unregistDownloadObser(this);
	}

	public final class ViewHolder {
		public TextView tvName, tvDownloadPerSize,tvState;
		public LinearLayout itemView;
		public ProgressBar progressBar;
	}

	/**
	 * 下载状态改变,刷新页面
	 */
	@Override
	public void onDownloadStateChanged(VedioDownloadInfo info) {
		refreshHolder(info);
	}

	/**
	 * 下载进度改变,刷新页面
	 */
	@Override
	public void onDownloadProgressChanged(VedioDownloadInfo info) {
		refreshHolder(info);
	}

	private void refreshHolder(final VedioDownloadInfo info){
		// The scan and redraw are posted with runOnUiThread because refreshView touches views.
		// Every row whose play path equals the info's is refreshed, so duplicate paths each
		// redraw.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mAppInfos is read each time the loop runs. If refreshView replaces the list in
				// state 5, the remaining iterations scan the new list.
				for(int i=0;i<mAppInfos.size();i++){
					if(mAppInfos.get(i).getPlaypath().equals(info.getPlaypath())){
						refreshView(i);
					}
				}
			}
		});
	}
	//	计算下载的视频大小
	private String getDownloadPerSize(long pro,long len){
		// Bytes become megabytes by dividing by 1024 twice as a float. For example, 1572864 of
		// 3145728 bytes gives "1.50M/3.00M".
		StringBuffer sb = new StringBuffer();
		sb.append(DF.format((float)pro/1024/1024)+"M").append("/")
		.append(DF.format((float)len / 1024 / 1024) + "M");
		return sb.toString();
	}
}
