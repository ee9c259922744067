/*
 * Rebuilds every outgoing request so that it carries the Authorization header AuthorizationHandler
 * derives from the provider at that moment, so a token that changes between requests is picked up
 * on the next call.
 */
package com.jalderio.android.httptask.interceptor;

import com.jalderio.android.httptask.AuthorizationHandler;
import com.jalderio.android.httptask.auth.HttpAuthorization;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/***
 * authorization interceptor
 *
 * Asks the HttpAuthorization for its credentials again on every request.
 */
public class AuthInterceptor implements Interceptor {

    private final HttpAuthorization authorization;

    public AuthInterceptor(HttpAuthorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null or empty token adds nothing here, so any Authorization header the request already
        // had stays on the copy.
        AuthorizationHandler.addCredentials(authorization, builder);
        return chain.proceed(builder.build());
    }
}
