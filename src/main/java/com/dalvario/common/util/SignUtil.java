/*
 * Returns the MD5 digest of the input's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.dalvario.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名工具类：MD5摘要，小写十六进制
 */
public class SignUtil {

    public static String sign(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps a negative byte into 0 to 255, so -1 becomes ff, and %02x pads
                // values below 16, so 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
