/*
 * Maps the twelve zodiac signs to Integer codes 1 through 12, in order from Aries to Pisces;
 * getValue returns that Integer rather than a Short, getText returns the label and getEnumName the
 * constant name.
 */
package com.tallavia.calligraphy.core;

/**
 * 星座
 *
 */
public enum Star implements ValuedEnum {
	Aries(1, "白羊座"),
	Taurus(2, "金牛座"),
	Gemini(3, "双子座"),
	Cancer(4, "巨蟹座"),
	Leo(5, "狮子座"),
	Virgo(6, "处女座"),
	Libra(7, "天秤座"),
	Scorpio(8, "天蝎座"),
	Sagittarius(9, "射手座"),
	Capricorn(10, "摩羯座"),
	Aquarius(11, "水瓶座"),
	Pisces(12, "双鱼座")
	;

	private Integer val;
	private String name;

	private Star(Integer val, String name) {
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
