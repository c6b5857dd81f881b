package com.tallavia.calligraphy.bean;

/**
 * 忘记密码验证请求
 */
public class ForgetValidateRequestDto {
}
