/*
 * Evaluates an arithmetic string with +, -, *, / and parentheses, returning NaN when any step
 * throws. evaluate first rewrites unary minus signs as '~' so they stay inside number tokens.
 * evalPostfix then has toPostfix convert the text to postfix with a shunting-yard pass and reduces
 * the result on an operand stack, handing each operation to DecimalMath on string operands.
 * evaluate creates a fresh instance per call, so both token stacks start empty.
 */
package com.obraren.jdd.utils;

import java.util.Collections;
import java.util.Stack;

public class ExpressionCalculator {

    /**
     * toPostfix fills this in postfix order; evalPostfix reverses it so that pops come out first
     * to last.
     */
    private Stack<String> outputTokens;

    private Stack<Character> operatorStack;

    /**
     * Any exception becomes NaN, for example from an empty or null string, unbalanced parentheses
     * or a malformed number.
     */
    public static double evaluate(String expression) {
        ExpressionCalculator c = new ExpressionCalculator();
        try {
            return c.evalPostfix(normalizeUnaryMinus(expression));
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    //单独处理 - 号
    private static String normalizeUnaryMinus(String expression) {
        char[] exp = expression.toCharArray();
        char tempC;
        for (int i = 0; i < exp.length; i++) {
            // A minus at the start, or right after an operator, '(' or an exponent marker E/e, is
            // a sign rather than subtraction and becomes '~'. For example, 3*-2 becomes 3*~2 and
            // 1E-5 becomes 1E~5, each sign staying inside one token.
            if (exp[i] == '-') {
                if (i == 0) {
                    exp[i] = '~';
                } else {
                    tempC = exp[i - 1];
                    if (tempC == '+'
                            || tempC == '-'
                            || tempC == '*'
                            || tempC == '/'
                            || tempC == '('
                            || tempC == 'E'
                            || tempC == 'e') {
                        exp[i] = '~';
                    }
                }
            }
        }

        // A leading sign is turned back into a subtraction from zero, so -5+3 becomes 0-5+3.
        if (exp[0] == '~') {
            exp[0] = '-';
            return "0" + new String(exp);
        }
        return new String(exp);
    }

    //优先级表
    private int[] precedenceTable =
            new int[] {0, 3, 2, 1, -1, 1, 0, 2};

    public ExpressionCalculator() {
        outputTokens = new Stack<>();
        operatorStack = new Stack<>();
    }

    public double evalPostfix(String exp) {
        Stack<String> input;
        String value;

        input = new Stack<>();
        toPostfix(exp);
        Collections.reverse(outputTokens);

        while (!outputTokens.isEmpty()) {
            value = outputTokens.pop();
            // Operands are pushed with '~' turned back into '-'. An operator pops the right
            // operand first and then the left, so 8-3 computes left minus right, and the result
            // goes back on the stack as a string.
            if (!isOperator(value.charAt(0))) {
                input.push(value.replace("~", "-"));
            } else {
                //计算
                String right = input.pop();
                String left = input.pop();
                value = applyOperator(left.replace("~", "-"), right.replace("~", "-"), value.charAt(0));
                input.push(value);
            }
        }
        // The value left on top of the stack is the result.
        return Double.valueOf(input.pop());
    }

    private void toPostfix(String exp) {
        char tempC;
        char[] charArray;
        int start;
        int length;
        char topStack;

        // ',' marks the bottom of the operator stack; it is never popped, so the loops below stop
        // on it.
        this.operatorStack.push(',');
        charArray = exp.toCharArray();
        start = 0;
        length = 0;

        for (int i = 0; i < charArray.length; i++) {
            tempC = charArray[i];

            if (isOperator(tempC)) {
                // The characters since the last operator form one number token, which is pushed
                // when the next operator ends it.
                if (length > 0) {
                    outputTokens.push(new String(charArray, start, length));
                }

                topStack = operatorStack.peek().charValue();

                if (tempC == ')') {
                    // ')' moves operators to the output until the matching '(', which is then
                    // dropped.
                    while (operatorStack.peek().charValue() != '(') {
                        outputTokens.push(String.valueOf(operatorStack.pop()));
                    }
                    operatorStack.pop();
                } else {
                    // Before a new operator is pushed, earlier ones of equal or higher precedence
                    // move to the output, which evaluates equal ranks left to right, e.g. 8-3-1 as
                    // (8-3)-1. '(' is pushed without popping anything.
                    while (!(tempC == '(') && !(topStack == ',')) {

                        if (hasEqualOrHigherPrecedence(tempC, topStack)) {
                            outputTokens.push(String.valueOf(operatorStack.pop()));
                        } else {
                            break;
                        }
                        topStack = operatorStack.peek().charValue();
                    }
                    operatorStack.push(tempC);
                }
                start = i + 1;
                length = 0;
            } else {
                //纯数字 继续
                ++length;
            }
        }

        // Pushes the trailing number, such as the 4 in 2+3*4; after a closing parenthesis length
        // is 0 and nothing is pushed.
        if (length > 1 || (length == 1 && !isOperator(charArray[start]))) {
            outputTokens.push(new String(charArray, start, length));
        }
        topStack = operatorStack.peek().charValue();
        // The remaining operators go to the output top first, so 2+3*4 ends as 2 3 4 * +, which
        // evaluates to 14.
        while (topStack != ',') {
            this.outputTokens.push(String.valueOf(this.operatorStack.pop()));
            topStack = this.operatorStack.peek().charValue();
        }
    }

    /**
     * Looks up both characters at an offset of 40 in precedenceTable, covering ASCII '(' (40) to
     * '/' (47). With '(' at 0, nothing is popped past an open parenthesis, and ',' at -1 never
     * outranks an incoming operator.
     */
    public boolean hasEqualOrHigherPrecedence(char operator, char stackTop) {
        return (this.precedenceTable[stackTop - 40] >= this.precedenceTable[operator - 40]);
    }

    /**
     * Each case passes the string operands to DecimalMath and returns its result as text; any
     * other character returns an empty string.
     */
    private String applyOperator(String left, String right, char c) {
        String value = "";
        switch (c) {
            case '*':
                value = String.valueOf(DecimalMath.multiply(left, right));
                break;
            case '/':
                value = String.valueOf(DecimalMath.divide(left, right));
                break;
            case '+':
                value = String.valueOf(DecimalMath.add(left, right));
                break;
            case '-':
                value = String.valueOf(DecimalMath.subtract(left, right));
                break;
        }
        return value;
    }

    private boolean isOperator(char value) {
        return (value == '+'
                || value == '-'
                || value == '*'
                || value == '/'
                || value == '('
                || value == ')');
    }
}
