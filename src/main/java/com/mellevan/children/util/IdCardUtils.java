/*
 * Validates 18-character ID numbers by a weighted checksum and by a real birth date that is not in
 * the future, and derives a whole-year age from that date. isValid runs the checksum first, then
 * getBirthday.
 */
package com.mellevan.children.util;

import java.util.Calendar;

/**
 * 18-character resident ID numbers (GB 11643): 17 digits, the first 8..14 being the birth date
 * yyyyMMdd, and a check character.
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, where index 2 is the letter X.
     */
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValid(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        // Upper-casing lets a lowercase x pass as the check character.
        String card = idCard.toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = card.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Example: seventeen 1s give a sum equal to the weights' total of 100, and 100 % 11 is 1,
        // so the check character must be '0'.
        if (card.charAt(17) != CHECK_CHARS.charAt(sum % 11)) {
            return false;
        }
        return getBirthday(card) != null;
    }

    /**
     * Whole years from the birth date to today, -1 for an invalid number.
     */
    public static int getAge(String idCard) {
        if (!isValid(idCard)) {
            return -1;
        }
        Calendar birth = getBirthday(idCard);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one while this year's birthday has not come yet, for example when the birth
        // day is the 20th of the current month and today is the 19th.
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The birth date, or null when it is no real date or lies in the future.
     */
    private static Calendar getBirthday(String card) {
        // parseInt cannot fail here, because isValid has already checked that the first 17
        // characters are digits.
        int year = Integer.parseInt(card.substring(6, 10));
        int month = Integer.parseInt(card.substring(10, 12));
        int day = Integer.parseInt(card.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        birth.clear();
        // Non-lenient, so month 13 or February 30 makes the next step throw instead of rolling
        // over into the following month or year.
        birth.setLenient(false);
        birth.set(year, month - 1, day);
        try {
            // Forces the fields to be computed, which is where a non-lenient Calendar reports an
            // impossible date.
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (birth.after(Calendar.getInstance())) {
            return null;
        }
        return birth;
    }
}
