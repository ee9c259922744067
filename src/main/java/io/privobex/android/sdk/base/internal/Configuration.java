/*
 * Shared request constants: the app token header name, a user agent built from the SDK version and
 * device build details, and a logging switch.
 */
package io.privobex.android.sdk.base.internal;

import android.os.Build;

import java.util.Locale;

public class Configuration {
    public static final String X_APP_TOKEN = "X-App-Token";

    public static final String USER_AGENT = String.format(Locale.ENGLISH, "Media Android SDK(v%s) in Android %s API %d, %s",
            "0.7.14", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MODEL);

    public static final boolean ENABLE_LOG = false;
}
