package com.jalderio.android.httptask.auth;

/**
 * HttpDefaultAuth reads this for each request, so the value may change between calls.
 */
public interface TokenContainer {
    /**
     * The method is called for every http request to generate the token string.
     *
     * @return The String of token
     */
    String getToken();
}
