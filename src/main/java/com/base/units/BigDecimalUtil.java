/*
 * Double arithmetic done through BigDecimal, so inputs subtract, divide and round by their
 * shortest decimal form rather than their binary value. Each result is turned back into a double,
 * so exactness holds only up to that final conversion.
 */
package com.base.units;

import java.math.BigDecimal;

public class BigDecimalUtil {
    private BigDecimalUtil() {
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到
     * 小数点以后10位，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2) {
        return divide(v1, v2, 10);
    }

    public static double subtract(double v1, double v2) {

        // Double.toString gives the shortest decimal form: 0.3 - 0.1 gives exactly 0.2 here, while
        // plain double subtraction gives 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.subtract(b2).doubleValue();
    }

    public static double roundTo6(double v) {
        BigDecimal big = BigDecimal.valueOf(v);
        return big.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTo4(double v) {
        BigDecimal big = BigDecimal.valueOf(v);
        return big.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTo1(double v) {
        BigDecimal big = BigDecimal.valueOf(v);
        // HALF_UP on the decimal form: 2.45 becomes 2.5, because valueOf sees "2.45" and not the
        // slightly smaller binary value.
        return big.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {

        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // A zero v2 throws ArithmeticException, and NaN or infinite inputs make the BigDecimal
        // constructor throw NumberFormatException; divide(2, 3, 2) gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
