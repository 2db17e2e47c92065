/*
 * Number helpers for digit checks, readable file sizes, array maximum and fixed-decimal formatting
 * and rounding.
 */
package com.obraren.sceneadsdk.util;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

/**
 * 数值类型工具类
 *
 */
public class NumberUtils {

    /**
     * True only when every character passes Character.isDigit, which also accepts non-ASCII
     * digits; signs and decimal points make it false.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Divides by 1024 until the next unit would fall below 1. Example: 1536 with digit 1 gives kb
     * 1.5, under 1 MB, so "1.5KB"; a size under 1024 prints the raw double, e.g. "512.0Byte".
     */
    public static String formatFileSize(double size, int digit) {
        double kb = size / 1024;
        if (kb < 1) {
            return size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Double.toString keeps the short decimal form, so rounding works on 1.5 rather than
            // on the double's full binary expansion.
            BigDecimal bd = new BigDecimal(Double.toString(kb));
            bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
            return bd.toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(mb));
            bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
            return bd.toPlainString() + "MB";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gb));
            bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
            return bd.toPlainString() + "GB";
        }
        BigDecimal bd = new BigDecimal(tb);
        bd = bd.setScale(digit, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString() + "TB";
    }

    public static int maxOf(int[] payLimit) {
        // The array must be non-empty: its first element seeds the maximum, and an empty array
        // throws.
        int max = payLimit[0];
        for (int a : payLimit) {
            if (a > max) {
                max = a;
            }
        }
        return max;
    }

    /**
     * 保留2位小数点
     *
     * @param number 需要格式化的数字
     * @return 保留两位小数
     */
    @NonNull
    public static String formatTwoDecimals(double number) {
        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        return String.format("%.02f", number);
    }
    /**
     * 保留1位小数点
     *
     * @param number 需要格式化的数字
     * @return 保留一位小数
     */
    @NonNull
    public static String formatOneDecimal(double number) {
        return String.format("%.01f", number);
    }

    /**
     * 不保留小数点
     *
     * @param number 需要格式化的数字
     * @return 四舍五入去掉小数
     */
    @NonNull
    public static String formatNoDecimal(double number) {
        return String.format("%.0f", number);
    }

    /**
     * 将值转换成一位小数
     * @param val 需要计算的值
     * @return 保留一位小数的值
     */
    public static double roundOneDecimal(double val) {
        // BigDecimal(double) takes the exact binary value, which is then rounded half up, e.g.
        // 2.25 gives 2.3.
        BigDecimal bigDecimal = new BigDecimal(val);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }
}
