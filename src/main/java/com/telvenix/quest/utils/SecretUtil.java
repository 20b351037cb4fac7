/*
 * Derives the login key that goes with each sign-in from the request's time string.
 */
package com.telvenix.quest.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录密钥
 */
public class SecretUtil {

    /**
     * The login key for time: lowercase hex SHA-256 of "quest" + time.
     */
    public static String createkey(String time) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("quest" + time).getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros and prints a negative byte unsigned (-1 becomes ff), so
                // the 32-byte digest always gives a 64-character key.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on every Java platform, so this path is not
            // expected; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
