/*
 * Drives VersionManager against a MockWebServer through a guest member Retrofit. Every listener
 * answer, success or failure, goes into one blocking queue, so each test can wait for the next
 * result with a timeout. The tests cover the request path, the new-version and forced-update
 * flags, the result cached per module, failure replies, a network failure and cancelling a call in
 * flight. The cache is the static map lastVersionInformation, which is cleared by reflection
 * before each test so that no earlier result answers a later check.
 */
package com.jalderio.android.manager.Version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalderio.android.httptask.error.HttpTaskError;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.base.internal.Utils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** Version check. */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Holds a VersionInformation or a VersionCheckError. A poll with a timeout returns null when
     * nothing arrived, which the cancellation test relies on.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private final VersionManager.ResultListener listener = new VersionManager.ResultListener() {
        @Override
        public void onCheckCompleted(VersionInformation info) {
            results.add(info);
        }

        @Override
        public void onCheckFailed(VersionCheckError errorObj) {
            results.add(errorObj);
        }
    };

    @BeforeClass
    public static void setHttpAgent() {
        // Set once for the whole class, because Robolectric does not supply http.agent.
        System.setProperty("http.agent", "TestAgent/1.0");
    }

    @Before
    public void forgetLastResult() throws Exception {
        // get(null) only works because the field is static. The cast expects it to be a Map.
        Field last = VersionManager.class.getDeclaredField("lastVersionInformation");
        last.setAccessible(true);
        ((Map<?, ?>) last.get(null)).clear();
    }

    private VersionManager manager(int currentVersion) {
        // The current version is fixed by a lambda, and the module is "app".
        return new VersionManager(() -> currentVersion, "app",
                Utils.createMemberRetrofit(server.url("/").toString(), Identity.GUEST));
    }

    private Object check(int currentVersion, String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        manager(currentVersion).checkVersion(listener);
        return results.poll(5, TimeUnit.SECONDS);
    }

    private static String reply(int returnCode, int enforce, int latest, String module) {
        return "{\"returnCode\":" + returnCode + ",\"version\":{\"enforceUpdateVersion\":" + enforce
                + ",\"version\":" + latest + ",\"uri\":\"market://app\",\"message\":\"update\",\"module\":\""
                + module + "\"}}";
    }

    @Test
    public void newerVersionsAreReportedAndTheResultIsCached() throws Exception {
        // Current 10 is below enforce 12 and latest 15, so both flags are expected to be true.
        VersionInformation info = (VersionInformation) check(10, reply(0, 12, 15, "app"));

        assertEquals("/api/v2/version/app", server.takeRequest().getPath());
        assertTrue(info.mHasNewVersion);
        assertTrue(info.mNeedForceUpdate);
        assertEquals("market://app", info.mUpdateUri);
        assertEquals("update", info.mUpdateMessage);
        // A new manager for the same module answers from the cache. The result is already in the
        // queue, so poll needs no wait, and the server still counts one request.
        manager(10).checkVersion(listener);
        assertEquals(info, results.poll());
        assertEquals(1, server.getRequestCount());
        // Another module has its own result.
        server.enqueue(new MockResponse().setBody(reply(0, 10, 10, "web")));
        // The module "web" has no cached entry, so it asks the server. There, latest 10 equals
        // current 10, so no new version is reported.
        new VersionManager(() -> 10, "web", Utils.createMemberRetrofit(server.url("/").toString(), Identity.GUEST))
                .checkVersion(listener);
        assertFalse(((VersionInformation) results.poll(5, TimeUnit.SECONDS)).mHasNewVersion);
    }

    @Test
    public void sameVersionNeedsNoUpdate() throws Exception {
        // Current 12 equals both enforce and latest, and neither flag is set. A version has to be
        // greater than 12 to count as newer.
        VersionInformation info = (VersionInformation) check(12, reply(0, 12, 12, "app"));

        assertFalse(info.mHasNewVersion);
        assertFalse(info.mNeedForceUpdate);
    }

    @Test
    public void failedRepliesReportCheckFailed() throws Exception {
        // A returnCode of 1 and a module "other" that does not match "app" are both expected to
        // end in ERR_CHECK_VERSION_FAILED.
        for (String reply : new String[]{reply(1, 12, 15, "app"), reply(0, 12, 15, "other")}) {
            VersionCheckError error = (VersionCheckError) check(10, reply);
            assertEquals(VersionCheckError.ERR_CHECK_VERSION_FAILED, error.mId);
        }
        // An HTTP 500 is expected to fail with no nested error object, unlike the network failure
        // below.
        server.enqueue(new MockResponse().setResponseCode(500));
        manager(10).checkVersion(listener);
        VersionCheckError error = (VersionCheckError) results.poll(5, TimeUnit.SECONDS);
        assertEquals(VersionCheckError.ERR_CHECK_VERSION_FAILED, error.mId);
        assertNull(error.mErrorObj);
    }

    @Test
    public void networkFailureNestsItsHttpTaskError() throws Exception {
        VersionManager manager = manager(10);
        // The server shuts down before the check, so the connection fails. The nested
        // HttpTaskError is expected to carry ERROR_GENERAL_ERROR.
        server.shutdown();

        manager.checkVersion(listener);

        VersionCheckError error = (VersionCheckError) results.poll(5, TimeUnit.SECONDS);
        assertEquals(VersionCheckError.ERR_CHECK_VERSION_FAILED, error.mId);
        assertEquals(HttpTaskError.ERROR_GENERAL_ERROR, error.mErrorObj.mId);
    }

    @Test
    public void newCheckAndCancelTaskCancelTheCallInFlightSilently() throws Exception {
        // The first reply never answers and the second answers normally, so only a replacing check
        // can produce a result.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setBody(reply(0, 12, 15, "app")));
        VersionManager manager = manager(10);

        manager.checkVersion(listener);
        // Waits until the first request has reached the server, so the second check meets a call
        // that is really in flight.
        server.takeRequest();
        manager.checkVersion(listener);
        // Exactly one result arrives, a VersionInformation. The replaced first call reports
        // nothing.
        assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof VersionInformation);
        // Clears the cache; otherwise the third check would answer from it without sending a
        // request.
        forgetLastResult();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        manager.checkVersion(listener);
        manager.cancelTask();

        // After cancelTask, nothing arrives within one second, so the cancelled call calls neither
        // listener method.
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }
}
