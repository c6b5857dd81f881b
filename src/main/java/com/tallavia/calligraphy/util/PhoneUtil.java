/*
 * Reads the device's own line number from TelephonyManager and checks whether a string is a plain
 * 11-digit phone number.
 */
package com.tallavia.calligraphy.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    public static String getNativePhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The line number can be null or empty when the SIM does not provide it.
        return telephonyManager.getLine1Number();
    }
    /**
     * 检查手机号是否合法
     * @param phone
     * @return
     */
    public static boolean isPhoneNumber(String phone){
        // Used with matches(), the pattern only accepts a string of exactly 11 digits:
        // "12345678901" passes, while "+8612345678901" or a number with spaces fails.
        Pattern p=Pattern.compile("\\d{11}$");//正则表达式
        Matcher m=p.matcher(phone);
        //该方法判断整个字符串是否和正则表达式匹配
        // 也就是说该方法不会对字符串进行分割动作，
        //而是要求整个字符串都要匹配正则表达式才返回true.
        return m.matches();
    }
}
