/*
 * Holds a message, a status string and a list of TestItemBean entries, all replaceable through
 * setters. The list is stored and returned as the same reference, so changes a caller makes
 * through it are seen by the bean.
 */
package com.garvavia.core.bean;

import java.util.List;

public class TestBankBean {
	private String msg;
	private List<TestItemBean> testItemBean;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<TestItemBean> getTestItemBean() {
		return testItemBean;
	}
	
	public void setTestItemBean(List<TestItemBean> testItemBean) {
		this.testItemBean = testItemBean;
	}
	
	private String status;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Prints the list through its own toString, which calls TestItemBean.toString for each entry.
	 */
	@Override
	public String toString() {
		return "TestBankBean [msg=" + msg + ", testItemBean=" + testItemBean
				+ ", status=" + status + "]";
	}
	

}
