package com.tallavia.calligraphy.bean;

/**
 * 意见反馈
 */
public class Feedback {
}
