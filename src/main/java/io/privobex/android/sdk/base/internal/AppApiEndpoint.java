/*
 * Retrofit endpoints on the app host: validate exchanges a client ID and signature for an app
 * token and account ID, and refreshToken trades the current member token for a new one.
 */
package io.privobex.android.sdk.base.internal;

import proguard.annotation.KeepClassMembers;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppApiEndpoint {
    @KeepClassMembers
    class ValidateTokenResponse {
        public String token;
        public String account_id;
    }

    @POST("/api/v1/app/token")
    Call<ValidateTokenResponse> validate(
            @Query("client_id") String clientId, @Query("signature") String signature);

    @KeepClassMembers
    class RefreshTokenResponse {
        public String token;
    }

    @POST("/api/v1/app/members/token")
    Call<RefreshTokenResponse> refreshToken(@Query("refresh_token") String token);
}
