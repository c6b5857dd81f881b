package com.tallavia.calligraphy.bean;

/**
 * 发送验证码请求
 */
public class SendCaptchaDto {
}
