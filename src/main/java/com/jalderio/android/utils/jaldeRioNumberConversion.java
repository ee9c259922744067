/*
 * Formats counts either as short strings with a truncated K or M suffix, or with digit grouping.
 * The String entry points parse to long first and return an empty string on bad input. When the
 * debug flag captured at class load is on, they rethrow the parse exception instead.
 */
package com.jalderio.android.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class jaldeRioNumberConversion {
    private static boolean debugLogEnabled = UtilsLogger.debugLogEnabled;
    /**
     * Groups by thousands, e.g. 1234567 gives "1,234,567", using the default locale's separator.
     */
    private static final NumberFormat decimalFormat = new DecimalFormat(",###");

    public static String convertString(String number) {
        try {
            return formatWithSuffix(Long.parseLong(number));
        } catch (Exception e) {
            if (debugLogEnabled) throw e;
            return "";
        }
    }
    public static String convertLong(long number){
        return formatWithSuffix(number);
    }

    public static String convertLongDotType(long number){
        return decimalFormat.format(number);
    }

    public static String convertStringDotType(String number) {
        try {
            return convertLongDotType(Long.parseLong(number));
        } catch (Exception e) {
            if (debugLogEnabled) throw e;
            return "";
        }

    }

    /**
     * Integer division truncates: 1500 gives "1K", 2999999 gives "2M" and 999 gives "999".
     * Negative values never pass the thresholds and print in full.
     */
    private static String formatWithSuffix(long value) {
        String formattedString;
        if (value > 999999L) {
            formattedString = String.format("%d", value / 1000000L) + "M";
        } else if (value > 999L) {
            formattedString = String.format("%d", value / 1000L) + "K";
        } else {
            formattedString = String.format("%d", value);
        }
        return formattedString;
    }

}
