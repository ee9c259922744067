package com.jalderio.android.httptask.auth;

import com.jalderio.android.httptask.Credentials;

/***
 * the simple Authorization provider which will append raw string to request header
 */
public class HttpStrAuth implements HttpAuthorization {

    private String token;

    /***
     * constructor
     *
     * @param token The token string
     */
    public HttpStrAuth(String token) {
        this.token = token;
    }

    @Override
    public void onHeaderAuth(Credentials credentials) {
        // The same fixed string is sent as the Bearer value each time. Use a new instance to
        // change it.
        credentials.setBearer(this.token);
    }
}
