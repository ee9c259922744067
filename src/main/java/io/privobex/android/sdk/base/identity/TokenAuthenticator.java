package io.privobex.android.sdk.base.identity;

import android.text.TextUtils;

import com.jalderio.android.httptask.AuthorizationHandler;
import com.jalderio.android.httptask.auth.HttpDefaultAuth;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.internal.AppApiEndpoint;
import io.privobex.android.sdk.base.internal.Utils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * OkHttp authenticator: when a request is challenged, it refreshes the identity's token and
 * retries the request once.
 */
public class TokenAuthenticator implements Authenticator {
    private Identity identity;

    public TokenAuthenticator(Identity identity) {
        this.identity = identity;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // The count includes this response. The first challenge counts 1 and is retried. A
        // challenge on the retry counts 2, so null is returned and the failure is delivered
        // instead of looping. Challenges on one identity are handled one at a time: a request sent
        // with a token that another one has refreshed since is retried with the new token.
        synchronized (identity) {
            String token = identity.getToken();
            boolean refreshed = !TextUtils.isEmpty(token)
                    && !("Bearer " + token).equals(response.request().header("Authorization"));
            if (countPriorResponses(response) < 2 && (refreshed || tryRefreshToken(identity))) {
                Request.Builder builder = response.request().newBuilder();
                AuthorizationHandler.addCredentials(new HttpDefaultAuth(identity), builder);
                return builder.build();
            }
        }

        return null;
    }

    private static boolean tryRefreshToken(Identity identity) {
        // Without an app key there is nothing to authorize the refresh call, so no retry.
        if (TextUtils.isEmpty(Credential.getKey())) {
            return false;
        }

        Retrofit retrofit = Utils.createAppRetrofit();
        AppApiEndpoint apiEndpoint = retrofit.create(AppApiEndpoint.class);
        Call<AppApiEndpoint.RefreshTokenResponse> call = apiEndpoint.refreshToken(identity.getToken());
        try {
            // Synchronous call that blocks the thread running authenticate().
            retrofit2.Response<AppApiEndpoint.RefreshTokenResponse> response = call.execute();
            if (!response.isSuccessful()) {
                return false;
            }

            String token = response.body().token;
            if (TextUtils.isEmpty(token)) {
                return false;
            }

            // Updating the shared Identity lets the member client's AuthInterceptor send the new
            // token too.
            identity.setToken(token);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int countPriorResponses(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }

        return result;
    }
}
