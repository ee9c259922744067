/*
 * Builds Retrofit clients on a shared OkHttp client, which the static block reconfigures once when
 * the class loads. createAppRetrofit targets the fixed app host, authorized with the credential
 * key. createMemberRetrofit targets a given base URL, authorized with the identity's token, and
 * adds a TokenAuthenticator that refreshes the token on challenges and retries.
 * HandlerThreadExecutor hands tasks to a Handler's thread, for example to deliver callbacks.
 */
package io.privobex.android.sdk.base.internal;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalderio.android.httptask.auth.HttpDefaultAuth;
import com.jalderio.android.httptask.auth.TokenContainer;
import com.jalderio.android.httptask.jaldeRioHttpUtils;
import com.jalderio.android.httptask.interceptor.AuthInterceptor;
import com.jalderio.android.httptask.interceptor.CommonHeaderInterceptor;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.base.identity.TokenAuthenticator;

import java.util.Collections;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Utils {
    static {
        // Every builder below starts from this client, so the SDK version header, the user agent
        // and the HTTP/1.1-only setting apply to all app and member requests.
        jaldeRioHttpUtils.initOkHttpClient(jaldeRioHttpUtils.getOkHttpClient().newBuilder()
                .addInterceptor(new CommonHeaderInterceptor.Builder()
                        .setHeader("X-SDK-Version", "Android v0.7.14")
                        .setUserAgent(System.getProperty("http.agent"))
                        .build())
                        .protocols(Collections.singletonList(Protocol.HTTP_1_1)));

    }

    public static class HandlerThreadExecutor implements Executor {

        private final Handler handler;

        public HandlerThreadExecutor(@NonNull Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // The command runs later on the handler's looper thread, not on the caller's thread.
            handler.post(command);
        }
    }

    public static Retrofit createAppRetrofit() {
        OkHttpClient.Builder builder = jaldeRioHttpUtils.getOkHttpClient().newBuilder();

        // Read once into a final local, so the anonymous token container keeps returning this key
        // for the life of the returned client.
        final String key = Credential.getKey();
        // Without a key no auth interceptor is added, so requests go out without credentials;
        // TokenAuthenticator checks the same key and skips refreshing when it is empty.
        if (!TextUtils.isEmpty(key)) {
            builder.addInterceptor(new AuthInterceptor(new HttpDefaultAuth(new TokenContainer() {
                @Override
                public String getToken() {
                    return key;
                }
            })));
        }

        return new Retrofit.Builder()
                .baseUrl("https://app.example")
                .addConverterFactory(MoshiConverterFactory.create())
                .client(builder.build())
                .build();
    }

    public static Retrofit createMemberRetrofit(String baseUrl,
                                                Identity identity,
                                                Interceptor... interceptors) {
        return createMemberRetrofit(baseUrl, identity, false, interceptors);
    }

    public static Retrofit createMemberRetrofit(String baseUrl,
                                                Identity identity,
                                                boolean serializedNull,
                                                Interceptor... interceptors) {
        // AuthInterceptor attaches the identity's current token to each request. The authenticator
        // answers challenge responses by refreshing the token through the app client and resending
        // the request.
        OkHttpClient.Builder builder = jaldeRioHttpUtils.getOkHttpClient().newBuilder()
                .addInterceptor(new AuthInterceptor(new HttpDefaultAuth(identity)))
                .authenticator(new TokenAuthenticator(identity));
        // Extra interceptors run after the auth interceptor in the order given; a null array adds
        // none.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
        // Moshi omits null fields by default; with this flag set they are written as JSON null.
        if (serializedNull) {
            converterFactory = converterFactory.withNullSerialization();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .client(builder.build())
                .build();
    }
}
