/*
 * Runs one version check end to end against a local MockWebServer that replies with a fixed
 * version record, then prints the result and the Authorization header the server saw. The member
 * Retrofit carries an Identity token. The manager reports current version 10 for the "android"
 * module. A latch holds the test until the listener answers on either path.
 */
package com.jalderio.android.example;

import com.jalderio.android.manager.Version.VersionCheckError;
import com.jalderio.android.manager.Version.VersionInformation;
import com.jalderio.android.manager.Version.VersionManager;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.base.internal.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Retrofit;

/**
 * The README's example: a member checks the app's version against a local server. It prints and
 * asserts nothing; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckExample {

    @Test
    public void run() throws Exception {
        // Android's runtime sets http.agent, which the shared client sends as User-Agent; Robolectric doesn't.
        System.setProperty("http.agent", "Example/1.0 (Linux; Android 15)");

        MockWebServer server = new MockWebServer();
        // Current version 10 sits below both enforceUpdateVersion 12 and version 15.
        // VersionManagerTest checks the same numbers and expects both hasNewVersion and
        // needForceUpdate to be true. The reply's module "android" matches the manager's module.
        server.enqueue(new MockResponse().setBody("{\"returnCode\":0,\"version\":{\"enforceUpdateVersion\":12,"
                + "\"version\":15,\"uri\":\"market://details?id=com.example\",\"message\":\"Version 15 is out\","
                + "\"module\":\"android\"}}"));
        server.start();

        // The base URL is the server's root, so the version request resolves against the mock
        // server.
        Retrofit retrofit = Utils.createMemberRetrofit(server.url("/").toString(), new Identity("member-token"));
        VersionManager versionManager = new VersionManager(() -> 10, "android", retrofit);

        CountDownLatch done = new CountDownLatch(1);
        versionManager.checkVersion(new VersionManager.ResultListener() {
            @Override
            public void onCheckCompleted(VersionInformation info) {
                System.out.println("current version 10: hasNewVersion=" + info.mHasNewVersion
                        + ", needForceUpdate=" + info.mNeedForceUpdate
                        + ", uri=" + info.mUpdateUri + ", message=" + info.mUpdateMessage);
                done.countDown();
            }

            @Override
            public void onCheckFailed(VersionCheckError errorObj) {
                System.out.println("check failed:" + errorObj.toErrorString());
                done.countDown();
            }
        });
        // Waits at most ten seconds. The result of await is ignored, so a timeout does not fail
        // the run, and takeRequest below still blocks until a request arrives.
        done.await(10, TimeUnit.SECONDS);

        // Shows the Bearer header built from the member token by the Retrofit's client.
        System.out.println("the server received Authorization: "
                + server.takeRequest().getHeader("Authorization"));
        server.shutdown();
    }
}
