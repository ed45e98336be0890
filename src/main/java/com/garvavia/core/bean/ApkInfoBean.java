/*
 * Holds the parsed fields of one update check as text, the version included.
 */
package com.garvavia.core.bean;

/**
 * Update information from the update XML (<updateInfo>). version_in is the numeric versionCode of the
 * newest build, url the address of its APK, description the text of the update dialog.
 */
public class ApkInfoBean {
	/**
	 * Numeric text. Comparing it with an int versionCode needs Integer.parseInt, which throws on
	 * text that is not digits.
	 */
	private String version_in;
	private String version_out;
	private String url;
	private String description;
	public String getVersion_in() {
		return version_in;
	}
	public void setVersion_in(String version_in) {
		this.version_in = version_in;
	}
	public void setVersion_out(String version_out) {
		this.version_out = version_out;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
