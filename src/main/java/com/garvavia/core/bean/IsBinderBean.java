/*
 * Holds only msg, the reply's single text field, null until set.
 */
package com.garvavia.core.bean;

/**
 * Reply to the account-binding query.
 */
public class IsBinderBean {
	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
