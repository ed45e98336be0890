/*
 * Serializable holder for one download record. Descriptive fields, the address and the save path
 * are fixed at construction. Position, length and state are the only fields that change:
 * DownloadManage updates them during a download and DownDao.updateInfo writes them back.
 */
package com.garvavia.yycbs.second.down.utils;

import java.io.Serializable;

/**
 * 一条视频下载记录：课程id_用户、标题、课程到期时间、封面__课程名、章节、下载地址、保存路径，
 * 以及已下载字节数、总字节数和下载状态（1 等待 2 下载中 3 暂停 4 出错 5 完成）。
 */
public class VedioDownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String newsAbstract;
	private String newsPic;
	private String subTitle;
	/**
	 * Download URL; DownloadManage keys its maps by it, and DownDao matches rows by it together
	 * with id.
	 */
	private String playpath;
	private String savepath;
	/**
	 * Bytes written so far; DownloadManage keeps it equal to the saved file length, which is where
	 * a download resumes.
	 */
	private long currentposition;
	/**
	 * Total bytes when known; at completion it is set to the number of bytes received.
	 */
	private long vediolength;
	private int downState;

	public VedioDownloadInfo(String id, String name, String newsAbstract,
			String newsPic, String subTitle, String playpath, String savepath,
			long currentposition, long vediolength, int downState) {
		this.id = id;
		this.name = name;
		this.newsAbstract = newsAbstract;
		this.newsPic = newsPic;
		this.subTitle = subTitle;
		this.playpath = playpath;
		this.savepath = savepath;
		this.currentposition = currentposition;
		this.vediolength = vediolength;
		this.downState = downState;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public String getNewsPic() {
		return newsPic;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPlaypath() {
		return playpath;
	}

	public String getSavepath() {
		return savepath;
	}

	public long getCurrentposition() {
		return currentposition;
	}

	public void setCurrentposition(long currentposition) {
		this.currentposition = currentposition;
	}

	public long getVediolength() {
		return vediolength;
	}

	public void setVediolength(long vediolength) {
		this.vediolength = vediolength;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}
}
