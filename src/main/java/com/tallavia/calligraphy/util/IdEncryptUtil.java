package com.tallavia.calligraphy.util;

import java.util.Random;

/**
 * Reversible digit-to-letter encoding of ids with check letters. The layout is one check letter,
 * the shifted id digits, the shift letter, and the remainder letter.
 */
public class IdEncryptUtil {

    /**
     * 加密
     * @param source
     * @return
     */
    public static String encrypt(Long source) {
        //校验位加随机偏移，使结果不易被推测
        long ra1 = source % 9;
        // The shift is 0..8, ra1 is 0..8 and ra3 is 0..5, so each encodes as exactly one letter;
        // decrypt relies on that.
        int ra2 = new Random().nextInt(9);
        long an2 = ra2 % 7;
        long ra3 = (ra1 * an2) % 6;

        // Example: for id 25 with shift 3, ra1 is 7 and ra3 is 21 % 6 = 3, giving "d" + "fi" + "d"
        // + "h" = "dfidh". The output varies with the random shift.
        return longToWord(ra3 + "") + longToWord(source + "", ra2) + longToWord(ra2 + "") + longToWord(ra1 + "");
    }


    /**
     * 解密
     * @param key
     * @return
     */
    public static String decrypt(String key) {
        // Stays null when a check fails or on any exception, including keys shorter than three
        // characters.
        String des = null;
        try {
            String m2 = key.substring(key.length() - 1, key.length());
            long an1 = Long.parseLong(wordToLong(m2));

            String m3 = key.substring(key.length() - 2, key.length() - 1);
            long an2 = Long.parseLong(wordToLong(m3));

            String m4 = key.substring(1, key.length() - 2);
            Long source = Long.parseLong(wordToLong(m4, (int) an2));

            an2 = an2 % 7;

            String m1 = key.substring(0, 1);
            long an3 = Long.parseLong(wordToLong(m1));

            if (an1 == source % 9 && an3 == (an1 * an2) % 6) {
                des = source + "";
            }
        } catch (Exception w) {

        }
        return des;
    }

    private static String longToWord(String str, int r) {
        String result = "";
        char[] chr = str.toCharArray();
        for (char t : chr) {
            // Adds 97 plus the shift to the digit, so '0' maps to 'a' + r.
            char m = (char) (Integer.parseInt(t + "") + 97 + r);
            result += m;
        }
        return result;
    }

    private static String longToWord(String str) {
        String result = "";
        char[] chr = str.toCharArray();
        for (char t : chr) {
            char m = (char) (Integer.parseInt(t + "") + 97);
            result += m;
        }
        return result;
    }

    private static String wordToLong(String str, int r) {
        String result = "";
        char[] chr = str.toCharArray();
        for (char t : chr) {
            int m = t - 97 - r;
            result += m;
        }
        return result;
    }

    private static String wordToLong(String str) {
        String result = "";
        char[] chr = str.toCharArray();
        for (char t : chr) {
            int m = t - 97;
            result += m;
        }
        return result;
    }
}
