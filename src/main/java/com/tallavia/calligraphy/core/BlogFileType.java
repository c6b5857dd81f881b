/*
 * Lists blog attachment kinds (image, audio and video) as short codes 0 to 2; getEnumName returns
 * the constant name, not the label.
 */
package com.tallavia.calligraphy.core;

/**
 * Description 文件类型
 */

public enum BlogFileType implements ValuedEnum{
	IMAGE((short) 0, "图片"),
	AUDIO((short) 1, "音频"),
	VIDEO((short) 2, "视频");

	private Short val;
	private String name;

	private BlogFileType(Short val, String name) {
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
