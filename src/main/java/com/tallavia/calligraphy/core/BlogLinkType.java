/*
 * Separates self-made content (code 0) from external links (code 1); getValue yields the Short
 * code and getEnumName the constant name.
 */
package com.tallavia.calligraphy.core;

public enum  BlogLinkType implements ValuedEnum{
	SELF((short) 0, "自发内容"),
	OUT((short) 1, "外链");

	private Short val;
	private String name;

	private BlogLinkType(Short val, String name) {
		this.val = val;
		this.name = name;
	}

	public Object getValue() {
		return val;
	}

	public String getEnumName() {
		return name();
	}
}
