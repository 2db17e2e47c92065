/*
 * String-based number helpers for money amounts. They validate input by regex or Integer parsing,
 * add and subtract exactly with BigDecimal, round to two places with HALF_UP, trim trailing
 * fraction zeros, check a range against AppConstants bounds and convert yuan to cents. Methods
 * that build a BigDecimal directly from text throw NumberFormatException on non-numeric input,
 * while toFloat and toCents fall back to 0.
 */
package com.obraren.jdd.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalUtils {

    /**
     * 匹配数字正则
     */
    public static boolean isNumeric(String str) {
        // Accepts an optional leading minus, then digits, then an optional fraction with at least
        // one digit: "-12.5" matches, but "12.", ".5", "+1" and "1e3" do not.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为整数
     */
    public static boolean isInteger(String str) {
        try {
            // The catch also covers overflow, so "2147483648" gives false.
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 两数相加
     */
    public static String add2(String value1, String value2) {
        // toPlainString never uses exponent notation, so an input of "1E+3" plus "0" prints
        // "1000".
        return new BigDecimal(value1).add(new BigDecimal(value2)).toPlainString();
    }

    /**
     * 两数相减
     */
    public static String subtract2(String minuend, String subtrahend) {
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).toPlainString();
    }

    /**
     * str转float
     */
    public static float toFloat(String s) {
        // isNumeric rejects forms that Float.parseFloat would accept, so "1e3" gives 0 here.
        return !TextUtils.isEmpty(s) && isNumeric(s) ? Float.parseFloat(s) : 0;
    }

    /**
     * float转String
     */
    public static String floatToString(float f) {
        return String.valueOf(f);
    }

    /**
     * 格式化金额保留两位小数
     */
    public static String formatTwoDecimals(double value) {
        // new BigDecimal(double) keeps the exact binary value: 0.125 gives "0.13", but 1.005 is
        // stored slightly below 1.005 and gives "1.00".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatStringTwoDecimals(String value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatBigDecimalTwoDecimals(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 去掉数字末尾多余的0
     */
    public static String formatTrimZeros(double value) {
        // The cast truncates toward zero, so whole values print with no fraction: 5.0 gives "5".
        int iValue = (int) value;
        if (value != iValue) {
            // Rounds to two places and keeps only the first digit when the second is 0: 3.10 gives
            // "3.1", 3.25 gives "3.25", and 2.999 rounds to "3.00" and gives "3.0".
            String doubleStr = String.format(Locale.US, "%.2f", value);
            int index = doubleStr.indexOf(".");
            String integer = doubleStr.substring(0, index);
            String decimal = doubleStr.substring(index + 1, doubleStr.length());
            if (decimal.endsWith("0")) {
                decimal = decimal.substring(0, 1);
            }
            return String.format("%s.%s", integer, decimal);
        } else {
            return String.format("%d", iValue);
        }
    }

    /**
     * 去掉数字末尾多余的0
     *
     * @param moneyContent 金额
     * @return 去掉末尾多余0的金额
     */
    public static String trimDecimalZeros(String moneyContent) {
        // Null or empty input gives "0", and input with no dot is returned unchanged.
        if (TextUtils.isEmpty(moneyContent)) {
            return "0";
        }
        if (!moneyContent.contains(".")) {
            return moneyContent;
        }
        int index = moneyContent.indexOf(".");
        String integer = moneyContent.substring(0, index);
        String decimal = moneyContent.substring(index + 1, moneyContent.length());
        // Only the first fraction digits are examined: "5.20" gives "5.2", "5.00" gives "5", and
        // "5.05" is kept as is.
        if (decimal.endsWith("0")) {
            decimal = decimal.substring(0, 1);
            if (decimal.endsWith("0")) {
                decimal = "";
            }
        }
        if (TextUtils.isEmpty(decimal)) {
            return integer;
        }
        return String.format("%s.%s", integer, decimal);
    }

    /**
     * 判断是否在0-最大值范围内
     *
     * @param amount 数字
     * @return true--在 false--不在
     */
    public static boolean isInRange(BigDecimal amount) {
        if (amount == null) {
            return false;
        }
        // Both bounds are exclusive, so zero itself and maxAmount itself give false.
        return amount.compareTo(AppConstants.zeroAmount) > 0 && amount.compareTo(AppConstants.maxAmount) < 0;
    }

    /**
     * 元转分
     */
    public static long toCents(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            try {
                // longValue drops anything smaller than a cent: "12.345" becomes 1234.5 and then
                // 1234. Unparseable text is logged and gives 0.
                return new BigDecimal(amount).multiply(new BigDecimal(100)).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

}
