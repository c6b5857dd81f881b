/*
 * Lists post kinds with short codes 0 to 7; besides the code and constant name, getName exposes
 * the display label.
 */
package com.tallavia.calligraphy.core;

public enum BlogType implements ValuedEnum{
	COPYBOOK((short)0, "字帖"),
	ARTICLE((short)1, "文章"),
	VIDEO((short)2, "视频"),
	WORKS((short)3, "作品"),
	FEELING((short)4, "说说"),
	COURSE((short)5, "教程"),
	COURSE_CHILD((short)6, "课程视频"),
	GROUP_CUSTOM((short)7, "合集");

	private Short val;
	private String name;

	BlogType(Short val, String name){
		this.val = val;
		this.name = name;
	}

	public Object getValue() {
		return val;
	}

	public String getEnumName() {
		return name();
	}


	public String getName() {
		return name;
	}

	/**
	 * Each constant is a single shared instance, so a new label set here is seen by every caller
	 * for the rest of the process.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
