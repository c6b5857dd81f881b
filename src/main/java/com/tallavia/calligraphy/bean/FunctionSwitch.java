package com.tallavia.calligraphy.bean;

/**
 * 功能开关
 */
public class FunctionSwitch {
}
