/*
 * count is text and needs parsing before any numeric test, such as whether it is above zero.
 */
package com.garvavia.core.bean;

/**
 * Unread messages: count is their number as text.
 */
public class MessageBean {
	private String result;
	private String count;
	public void setResult(String result) {
		this.result = result;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
