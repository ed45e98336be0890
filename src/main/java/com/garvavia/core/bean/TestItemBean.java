/*
 * Serializable holder for five string values named correct, answered, total, examid and righted,
 * each with a plain getter and setter. No parsing or arithmetic is done here, so no relation
 * between the counts is checked by this class.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

public class TestItemBean implements Serializable {
	private String correct;
	private String answered;
	private String total;
	private String examid;
	private String righted;






	public String getCorrect() {
		return correct;
	}
	public void setCorrect(String correct) {
		this.correct = correct;
	}
	public String getAnswered() {
		return answered;
	}
	public void setAnswered(String answered) {
		this.answered = answered;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getExamid() {
		return examid;
	}
	public void setExamid(String examid) {
		this.examid = examid;
	}
	public String getRighted() {
		return righted;
	}
	public void setRighted(String righted) {
		this.righted = righted;
	}
	/**
	 * Prints all five fields in declaration order; unset fields show as null.
	 */
	@Override
	public String toString() {
		return "TestItemBean [correct=" + correct + ", answered=" + answered
				+ ", total=" + total + ", examid=" + examid + ", righted="
				+ righted + "]";
	}

	
}
