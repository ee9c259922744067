/*
 * Tests SdkValidator's check of the app's signing certificate against a hash that a server returns
 * for a client id. Setup gives the Robolectric package one fixed signature and computes its SHA-1
 * as lowercase hex. A reply carrying that hex is expected to succeed, so the validator is expected
 * to hash the signature bytes the same way. Listener answers go into a blocking queue: "success"
 * for onSuccess, and the SdkValidationError for onFailure.
 */
package com.jalderio.android.manager.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.jalderio.android.httptask.error.HttpTaskError;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.base.internal.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/** SDK signature check. */
@RunWith(RobolectricTestRunner.class)
public class SdkValidatorTest {

    /**
     * Each test gets a fresh server, so the request counts start at zero.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private String appHash;
    private SdkValidator validator;

    private final SdkValidator.ValidationResultListener listener = new SdkValidator.ValidationResultListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailure(SdkValidationError error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() {
        System.setProperty("http.agent", "TestAgent/1.0");
        // The Signature is built from a hex string, and its bytes are hashed below.
        Signature signature = new Signature("0a0b0c0d");
        // Android's installer fills the signatures; Robolectric leaves them null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{signature};
        // hex() yields lowercase hex of the 20-byte SHA-1. This is the string the matching replies
        // carry.
        appHash = ByteString.of(signature.toByteArray()).sha1().hex();
        validator = new SdkValidator(Utils.createMemberRetrofit(server.url("/").toString(), Identity.GUEST));
    }

    /**
     * The secret is always "secret". Each call waits up to five seconds for the listener.
     */
    private Object validate(String clientId) throws Exception {
        validator.validate(app, clientId, "secret", listener);
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void matchingHashSucceedsAndIsCached() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"android_certificate\":\"" + appHash + "\"}"));

        assertEquals("success", validate("match"));
        // Client id and secret travel as query parameters of the certificates request.
        assertEquals("/oauth/certificates?client_id=match&client_secret=secret", server.takeRequest().getPath());
        // The second validation for "match" succeeds from a cached hash, and the server still
        // counts one request.
        assertEquals("success", validate("match"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void otherHashIsInvalid() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"android_certificate\":\"0000\"}"));

        // "0000" differs from the app's hash, so the first answer is ERR_INVALID_HASH_KEY.
        assertEquals(SdkValidationError.ERR_INVALID_HASH_KEY, ((SdkValidationError) validate("mismatch")).mId);
        // The cached hash that doesn't match asks the server again, and only its answer is reported.
        server.enqueue(new MockResponse().setBody("{\"android_certificate\":\"" + appHash + "\"}"));
        // The matching body queued above proves that the server's fresh answer replaces the cached
        // mismatch.
        assertEquals("success", validate("mismatch"));
    }

    @Test
    public void apiErrorCarriesTheParsedBody() throws Exception {
        // A 401 status with a JSON error body ends in ERR_API_FAILED.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid_client\"}"));

        SdkValidationError error = (SdkValidationError) validate("rejected");

        assertEquals(SdkValidationError.ERR_API_FAILED, error.mId);
        // Here mErrorObj holds the ApiError parsed from the body.
        assertEquals(ApiError.INVALID_CLIENT, ((ApiError) error.mErrorObj).error());
    }

    @Test
    public void networkFailureCarriesTheMappedError() throws Exception {
        // With the server closed, the connection fails before any reply.
        server.shutdown();

        SdkValidationError error = (SdkValidationError) validate("offline");

        assertEquals(SdkValidationError.ERR_NETWORK_FAILED, error.mId);
        // For a network failure, mErrorObj holds an HttpTaskError, so its type depends on the
        // error id.
        assertEquals(HttpTaskError.ERROR_GENERAL_ERROR, ((HttpTaskError) error.mErrorObj).mId);
    }
}
