/*
 * Null-tolerant string helpers: a blank test, and an integer parse that falls back to 0.
 */
package com.mellevan.children.util;

public class StringUtils {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The integer in s, or 0 for null, empty or non-integer text.
     */
    public static int toInt(String s) {
        try {
            // A null or out-of-range value, such as "3000000000", also throws
            // NumberFormatException and so yields 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
