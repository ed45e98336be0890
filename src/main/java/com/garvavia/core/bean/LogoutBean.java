/*
 * Two text fields, null until set. A check for "退出成功" must use exact string equality, and a null
 * msg never matches.
 */
package com.garvavia.core.bean;

/**
 * Reply to a logout; msg "退出成功" means the session has ended.
 */
public class LogoutBean {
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
