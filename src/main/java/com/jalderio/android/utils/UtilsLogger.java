package com.jalderio.android.utils;

/**
 * In an Application's subclass onCreate method.
 * use UtilsLogger.enableDebugLog(true) to turn on the debug log of jaldeRioUtils
 * use UtilsLogger.enableDebugLog(false) to turn off the debug log of jaldeRioUtils
 */
public class UtilsLogger {
    /**
     * Other classes copy this once when loaded, so set it before using them.
     */
    static boolean debugLogEnabled = false;
    public static void enableDebugLog(boolean enabled){
        debugLogEnabled = enabled;
    }
}
