/*
 * Both fields are text. status must be compared as the string "-1" with equals, because no number
 * is parsed here.
 */
package com.garvavia.core.bean;

/**
 * Handout of a lesson: status "-1" means there is none, otherwise url is its address.
 */
public class JiangYiBean {
	private String status;
	private String url;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
