package com.tallavia.calligraphy.core;

/**
 *
 * <p>
 * 一个增加value of主键的枚举类封装
 * </p>
 *
 */
public interface ValuedEnum {
	/**
	 * 获取value
	 * 
	 */
	public Object getValue();

	/**
	 * Implementations return name(), the constant name, not the display label.
	 */
	public String getEnumName();

}
