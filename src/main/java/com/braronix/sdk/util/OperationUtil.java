/*
 * Does money-style arithmetic on Double values by converting each through its string form to
 * BigDecimal, then rounds the result half-up to two decimals. For example, add(0.1, 0.2) returns
 * 0.3 exactly. A null argument throws NullPointerException from toString.
 */
package com.braronix.sdk.util;

import java.math.BigDecimal;

public class OperationUtil {

    public static double multiply(Double value1, Double value2){
        return new BigDecimal(value1.toString())
                .multiply(new BigDecimal(value2.toString()))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * Dividing by zero still throws ArithmeticException. Otherwise 10.0 / 3.0 gives 3.33, and 2.0
     * / 3.0 gives 0.67.
     */
    public static double divide(Double value1,Double value2){
        // 指定精度，避免无限小数时抛出异常
        return new BigDecimal(value1.toString())
                .divide(new BigDecimal(value2.toString()), 2, BigDecimal.ROUND_HALF_UP)
                .setScale(2,BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
    public static double subtract(Double value1,Double value2){
        return new BigDecimal(value1.toString())
                .subtract(new BigDecimal(value2.toString()))
                .setScale(2,BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
    public static double add(Double value1,Double value2){
        return new BigDecimal(value1.toString())
                .add(new BigDecimal(value2.toString()))
                .setScale(2,BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

}
