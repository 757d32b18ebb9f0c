/*
 * Formats doubles with DecimalFormat: formatTwoDecimals drops trailing zeros (3.10 gives "3.1",
 * 2.0 gives "2"), while formatThreeDecimals keeps three places (2.5 gives "2.500").
 */
package com.garrilix.yundong.Utils;

import java.text.DecimalFormat;
import java.util.Locale;

public class NumberFormatUtil {

    static {
        Locale locale = Locale.CHINA;
    }

    public static String formatTwoDecimals(double d) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(d);
    }

    public static String formatThreeDecimals(double d) {
        DecimalFormat df = new DecimalFormat("0.000");
        return df.format(d);
    }
}
