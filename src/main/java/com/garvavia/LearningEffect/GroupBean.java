/*
 * Holds one group header's display values, the same five strings as ChildBean.
 * MyExpandableListViewAdapter shows the name and counts as given, appends "%" to the percentage,
 * and picks the status icon by whether status equals "1", so status must not be null.
 */
package com.garvavia.LearningEffect;

public class GroupBean {

	private String name;
	private String correctnum;
	private String totalitynum;
	private String correctprecent;
	private String status;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCorrectnum() {
		return correctnum;
	}
	public void setCorrectnum(String correctnum) {
		this.correctnum = correctnum;
	}
	public String getTotalitynum() {
		return totalitynum;
	}
	public void setTotalitynum(String totalitynum) {
		this.totalitynum = totalitynum;
	}
	public String getCorrectprecent() {
		return correctprecent;
	}
	public void setCorrectprecent(String correctprecent) {
		this.correctprecent = correctprecent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
