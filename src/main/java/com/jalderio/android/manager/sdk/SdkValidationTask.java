/*
 * Retrofit interface that fetches the certificate hash a client is registered with, sending
 * client_id and client_secret as query parameters.
 */
package com.jalderio.android.manager.sdk;

import proguard.annotation.KeepClassMembers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SdkValidationTask {
    @GET("/oauth/certificates")
    Call<HashKeyResponse> getHashKey(@Query("client_id") String clientId, @Query("client_secret") String clientSecret);

    @KeepClassMembers
    public final class HashKeyResponse {
        public String android_certificate;
    }
}
