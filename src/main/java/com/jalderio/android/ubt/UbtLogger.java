/*
 * Holds the debug log switch that ubt classes copy when they load.
 */
package com.jalderio.android.ubt;

public class UbtLogger {
    static boolean debugLogEnabled = false;
    public static void enableDebugLog(boolean enable) {
        debugLogEnabled = enable;
    }
}
