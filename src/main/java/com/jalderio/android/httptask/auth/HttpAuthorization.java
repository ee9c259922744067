package com.jalderio.android.httptask.auth;

import com.jalderio.android.httptask.Credentials;

/***
 * Http Authorization Header provider interface.
 */
public interface HttpAuthorization {

    /***
     * The method is called for every http request to generate the token string.
     *
     * @param credentials Set the Bearer token into provided object.
     */
    void onHeaderAuth(Credentials credentials);
}
