package com.taldania.open.api.sdk.util.security.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

/**
 * AES 解密工具
 */
public class AESEncryption {

    /**
     * Base64 密文以 secret 的 UTF-8 字节为密钥 (16, 24 或 32 字节) 按 AES/ECB/PKCS5Padding 解密为 UTF-8 文本.<br>
     * 解密失败时抛出 RuntimeException
     *
     * @param data
     * @param secret
     * @return
     */
    public static String decrypt(String data, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES decrypt failed", e);
        }
    }
}
