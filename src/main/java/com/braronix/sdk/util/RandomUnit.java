/*
 * Builds random strings drawn from a 62-character alphabet of lowercase letters, uppercase letters
 * and digits, using java.util.Random. Each character is picked independently, so repeats are
 * possible.
 */
package com.braronix.sdk.util;

import java.util.Random;

public class RandomUnit {

    /**
     * 生成随机字符串,随机字符串及生成的字符串大小为参数
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // A length of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 生成随机字符串，随机字符串长度在[min,max)取
     * @param min
     * @param max
     * @return
     */
    public static String getRandomString(int min,int max) {
        String base = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // nextInt(max - min) returns a value from 0 to max-min-1, so min 4 and max 8 gives a
        // length of 4 to 7. If max is not greater than min, nextInt throws
        // IllegalArgumentException.
        int length = new Random().nextInt(max-min)+min;
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
