package io.privobex.android.sdk.base.credential;

/**
 * The app key, which authorizes the app API's requests. The app gives it once, before it uses the
 * SDK.
 */
public class Credential {

    private static volatile String key;

    public static void setKey(String key) {
        Credential.key = key;
    }

    public static String getKey() {
        return key;
    }
}
