package com.jalderio.android.httptask;

import android.text.TextUtils;

import com.jalderio.android.httptask.auth.HttpAuthorization;

import okhttp3.Request;

/***
 * Adds the credentials of an HttpAuthorization to a request.
 */
public class AuthorizationHandler {

    /***
     * Lets the provider fill the credentials, then sets "Authorization: Bearer token" on the
     * builder, replacing an earlier value. A null or empty token adds no header.
     *
     * @param authorization The credentials provider
     * @param builder       The request to authorize
     */
    public static void addCredentials(HttpAuthorization authorization, Request.Builder builder) {
        Credentials credentials = new Credentials();
        authorization.onHeaderAuth(credentials);
        if (!TextUtils.isEmpty(credentials.getBearer())) {
            builder.header("Authorization", "Bearer " + credentials.getBearer());
        }
    }
}
