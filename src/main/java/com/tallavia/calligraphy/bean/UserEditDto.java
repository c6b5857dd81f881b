package com.tallavia.calligraphy.bean;

/**
 * 用户编辑请求
 */
public class UserEditDto {
}
