/*
 * Turns a password into HashUtil's 32-character lowercase MD5 hex string.
 */
package com.mellevan.children.util;

/**
 * Passwords are sent as the same digest HashUtil makes.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return HashUtil.hash(password);
    }
}
