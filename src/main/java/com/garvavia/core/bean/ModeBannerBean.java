/*
 * Holds one banner's thirteen text fields, all null until set. TitleAdapter reads only titleImg
 * for the picture and url for the link opened on tap. Unlike the course beans, it is not
 * Serializable, so it cannot go into an Intent extra as it is.
 */
package com.garvavia.core.bean;

/**
 * One banner of the mock-exam screen: title, image addresses and the link it opens.
 */
public class ModeBannerBean {
	private String author;
	private String channelId;
	private String contentImg;
	private String description;
	private String origin;
	private String releaseDate;
	private String shortTitle;
	private String tagStr;
	private String title;
	private String titleColor;
	/**
	 * Handed unchanged to the ImageLoader in TitleAdapter.instantiateItem, including when it is
	 * null.
	 */
	private String titleImg;
	private String typeImg;
	/**
	 * Put into the "url" extra of the Intent that starts WebViewDetailActivity when the banner is
	 * tapped.
	 */
	private String url;
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getContentImg() {
		return contentImg;
	}
	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public String getTypeImg() {
		return typeImg;
	}
	public void setTypeImg(String typeImg) {
		this.typeImg = typeImg;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
