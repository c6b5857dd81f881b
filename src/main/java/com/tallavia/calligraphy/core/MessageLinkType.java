/*
 * Lists the targets a message can jump to, with codes 0 to 3; the code is a primitive short, so
 * getValue returns it boxed as a Short.
 */
package com.tallavia.calligraphy.core;

/**
 * Description 消息跳转类型
 */

public enum MessageLinkType implements ValuedEnum{
	NULL((short) 0, "不跳转"),
	BLOG((short) 1, "博客详情"),
	ALBUM((short) 2, "专题详情"),
	USER((short) 3, "用户详情");

	private short val;
	private String name;

	private MessageLinkType(short val, String name) {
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
