/*
 * Restricts an EditText to decimal numbers within an inclusive range with at most two digits after
 * the point. filter builds the text the edit would produce and parses it as a BigDecimal;
 * returning null keeps the edit, and returning "" drops it.
 */
package com.obraren.jdd.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

public class DecimalRangeInputFilter implements InputFilter {
    private BigDecimal minValue, maxValue;

    public DecimalRangeInputFilter(BigDecimal min, BigDecimal max) {
        this.minValue = min;
        maxValue = max;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // When the field holds exactly "0", only "." may be entered, so "0" cannot become
            // "05"; any other input is refused.
            if (dest.toString().equals("0") && !source.toString().equals(".")) {
                return "";
            } else {
                // The candidate is dest with the replaced range swapped for source. For example,
                // typing "45" at the end of "12.3" gives "12.345", which is rejected for its 3
                // decimals.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // An edit that empties the field is allowed.
                if (result.isEmpty()) {
                    return null;
                }
                BigDecimal input = new BigDecimal(result);

                if (isInRange(minValue, maxValue, input) && hasValidDecimals(input.toPlainString())) {
                    return null;
                }
            }

        } catch (Exception nfe) {         }
        // Reached for values out of range, values with three or more decimals, and text BigDecimal
        // cannot parse, such as "-" or "." alone.
        return "";
    }

    private boolean isInRange(BigDecimal first, BigDecimal second, BigDecimal value) {
        // The bounds may come in either order, so min 100 and max 0 still accept 50. With equal
        // bounds, only that one value passes.
        return second.compareTo(first) > 0 ? value.compareTo(first) >= 0 && value.compareTo(second) <= 0 : value.compareTo(second) >= 0 && value.compareTo(first) <= 0;
    }

    private boolean hasValidDecimals(String input) {
        if (input.contains(".")) {
            int indexOf = input.lastIndexOf(".");
            String substring = input.substring(indexOf + 1, input.length());
            if (substring.length() <= 2) {
                return true;
            }

        } else {
            return true;
        }
        return false;
    }
}
