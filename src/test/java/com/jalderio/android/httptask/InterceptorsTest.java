/*
 * Exercises AuthInterceptor and CommonHeaderInterceptor. Each request goes through an OkHttpClient
 * holding just that interceptor to a MockWebServer, and the test reads the headers the server
 * recorded. The server is a JUnit rule, so each test gets a fresh one that is started before it
 * and shut down after it.
 */
package com.jalderio.android.httptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalderio.android.httptask.auth.HttpDefaultAuth;
import com.jalderio.android.httptask.auth.HttpStrAuth;
import com.jalderio.android.httptask.interceptor.AuthInterceptor;
import com.jalderio.android.httptask.interceptor.CommonHeaderInterceptor;

import io.privobex.android.sdk.base.identity.Identity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Bearer auth and common headers. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Queues one empty reply so that execute gets an answer. Closing the response releases the
     * connection. takeRequest returns the request as it reached the server, after the interceptor
     * ran.
     */
    private RecordedRequest send(Interceptor interceptor, Request.Builder request) throws Exception {
        server.enqueue(new MockResponse());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        client.newCall(request.url(server.url("/")).build()).execute().close();
        return server.takeRequest();
    }

    @Test
    public void bearerTokenIsReadAgainForEachRequest() throws Exception {
        // A one-element array lets the lambda read a value the test changes later. Because the
        // supplier is asked per request, the second send sees "second" without a new interceptor.
        final String[] token = {"first"};
        AuthInterceptor auth = new AuthInterceptor(new HttpDefaultAuth(() -> token[0]));

        assertEquals("Bearer first", send(auth, new Request.Builder()).getHeader("Authorization"));
        token[0] = "second";
        assertEquals("Bearer second", send(auth, new Request.Builder()).getHeader("Authorization"));
    }

    @Test
    public void fixedStringIsSentAndGuestSendsNoHeader() throws Exception {
        assertEquals("Bearer fixed", send(new AuthInterceptor(new HttpStrAuth("fixed")),
                new Request.Builder()).getHeader("Authorization"));
        // The guest identity is expected to add no Authorization header at all, which is the case
        // where AuthorizationHandler sees a null or empty token.
        assertNull(send(new AuthInterceptor(new HttpDefaultAuth(Identity.GUEST)),
                new Request.Builder()).getHeader("Authorization"));
    }

    @Test
    public void commonHeadersReplaceTheRequestsOwn() throws Exception {
        CommonHeaderInterceptor headers = new CommonHeaderInterceptor.Builder()
                .setUserAgent("Agent/2")
                .setAccept("application/json")
                .setContentType("text/plain")
                .setHeader("X-Custom", "custom")
                .build();

        // The request brings its own User-Agent "own". The assertion below expects the
        // interceptor's "Agent/2" to be the value the server reads.
        RecordedRequest request = send(headers, new Request.Builder().header("User-Agent", "own"));

        assertEquals("Agent/2", request.getHeader("User-Agent"));
        assertEquals("application/json", request.getHeader("Accept"));
        // The Content-Type header is set by the interceptor even though this GET has no body.
        assertEquals("text/plain", request.getHeader("Content-Type"));
        assertEquals("custom", request.getHeader("X-Custom"));
    }
}
