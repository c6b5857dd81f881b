/*
 * Lists ad channels, each with a short code that getValue returns; getEnumName gives the
 * constant's name, not the label.
 */
package com.tallavia.calligraphy.core;

public enum AdvChannel implements ValuedEnum{
	GDT((short) 0, "广点通"),
	XIAOMI((short) 1, "小米");

	private Short val;
	private String name;

	private AdvChannel(Short val, String name) {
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
