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
}
