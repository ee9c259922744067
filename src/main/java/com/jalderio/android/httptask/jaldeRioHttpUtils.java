package com.jalderio.android.httptask;

import okhttp3.OkHttpClient;

/***
 * Holds the shared OkHttpClient that every Retrofit here is built from.
 */
public class jaldeRioHttpUtils {

    private static OkHttpClient okHttpClient;

    /***
     * @return the shared client, a plain one until initOkHttpClient sets another
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /***
     * Replaces the shared client; clients built before keep their settings.
     *
     * @param builder The builder of the new shared client
     */
    public static synchronized void initOkHttpClient(OkHttpClient.Builder builder) {
        okHttpClient = builder.build();
    }
}
