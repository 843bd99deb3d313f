package com.taldania.open.api.sdk.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0 时返回 true
     *
     * @param value
     * @return
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * 返回字符串的长度, ASCII 字符计 1, 其他字符计 2
     *
     * @param value
     * @return
     */
    public static int lengthCaseSbs(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
