/*
 * Maps "男" to 1 and "女" to 2, and any other string, including null, to 0. In the other direction,
 * any code except 1 or 2 maps to "未知".
 */
package com.obraren.jdd.utils;

public class GenderUtils {
    public static int genderToCode(String gender) {
        int genderCode = 0;
        if ("男".equals(gender)) {
            genderCode = 1;
        } else if ("女".equals(gender)) {
            genderCode = 2;
        }
        return genderCode;
    }

    public static String codeToGender(int genderCode) {
        String gender = "未知";
        if (genderCode == 1) {
            gender = "男";
        } else if (genderCode == 2) {
            gender = "女";
        }
        return gender;
    }
}
