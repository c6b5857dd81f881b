/*
 * Lists login client kinds (PC, app and iOS) as short codes 0 to 2; getEnumName returns the
 * constant name.
 */
package com.tallavia.calligraphy.core;

/**
 * Description 登录用户类型
 */

public enum  LoginUserType implements ValuedEnum{
	PC((short) 0, "PC登陆"),
	APP((short) 1, "APP登录"),
	IOS((short) 2, "IOS");

	private Short val;
	private String name;

	LoginUserType(Short val, String name){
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
