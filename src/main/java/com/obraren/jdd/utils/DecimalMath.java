/*
 * Performs double arithmetic through BigDecimal so that decimal inputs behave as written, then
 * converts the exact result back to double. Each double argument is first turned into its shortest
 * decimal text, and string overloads parse their text directly. Division and rounding use half-up
 * rounding at a chosen scale.
 */
package com.obraren.jdd.utils;

import java.math.BigDecimal;

/**
 * A set of tools for calculation in strict format
 */

public class DecimalMath {
    /**
     * The default precision of division. When the division is non-recurring
     * decimal, the precision is represented by this value.
     */
    private static final int DIV_SCALE = 16;

    /**
     * DecimalMath class cannot be instantiated.
     */
    private DecimalMath() {
    }

    /**
     * Add two double-type numbers.
     *
     * @param v1
     *            Augend
     * @param v2
     *            Addend
     * @return The sum of v1 and v2
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal that round-trips, so add(0.1, 0.2) works on
        // 0.1 and 0.2 exactly and returns 0.3 rather than 0.30000000000000004. NaN or infinity
        // makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Add two string-type numbers.
     *
     * @param v1
     *            Augend
     * @param v2
     *            Addend
     * @return The sum of v1 and v2
     */
    public static double add(String v1, String v2) {
        // The strings must be decimal or scientific numbers; null or unparseable text throws, and
        // no trimming is done.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * Subtraction of two double-type numbers.
     *
     * @param v1
     *            Minuend
     * @param v2
     *            Subtrahend
     * @return The difference between v1 and v2
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The difference is exact before doubleValue, e.g. subtract(1.1, 0.9) gives 0.2 instead of
        // 0.20000000000000007.
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Subtraction of two string-tyoe numbers.
     *
     * @param v1
     *            Minuend
     * @param v2
     *            Subtrahend
     * @return The difference between v1 and v2
     */
    public static double subtract(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Multiplication of two double-type numbers.
     *
     * @param v1
     *            Multiplicand
     * @param v2
     *            Multiplier
     * @return The product of v1 and v2
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The product keeps every digit, with a scale equal to the sum of the input scales, until
        // doubleValue rounds it once to the nearest double.
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Multiplication of two string-type numbers.
     *
     * @param v1
     *            Multiplicand
     * @param v2
     *            Multiplier
     * @return The product of v1 and v2
     */
    public static double multiply(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * The quotient of two double-type numbers.
     *
     * @param v1
     *            Dividend
     * @param v2
     *            Divisor
     * @return The quotient of v1 and v2
     */
    public static double divide(double v1, double v2) {
        // Delegates with DIV_SCALE, so the quotient is rounded to 16 decimal places, e.g.
        // divide(1, 3) gives 0.3333333333333333.
        return divide(v1, v2, DIV_SCALE);
    }

    /**
     * The quotient of two string-type numbers.
     *
     * @param v1
     *            Dividend
     * @param v2
     *            Devisor
     * @return The quotient of v1 and v2
     */
    public static double divide(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // A zero divisor throws ArithmeticException; the fixed scale means a non-terminating
        // quotient is rounded instead of throwing.
        return b1.divide(b2, DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The quotient of two double-type numbers. When the division is non-recurring
     * decimal, the scale represent the precision of division
     *
     * @param v1
     *            Dividend
     * @param v2
     *            Divisor
     * @param scale
     *            Precision of division
     * @return The quotient of v1 and v2
     */
    public static double divide(double v1, double v2, int scale) {
        // Zero is allowed and rounds to a whole number; only negative scales are rejected.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Round off double-type numbers.
     *
     * @param v
     *            The number to be round off
     * @param scale
     *            Precision
     * @return A double-type number after round off to the specified precision.
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v));
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by one at the given scale is the rounding step: round(2.345, 2) gives 2.35.
        // Half-up rounds ties away from zero, so round(-2.345, 2) gives -2.35.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Round off string-type numbers.
     *
     * @param v
     *            The number to be round off
     * @param scale
     *            Precision
     * @return A double-type number after round off to the specified precision.
     */
    public static double round(String v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(v);
        BigDecimal b2 = new BigDecimal("1");
        // Same rounding as the double version, but the text is used exactly as given, with no
        // double-to-string step before rounding.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
