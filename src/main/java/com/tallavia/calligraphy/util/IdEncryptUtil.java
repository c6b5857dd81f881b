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
        long remainder = source % 9;
        // The shift is 0..8, remainder is 0..8 and check is 0..5, so each encodes as exactly one
        // letter; decrypt relies on that.
        int shift = new Random().nextInt(9);
        long shiftMod = shift % 7;
        long check = (remainder * shiftMod) % 6;

        // Example: for id 25 with shift 3, remainder is 7 and check is 21 % 6 = 3, giving "d" + "fi"
        // + "d" + "h" = "dfidh". The output varies with the random shift.
        return longToWord(check + "") + longToWord(source + "", shift) + longToWord(shift + "") + longToWord(remainder + "");
    }


    /**
     * 解密
     * @param key
     * @return
     */
    public static String decrypt(String key) {
        // Stays null when a check fails or on any exception, including keys shorter than three
        // characters.
        String id = null;
        try {
            String remainderLetter = key.substring(key.length() - 1, key.length());
            long remainder = Long.parseLong(wordToLong(remainderLetter));

            String shiftLetter = key.substring(key.length() - 2, key.length() - 1);
            long shift = Long.parseLong(wordToLong(shiftLetter));

            String idLetters = key.substring(1, key.length() - 2);
            Long source = Long.parseLong(wordToLong(idLetters, (int) shift));

            shift = shift % 7;

            String checkLetter = key.substring(0, 1);
            long check = Long.parseLong(wordToLong(checkLetter));

            if (remainder == source % 9 && check == (remainder * shift) % 6) {
                id = source + "";
            }
        } catch (Exception e) {

        }
        return id;
    }

    private static String longToWord(String str, int shift) {
        String result = "";
        char[] chr = str.toCharArray();
        for (char t : chr) {
            // Adds 97 plus the shift to the digit, so '0' maps to 'a' + shift.
            char m = (char) (Integer.parseInt(t + "") + 97 + shift);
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

    private static String wordToLong(String str, int shift) {
        String result = "";
        char[] chr = str.toCharArray();
        for (char t : chr) {
            int m = t - 97 - shift;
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
