/*
 * Holds the two text fields of that reply, both null until the parser sets them. loginTime is kept
 * as received and is not parsed.
 */
package com.garvavia.core.bean;

/**
 * Reply to an SMS-code request. On success msg holds the code that was sent, otherwise an error text.
 */
public class CheckCodeBean {
	private String loginTime;
	private String msg;
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
