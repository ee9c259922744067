package com.jalderio.android.utils;

public class jaldeRioUtils {
    private static final String LOG_TAG_PREFIX = "jaldeRio.";

    /**
     * @param name The class name that logs
     * @return the log tag for that name, e.g. "jaldeRio.SdkValidator"
     */
    public static String getLogTag(String name) {
        return LOG_TAG_PREFIX + name;
    }
}
