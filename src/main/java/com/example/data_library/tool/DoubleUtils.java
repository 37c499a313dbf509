/*
 * Static helpers; BigDecimal.valueOf starts from Double.toString, so rounding follows the printed
 * decimal: getDecimalTwo(2.675) gives 2.68.
 */
package com.example.data_library.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字显示：四舍五入保留小数、去掉多余的 0、从文字中取数字
 */
public class DoubleUtils {

    public static double getDecimalOne(double d) {
        return BigDecimal.valueOf(d).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public static double getDecimalTwo(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String getOnePoint(double d) {
        return BigDecimal.valueOf(d).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getTwoPoint(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Whole values print without a fraction: 5.0 gives "5", while 5.5 stays "5.5".
     */
    public static String doubleTrans1(double d) {
        if (d % 1.0 == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * Rounds to two places, then drops trailing zeros; toPlainString keeps 100.0 as "100" rather
     * than "1E+2".
     */
    public static String doubleTrans1Two(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Returns the first run of digits with leading zeros removed but one digit kept: "ab007c12"
     * gives "7", "000" gives "0", and a string with no digits gives "0".
     */
    public static String returnNum(String str) {
        Matcher matcher = Pattern.compile("\\d+").matcher(str);
        return matcher.find() ? matcher.group().replaceFirst("^0+(?=\\d)", "") : "0";
    }
}
