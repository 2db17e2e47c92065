/*
 * Pins the contract of ExpressionCalculator.evaluate. Keypad amounts must come out exact in
 * decimal, operators follow normal precedence with parentheses and unary minus, and any malformed
 * expression or division by zero gives NaN instead of an exception.
 */
package com.obraren.jdd.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The keypad's sums: ExpressionCalculator over DecimalMath.
 */
public class ExpressionCalculatorTest {

    @Test
    public void keypadSumsAreExactInDecimal() {
        // A delta of 0 demands the exact double nearest 0.3. Plain double addition gives
        // 0.30000000000000004, so this passes only if the sum is done in decimal.
        assertEquals(0.3, ExpressionCalculator.evaluate("0.1+0.2"), 0);
        assertEquals(10.5, ExpressionCalculator.evaluate("12+3-4.5"), 0);
        assertEquals(-2, ExpressionCalculator.evaluate("3-5"), 0);
        assertEquals(100.01, ExpressionCalculator.evaluate("99.99+0.02"), 0);
        // an amount typed with a trailing point ("5.") is still a number
        assertEquals(8, ExpressionCalculator.evaluate("5.+3"), 0);
    }

    @Test
    public void precedenceParenthesesAndSigns() {
        assertEquals(14, ExpressionCalculator.evaluate("2+3*4"), 0);
        assertEquals(20, ExpressionCalculator.evaluate("(2+3)*4"), 0);
        assertEquals(1, ExpressionCalculator.evaluate("8-4-3"), 0); // left to right
        assertEquals(2.5, ExpressionCalculator.evaluate("10/4"), 0);
        // 1/3 has no finite decimal form, so only here is a tolerance allowed for the rounded
        // quotient.
        assertEquals(1.0 / 3, ExpressionCalculator.evaluate("1/3"), 1e-15);
        assertEquals(-2, ExpressionCalculator.evaluate("-5+3"), 0);
        // A minus right after an operator is read as the operand's sign, so this evaluates 5 *
        // (-2).
        assertEquals(-10, ExpressionCalculator.evaluate("5*-2"), 0);
        assertEquals(-5, ExpressionCalculator.evaluate("-(2+3)"), 0);
    }

    @Test
    public void badInputGivesNaNNotAnException() {
        assertTrue(Double.isNaN(ExpressionCalculator.evaluate("5+")));      // missing operand
        assertTrue(Double.isNaN(ExpressionCalculator.evaluate("(2+3")));    // unclosed
        assertTrue(Double.isNaN(ExpressionCalculator.evaluate("2+3)")));    // unopened
        assertTrue(Double.isNaN(ExpressionCalculator.evaluate("1/0")));     // division by zero
        assertTrue(Double.isNaN(ExpressionCalculator.evaluate("1..2+3")));  // not a number
    }
}
