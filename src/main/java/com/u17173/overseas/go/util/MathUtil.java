/*
 * Formats amounts for requests and logs.
 */
package com.u17173.overseas.go.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /**
     * Rounds half up to two decimals: 6.005 gives "6.01", 6 gives "6.00".
     */
    public static String toTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
