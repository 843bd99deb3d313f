/*
 * Builds random strings from the 62 digits and ASCII letters, each character drawn uniformly by
 * one shared java.util.Random.
 */
package com.taldania.open.api.sdk.util;

import java.util.Random;

/**
 * 随机字符串工具
 */
public class RandomUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final Random RANDOM = new Random();

    /**
     * 返回指定长度的随机字母数字串
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Length 0 gives an empty string; a negative length already throws in the StringBuilder
        // constructor.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
