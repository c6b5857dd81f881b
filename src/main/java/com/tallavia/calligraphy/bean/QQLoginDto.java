package com.tallavia.calligraphy.bean;

/**
 * QQ登录请求
 */
public class QQLoginDto {
}
