/*
 * Top-level record of one purchased course: its goodsId, its expiry as text, and the nested
 * CourseContentBean.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

/**
 * One purchased course (<course> of the course XML). endTime is "yyyy-MM-dd HH:mm:ss"; after it the
 * course has expired. Serializable because it is passed as an Intent extra.
 */
public class CourseBean implements Serializable {
	private String goodsId;
	private String endTime;
	/**
	 * This must be Serializable, as CourseContentBean is, because it is written out together with
	 * this bean when the course is put into an Intent.
	 */
	private CourseContentBean content;
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public CourseContentBean getContent() {
		return content;
	}
	public void setContent(CourseContentBean content) {
		this.content = content;
	}
}
