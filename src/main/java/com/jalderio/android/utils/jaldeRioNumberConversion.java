package com.jalderio.android.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class jaldeRioNumberConversion {
    private static boolean debugLogEnabled = UtilsLogger.debugLogEnabled;
    /**
     * Grouping uses the default locale's separator, e.g. 1234567 gives "1,234,567" in English
     * locales.
     */
    private static final NumberFormat decimalFormat = new DecimalFormat(",###");

    /**
     * Non-numeric input gives "" unless debug logging was on at class load, in which case the
     * parse exception propagates.
     */
    public static String convertString(String cc) {
        try {
            long inc = Long.parseLong(cc);
            return formatWithSuffix(inc);
        } catch (Exception e) {
            if (debugLogEnabled) throw e;
            return "";
        }
    }
    public static String convertLong(long cc){
        return formatWithSuffix(cc);
    }

    public static String convertLongDotType(long cc){
        return decimalFormat.format(cc);
    }

    public static String convertStringDotType(String cc) {
        try {
            long inc = Long.parseLong(cc);
            return convertLongDotType(inc);
        } catch (Exception e) {
            if (debugLogEnabled) throw e;
            return "";
        }

    }

    /**
     * Truncates, never rounds: 1,500 gives "1K" and 2,999,999 gives "2M". Negative values stay
     * plain digits.
     */
    private static String formatWithSuffix(long value) {
        String formattedString;
        if (value > 999999L) {
            long scaled = value / 1000000L;
            formattedString = String.format("%d", Long.valueOf(scaled)) + "M";
        } else if (value > 999L) {
            long scaled = value / 1000L;
            formattedString = String.format("%d", Long.valueOf(scaled)) + "K";
        } else {
            formattedString = String.format("%d", Long.valueOf(value));
        }
        return formattedString;
    }

}
