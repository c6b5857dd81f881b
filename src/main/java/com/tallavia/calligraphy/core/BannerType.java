/*
 * Lists banner target kinds with short codes 0 to 3, where NULL is code 0; getValue returns the
 * Short code and getEnumName the constant name.
 */
package com.tallavia.calligraphy.core;

/**
 * Description 横幅类型
 */
public enum BannerType implements ValuedEnum{
	NULL((short) 0, "不跳转"),
	BLOG((short) 1, "帖子"),
	LINK((short) 2, "链接"),
	WRITER((short) 3, "书法家");

	private Short val;
	private String name;

	private BannerType(Short val, String name) {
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
