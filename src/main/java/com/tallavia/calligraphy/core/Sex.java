/*
 * Maps the two sexes to primitive short codes 0 and 1; getValue boxes the code, getText returns
 * the label and getEnumName the constant name.
 */
package com.tallavia.calligraphy.core;

/**
 * 性别
 *
 */
public enum Sex implements ValuedEnum {
	MALE((short) 0, "男"), // 男
	FEMALE((short) 1, "女");// 女

	private short val;
	private String name;

	private Sex(short val, String name) {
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

	public String getText() {
		return this.name;
	}


}
