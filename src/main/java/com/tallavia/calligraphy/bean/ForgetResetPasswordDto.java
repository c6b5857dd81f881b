package com.tallavia.calligraphy.bean;

/**
 * 忘记密码重置请求
 */
public class ForgetResetPasswordDto {
}
