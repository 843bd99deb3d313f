/*
 * Derives a 32-character upper-case hex signature from a secret and a parameter map. Equal entries
 * give the same result whatever order they were inserted in.
 */
package com.taldania.open.api.sdk.util;

import com.taldania.open.api.sdk.exception.ApiException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名工具
 */
public class SignUtil {

    /**
     * 参数按 key 排序后拼接 key 和 value, 前后各加 secret, 取 UTF-8 字节的 MD5, 大写十六进制
     *
     * @param secret
     * @param params
     * @return
     */
    public static String buildSign(String secret, StringHashMap params) throws ApiException {
        StringBuilder sb = new StringBuilder(secret);
        // TreeMap sorts keys in natural String order, removing any dependence on HashMap iteration
        // order; for example, secret S and {b=2, a=1} produce the text Sa1b2S before hashing.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff maps the signed byte onto 0..255, so %02X prints exactly two digits,
                // for example -1 gives FF.
                sign.append(String.format("%02X", b & 0xff));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new ApiException(e);
        }
    }
}
