/*
 * Lists ad placements, each tagged with a short code from 0 to 3 that getValue returns;
 * getEnumName yields the constant name, such as BANNER_BLOG, rather than the label.
 */
package com.tallavia.calligraphy.core;

/**
 * Description 广告位置
 */

public enum AdvPosition implements ValuedEnum{
	/** 开屏 */
	SPLASH((short) 0, "开屏"),
	/** 图片横幅 */
	BANNER((short) 1, "图片横幅"),
	/** 原生 */
	NATIVE((short) 2, "原生"),
	/** 博客横幅 */
	BANNER_BLOG((short) 3, "博客横幅");

	private Short val;
	private String name;

	private AdvPosition(Short val, String name) {
		this.val = val;
		this.name = name;
	}

	@Override
	public Object getValue() {
		return val;
	}

	@Override
	public String getEnumName() {
		return name();
	}
}
