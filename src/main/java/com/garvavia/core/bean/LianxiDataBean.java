/*
 * Wraps the reply's msg and status text together with the list of per-bank counters.
 */
package com.garvavia.core.bean;

import java.util.List;

/**
 * Today's answered questions, one LianxiCounterBean per question bank (the list is named count).
 */
public class LianxiDataBean {
	private String msg;
	private String status;
	/**
	 * Null until setCount is called, so readers must check for null before iterating.
	 */
	private List<LianxiCounterBean> count;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<LianxiCounterBean> getCount() {
		return count;
	}
	public void setCount(List<LianxiCounterBean> count) {
		this.count = count;
	}
}
