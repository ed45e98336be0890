/*
 * Holds msg only. Compare it as the text "true"; a null msg never matches.
 */
package com.garvavia.core.bean;

/**
 * Reply to a watch-record upload; msg "true" means it was stored.
 */
public class VedioRecorderBean {
	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
