/*
 * Produces the MD5 digest of a string's UTF-8 bytes as lowercase hex, which PasswordEncoder uses
 * for passwords.
 */
package com.mellevan.children.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's one digest: MD5 of the UTF-8 bytes, as 32 lowercase hex characters.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives a value in 0..255, so byte -1 prints "ff", and %02x pads small
                // values, turning 10 into "0a", which keeps the result at 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
