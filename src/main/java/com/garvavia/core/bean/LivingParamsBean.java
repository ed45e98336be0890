/*
 * Groups the seven text values needed to join a live class, so that they travel as one Intent
 * extra. All of them are null until set. Every field is a String, so the bean serializes without
 * extra work. A field of a non-serializable type would make putting the bean into an Intent fail.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

/**
 * Parameters to join a live class: room, user, command, nickname, join key, server host and title.
 * Serializable because it is passed as an Intent extra.
 */
public class LivingParamsBean implements Serializable {
	private String classId;
	private String uid;
	private String command;
	private String nikename;
	private String key;
	private String host;
	private String title;
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
