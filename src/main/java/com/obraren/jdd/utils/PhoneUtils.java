/*
 * Validates mainland mobile numbers by pattern and masks the middle digits of valid ones for
 * display.
 */
package com.obraren.jdd.utils;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13..19.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A bound number as shown on the profile: the middle four digits hidden, e.g. 138****5678.
     */
    public static String formatPhone(String phone) {
        // Anything failing the check, null included, is returned as is.
        return isValidPhone(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
