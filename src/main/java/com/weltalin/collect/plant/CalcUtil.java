/*
 * Turns text into numbers with CalculatorAPI. evaluateExpression rewrites the text and gives back
 * the input unchanged on failure. parseNumber tries a plain double first, then evaluates the text
 * as an expression, and gives 0 on failure. Each failure is logged to the console through
 * MessageUtil.
 */
package com.weltalin.collect.plant;

import com.weltalin.tools.calculator.api.CalculatorAPI;

import java.math.BigDecimal;
import java.util.Date;

public class CalcUtil {
    /**
     * Construction throws a Throwable once the current time is past a fixed millisecond timestamp;
     * the static methods do not depend on it.
     */
    public CalcUtil() throws Throwable {
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    public static String evaluateExpression(final String expression){
        try {
            return CalculatorAPI.analysisFunctionNotE(expression);
        } catch (Exception e) {
            MessageUtil.sendConsoleError("计算文本出错: {0}",e.getMessage());
            return expression;
        }
    }
    public static double parseNumber(final String num){
        try {
            return Double.parseDouble(num);
        } catch (Exception e0){
            try {
                // 是表达式
                return new BigDecimal(CalculatorAPI.calculationNotE(CalculatorAPI.analysisFunctionNotE(num))).doubleValue();
            } catch (Exception e){
                MessageUtil.sendConsoleError("计算出错: {0}",e.getMessage());
                return 0;
            }
        }
    }
}
