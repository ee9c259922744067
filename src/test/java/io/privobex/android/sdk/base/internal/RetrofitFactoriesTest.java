/*
 * Exercises the member and app Retrofit factories against a MockWebServer: header and interceptor
 * order, whether null fields are written, app token validation with the app key, and the 401 path
 * where the member token is refreshed through the app API and the request retried once, also under
 * concurrency. A class-wide interceptor on the shared OkHttp client redirects app-host requests to
 * the current test's server, which setUp stores in a static field. App and member traffic
 * therefore share one response queue, so tests enqueue responses in the order calls will happen.
 */
package io.privobex.android.sdk.base.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import com.jalderio.android.httptask.jaldeRioHttpUtils;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** Shared client and Retrofit factories, app token validation, member token refresh. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoriesTest {

    /**
     * Responses are Void, so only status codes and request headers and bodies matter.
     */
    interface MemberApi {
        @GET("/member")
        Call<Void> get();

        @POST("/member")
        Call<Void> post(@Body Payload payload);
    }

    static class Payload {
        /**
         * name has a value and note stays null, so the serialized body shows whether nulls are
         * written.
         */
        public String name = "n";
        public String note;
    }

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Static because the interceptor is installed once for the class but must reach each test's
     * fresh server.
     */
    private static MockWebServer appServer;

    @BeforeClass
    public static void sendAppHostToServer() {
        // Fixes the User-Agent value that the member client is expected to forward.
        System.setProperty("http.agent", "TestAgent/1.0");
        // As BUILD-NOTES says: the app API's host reaches the local server through the shared client.
        jaldeRioHttpUtils.initOkHttpClient(jaldeRioHttpUtils.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Other hosts, including the local server the member API uses, pass through
                    // unchanged.
                    if (!"app.example".equals(request.url().host())) {
                        return chain.proceed(request);
                    }
                    // Path and query are kept; only scheme, host and port are swapped for the
                    // local server's.
                    return chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme("http")
                            .host(appServer.getHostName()).port(appServer.getPort()).build()).build());
                }));
    }

    @Before
    public void setUp() {
        appServer = server;
        // The key is static and some tests clear it, so it is restored before every test.
        Credential.setKey("app-key");
    }

    private MemberApi member(Identity identity) {
        return Utils.createMemberRetrofit(server.url("/").toString(), identity).create(MemberApi.class);
    }

    @Test
    public void memberClientSendsTokenCommonHeadersThenExtraInterceptors() throws Exception {
        List<String> seen = new ArrayList<>();
        // Both extra interceptors record what they see; the first already sees the Bearer header,
        // so the token is added before caller interceptors, which run in the order given.
        Retrofit retrofit = Utils.createMemberRetrofit(server.url("/").toString(), new Identity("member"),
                chain -> { seen.add("first " + chain.request().header("Authorization")); return chain.proceed(chain.request()); },
                chain -> { seen.add("second"); return chain.proceed(chain.request()); });
        server.enqueue(new MockResponse());

        retrofit.create(MemberApi.class).get().execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("Bearer member", request.getHeader("Authorization"));
        assertEquals("Android v0.7.14", request.getHeader("X-SDK-Version"));
        assertEquals("TestAgent/1.0", request.getHeader("User-Agent"));
        // The member client's call factory is an OkHttpClient limited to HTTP/1.1.
        assertEquals(Collections.singletonList(Protocol.HTTP_1_1), ((OkHttpClient) retrofit.callFactory()).protocols());
        assertEquals(Arrays.asList("first Bearer member", "second"), seen);
    }

    @Test
    public void nullFieldsAreWrittenOnlyWhenAsked() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());

        // The trailing true asks for null fields to be serialized; the two-argument factory leaves
        // note out.
        Utils.createMemberRetrofit(server.url("/").toString(), Identity.GUEST, true)
                .create(MemberApi.class).post(new Payload()).execute();
        member(Identity.GUEST).post(new Payload()).execute();

        assertEquals("{\"name\":\"n\",\"note\":null}", server.takeRequest().getBody().readUtf8());
        assertEquals("{\"name\":\"n\"}", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void appTokenIsValidatedWithTheAppKeyAndNoKeyMeansNoHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"token\":\"t1\",\"account_id\":\"a1\"}"));
        server.enqueue(new MockResponse().setBody("{}"));

        // The app client goes through the shared client, so the host rewrite sends this to the
        // local server, and the JSON body maps onto token and account_id.
        AppApiEndpoint.ValidateTokenResponse body = Utils.createAppRetrofit().create(AppApiEndpoint.class)
                .validate("client", "sig").execute().body();
        // With the key cleared, the second validation is sent with no Authorization header at all.
        Credential.setKey(null);
        Utils.createAppRetrofit().create(AppApiEndpoint.class).validate("client", "sig").execute();

        assertEquals("t1", body.token);
        assertEquals("a1", body.account_id);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/v1/app/token?client_id=client&signature=sig", request.getPath());
        assertEquals("Bearer app-key", request.getHeader("Authorization"));
        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void unauthorizedMemberRequestRefreshesTheTokenAndRetriesOnce() throws Exception {
        // Responses in call order: 401 for the first try, the refresh reply, then success for the
        // retry.
        Identity identity = new Identity("old");
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"token\":\"new\"}"));
        server.enqueue(new MockResponse());

        assertTrue(member(identity).get().execute().isSuccessful());

        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"));
        // The refresh passes the old token as refresh_token and authenticates with the app key,
        // not the member token.
        RecordedRequest refresh = server.takeRequest();
        assertEquals("POST /api/v1/app/members/token?refresh_token=old HTTP/1.1", refresh.getRequestLine());
        assertEquals("Bearer app-key", refresh.getHeader("Authorization"));
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"));
        // The new token is written back into the same Identity, so later requests reuse it.
        assertEquals("new", identity.getToken());
    }

    @Test
    public void secondUnauthorizedOrNoAppKeyReachesTheCaller() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"token\":\"new\"}"));
        // The retry also gets 401, which is returned as is with no second refresh, giving three
        // requests in all.
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, member(new Identity("old")).get().execute().code());
        assertEquals(3, server.getRequestCount());

        // Without an app key no refresh is tried, so the 401 comes back after one request.
        Credential.setKey(null);
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, member(new Identity("old")).get().execute().code());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void concurrentUnauthorizedRequestsRefreshTheTokenOnce() throws Exception {
        CountDownLatch bothSent = new CountDownLatch(2);
        AtomicInteger refreshes = new AtomicInteger();
        // Two threads race here, so the dispatcher answers by request content rather than queue
        // order.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String authorization = request.getHeader("Authorization");
                // Refresh calls use /api paths; any second refresh gets 400, so a duplicate
                // refresh would leave one caller failing.
                if (request.getPath().startsWith("/api")) {
                    // A refresh token works once.
                    return refreshes.getAndIncrement() == 0 ? new MockResponse().setBody("{\"token\":\"new\"}")
                            : new MockResponse().setResponseCode(400);
                }
                // Each old-token request waits until both have arrived, so both get 401 before
                // either refresh starts.
                if ("Bearer old".equals(authorization)) {
                    bothSent.countDown();
                    bothSent.await(5, TimeUnit.SECONDS);
                }
                return new MockResponse().setResponseCode("Bearer new".equals(authorization) ? 200 : 401);
            }
        });
        MemberApi api = member(new Identity("old"));

        // One call runs on another thread while this thread runs the other, so both hit 401
        // together.
        Future<Integer> other = Executors.newSingleThreadExecutor().submit(() -> api.get().execute().code());

        assertEquals(200, api.get().execute().code());
        assertEquals(200, (int) other.get());
        // Only one refresh happened, so the second request retried with the token the first one
        // obtained.
        assertEquals(1, refreshes.get());
    }

    @Test
    public void handlerThreadExecutorRunsOnTheHandlersThread() throws Exception {
        HandlerThread thread = new HandlerThread("executor");
        thread.start();
        Thread[] ranOn = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);

        // The task is posted to the handler, so it runs on the handler's looper thread rather than
        // the caller's.
        new Utils.HandlerThreadExecutor(new Handler(thread.getLooper())).execute(() -> {
            ranOn[0] = Thread.currentThread();
            done.countDown();
        });

        // Waiting on the latch makes sure ranOn is set before it is checked.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(thread, ranOn[0]);
        thread.quit();
    }
}
