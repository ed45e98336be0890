/*
 * Serializable holder for seven strings: vedio_map4 plus two groups of m3u8 entries at high, mid
 * and low levels, one group prefixed sub_. Each field has a plain getter and setter, and no field
 * is checked or given a default, so unset entries are null.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

public class VedioTypeBean implements Serializable {
	private String sub_vedio_m3u8_high;
	private String sub_vedio_m3u8_low;
	private String vedio_map4;
	private String vedio_m3u8_high;
	private String vedio_m3u8_low;


	/**
	 * The mid-level fields are declared after the others; their accessors still sit between the
	 * high and low ones.
	 */
	private String vedio_m3u8_mid;
	private String sub_vedio_m3u8_mid;






	public String getSub_vedio_m3u8_high() {
		return sub_vedio_m3u8_high;
	}

	public void setSub_vedio_m3u8_high(String sub_vedio_m3u8_high) {
		this.sub_vedio_m3u8_high = sub_vedio_m3u8_high;
	}

	public String getSub_vedio_m3u8_mid() {
		return sub_vedio_m3u8_mid;
	}

	public void setSub_vedio_m3u8_mid(String sub_vedio_m3u8_mid) {
		this.sub_vedio_m3u8_mid = sub_vedio_m3u8_mid;
	}

	public String getSub_vedio_m3u8_low() {
		return sub_vedio_m3u8_low;
	}

	public void setSub_vedio_m3u8_low(String sub_vedio_m3u8_low) {
		this.sub_vedio_m3u8_low = sub_vedio_m3u8_low;
	}

	public String getVedio_map4() {
		return vedio_map4;
	}

	public void setVedio_map4(String vedio_map4) {
		this.vedio_map4 = vedio_map4;
	}

	public String getVedio_m3u8_high() {
		return vedio_m3u8_high;
	}

	public void setVedio_m3u8_high(String vedio_m3u8_high) {
		this.vedio_m3u8_high = vedio_m3u8_high;
	}

	public String getVedio_m3u8_mid() {
		return vedio_m3u8_mid;
	}

	public void setVedio_m3u8_mid(String vedio_m3u8_mid) {
		this.vedio_m3u8_mid = vedio_m3u8_mid;
	}

	public String getVedio_m3u8_low() {
		return vedio_m3u8_low;
	}

	public void setVedio_m3u8_low(String vedio_m3u8_low) {
		this.vedio_m3u8_low = vedio_m3u8_low;
	}

	/**
	 * Prints only vedio_map4 and the three vedio_m3u8 fields; the three sub_ fields never appear
	 * in this output.
	 */
	@Override
	public String toString() {
		return "VedioTypeBean [vedio_map4=" + vedio_map4 + ", vedio_m3u8_high="
				+ vedio_m3u8_high + ", vedio_m3u8_mid=" + vedio_m3u8_mid
				+ ", vedio_m3u8_low=" + vedio_m3u8_low + "]";
	}
	
	
}
