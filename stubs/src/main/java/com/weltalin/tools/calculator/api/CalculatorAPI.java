// Replacement for com.weltalin.tools.calculator.api.CalculatorAPI of the com.weltalin.tools
// library: evaluates arithmetic text through exp4j.
package com.weltalin.tools.calculator.api;

import java.math.BigDecimal;

import net.objecthunter.exp4j.ExpressionBuilder;

public final class CalculatorAPI {
    private CalculatorAPI() {
    }

    /** Evaluates operators, brackets and functions such as max(2,3); bad text throws. */
    public static String analysisFunctionNotE(String text) {
        return calculationNotE(text);
    }

    /** The value of the expression as a plain decimal, never in E notation; bad text throws. */
    public static String calculationNotE(String text) {
        double value = new ExpressionBuilder(text).build().evaluate();
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
