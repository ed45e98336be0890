/*
 * Holds every field of a course's content element as text, plus the cdns strings and the lesson
 * list. Only assets has an initial value; every other field, cdns included, is null until its
 * setter runs.
 */
package com.garvavia.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The course proper (<content> of a <course>). Each cdns entry is "<base url>-<line>-<token kind>";
 * assets are the lessons, empty until the parser sets them.
 */
public class CourseContentBean implements Serializable {
	private String id;
	private String examId;
	private String questionId;
	private String channelId;
	private String channelName;
	private String title;
	private String shortTitle;
	private String tagStr;
	private String description;
	private String author;
	private String mediaPath;
	private String txt;
	private String typeImg;
	private String titleImg;
	private String contentImg;
	private String time;
	/**
	 * Null until setCdns is called. Each entry is plain text, so choosing a line means splitting
	 * it. The List object must itself be Serializable, as ArrayList is, or writing the course into
	 * an Intent fails.
	 */
	private List<String> cdns;
	/**
	 * Starts as its own empty ArrayList, so getAssets returns null only after setAssets(null).
	 * Adding lessons to one bean never affects another.
	 */
	private List<AssetBean> assets = new ArrayList<AssetBean>();
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShortTitle() {
		return shortTitle;
	}
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
	public String getTagStr() {
		return tagStr;
	}
	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getMediaPath() {
		return mediaPath;
	}
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public String getTypeImg() {
		return typeImg;
	}
	public void setTypeImg(String typeImg) {
		this.typeImg = typeImg;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public String getContentImg() {
		return contentImg;
	}
	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public List<String> getCdns() {
		return cdns;
	}
	public void setCdns(List<String> cdns) {
		this.cdns = cdns;
	}
	public List<AssetBean> getAssets() {
		// Returns the live list, so adding to it changes this bean.
		return assets;
	}
	/**
	 * Stores the caller's list object as it is, without copying, so later changes to that list
	 * appear here.
	 */
	public void setAssets(List<AssetBean> assets) {
		this.assets = assets;
	}
}
