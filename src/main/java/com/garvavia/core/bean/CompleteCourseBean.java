/*
 * Holds two raw strings from the server. completed must be parsed into an int before any
 * arithmetic, and contents is not parsed here.
 */
package com.garvavia.core.bean;

/**
 * Completed lessons of a course: completed is their number as text, contents the raw list.
 */
public class CompleteCourseBean {
	private String completed;
	private String contents;
	public String getCompleted() {
		return completed;
	}
	public void setCompleted(String completed) {
		this.completed = completed;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
}
