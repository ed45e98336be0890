/*
 * Plain holder for one lesson's ten text fields, all null until the parser's setters run; it holds
 * no logic. Every field is a String, so serializing it needs no extra work, and neither does
 * serializing the CourseBean that nests it. A new field of a non-serializable type would make that
 * serialization fail.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

/**
 * One lesson of a course (<asset> of the course XML). url is the address of the lesson's quality XML,
 * mediaPath its download address, shortTitle the chapter it belongs to. Serializable because it travels
 * inside CourseBean as an Intent extra.
 */
public class AssetBean implements Serializable {
	private String id;
	/**
	 * RealTestNoidAdapter splits this on "-" to build its row text, so the title must be non-null
	 * before a list holding this bean is shown.
	 */
	private String title;
	private String author;
	private String url;
	private String shortTitle;
	private String tagStr;
	private String description;
	private String mediaPath;
	private String director;
	private String videoType;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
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
	public String getMediaPath() {
		return mediaPath;
	}
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
}
