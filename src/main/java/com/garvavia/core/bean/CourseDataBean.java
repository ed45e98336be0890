/*
 * Serializable holder for seven course values, all kept as strings, each read and written through
 * a plain getter and setter with no checks or conversion. Nothing here parses the values, so any
 * numeric meaning, such as a rate or a time, has to be handled by callers. toString lists every
 * field by name, which is useful for logging or debugging.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it, and older serialized instances then fail to deserialize.
 */
public class CourseDataBean implements Serializable {
	private String accumulative_land;
	private String completeclass;
	private String continuous_landing;
	private String examtime;
	private String finishingrate;
	private String sumtime;
	private String totalclass;
	public String getAccumulative_land() {
		return accumulative_land;
	}
	public void setAccumulative_land(String accumulative_land) {
		this.accumulative_land = accumulative_land;
	}
	public String getCompleteclass() {
		return completeclass;
	}
	public void setCompleteclass(String completeclass) {
		this.completeclass = completeclass;
	}
	public String getContinuous_landing() {
		return continuous_landing;
	}
	public void setContinuous_landing(String continuous_landing) {
		this.continuous_landing = continuous_landing;
	}
	public String getExamtime() {
		return examtime;
	}
	public void setExamtime(String examtime) {
		this.examtime = examtime;
	}
	public String getFinishingrate() {
		return finishingrate;
	}
	public void setFinishingrate(String finishingrate) {
		this.finishingrate = finishingrate;
	}
	public String getSumtime() {
		return sumtime;
	}
	public void setSumtime(String sumtime) {
		this.sumtime = sumtime;
	}
	public String getTotalclass() {
		return totalclass;
	}
	public void setTotalclass(String totalclass) {
		this.totalclass = totalclass;
	}
	@Override
	public String toString() {
		return "CourseDataBean [accumulative_land=" + accumulative_land
				+ ", completeclass=" + completeclass + ", continuous_landing="
				+ continuous_landing + ", examtime=" + examtime
				+ ", finishingrate=" + finishingrate + ", sumtime=" + sumtime
				+ ", totalclass=" + totalclass + "]";
	}
	
	
}
