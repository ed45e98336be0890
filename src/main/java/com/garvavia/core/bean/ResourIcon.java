/*
 * Pairs an int icon value with a name string; until the setters are called, the int stays 0 and
 * the name stays null.
 */
package com.garvavia.core.bean;

public class ResourIcon {
	private int resourIcon;
	private String name;

	public int getResourIcon() {
		return resourIcon;
	}

	public void setResourIcon(int resourIcon) {
		this.resourIcon = resourIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
