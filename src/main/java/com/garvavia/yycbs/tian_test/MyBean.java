/*
 * Plain holder for one list row: setters store a chapter count, a name and a type, but only the
 * name and type can be read back.
 */
package com.garvavia.yycbs.tian_test;

/**
 * One row of the chapter-exercise demo list: chapter number, name and type.
 */
public class MyBean {
	private int chapter_count;
	private String name;
	private int type;
	public void setChapter_count(int chapter_count) {
		this.chapter_count = chapter_count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
