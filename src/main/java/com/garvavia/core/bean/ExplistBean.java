/*
 * Groups lessons under one chapter name. map is a List despite its name, and it starts empty, so
 * callers can add to getMap() right away.
 */
package com.garvavia.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of the playlist popup: its short title and its lessons (map starts empty).
 */
public class ExplistBean {
	private String shortTitle;
	private List<AssetBean> map = new ArrayList<AssetBean>();
	public String getShortTitle() {
		return shortTitle;
	}
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
	public List<AssetBean> getMap() {
		return map;
	}
	public void setMap(List<AssetBean> map) {
		this.map = map;
	}
}
