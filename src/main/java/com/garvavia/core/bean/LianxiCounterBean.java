/*
 * Both values are text. count must be parsed before any summing, and examid pairs the count with
 * its bank.
 */
package com.garvavia.core.bean;

/**
 * Number of questions answered today in one question bank.
 */
public class LianxiCounterBean {
	private String count;
	private String examid;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getExamid() {
		return examid;
	}
	public void setExamid(String examid) {
		this.examid = examid;
	}
}
