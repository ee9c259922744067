/*
 * Checks three helpers with fixed inputs. The first is HostProviderBase choosing a host by type.
 * The second is HttpTaskError mapping a call and throwable to an error id and parsing an error
 * body into a class. The third is the nested text form of VersionCheckError. The Retrofit here
 * points at localhost and its calls are never executed. They only serve as cancelled or live Call
 * objects, and the Retrofit with its Moshi converter is handed to parseError for reading bodies.
 */
package com.jalderio.android.httptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.jalderio.android.httptask.error.HttpTaskError;
import com.jalderio.android.httptask.host.HostProviderBase;
import com.jalderio.android.manager.Version.VersionCheckError;
import com.jalderio.android.manager.sdk.ApiError;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.GET;

/** Host choice and error mapping. */
@RunWith(RobolectricTestRunner.class)
public class HostAndErrorTest {

    /**
     * Test subclass with two distinct host strings, so the assertions can tell which getter
     * HostProviderBase picked for each type.
     */
    static class Hosts extends HostProviderBase {
        Hosts(int hostType) {
            super(hostType);
        }

        @Override
        protected String getProductionHost() {
            return "api.example";
        }

        @Override
        protected String getAlphaHost() {
            return "alpha.example";
        }
    }

    interface Api {
        @GET("/")
        Call<Void> get();
    }

    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
            .addConverterFactory(MoshiConverterFactory.create()).build();

    @Test
    public void hostIsChosenByType() {
        assertEquals("api.example", new Hosts(HostProviderBase.HOST_TYPE_PRODUCTION).getHost());
        assertEquals("alpha.example", new Hosts(HostProviderBase.HOST_TYPE_ALPHA).getHost());
        // An unknown type, 7, is expected to give null and to log at ASSERT level under
        // HostProviderBase.TAG. The next line reads that log through Robolectric's ShadowLog.
        assertNull(new Hosts(7).getHost());
        assertEquals(Log.ASSERT, ShadowLog.getLogsForTag(HostProviderBase.TAG).get(0).type);
    }

    @Test
    public void throwablesMapToErrorTypes() {
        Call<Void> cancelled = retrofit.create(Api.class).get();
        // With the call cancelled, the cancel state decides the id even for an SSLException. The
        // same exception on the live call below maps to ERROR_SECURITY instead.
        cancelled.cancel();
        assertEquals(HttpTaskError.ERROR_TASK_CANCELED,
                HttpTaskError.getThrowableMappingId(cancelled, new SSLException("x")));
        Call<Void> call = retrofit.create(Api.class).get();
        assertEquals(HttpTaskError.ERROR_SECURITY, HttpTaskError.getThrowableMappingId(call, new SSLException("x")));
        // A null call is accepted, and a GeneralSecurityException maps like the SSLException
        // above.
        assertEquals(HttpTaskError.ERROR_SECURITY,
                HttpTaskError.getThrowableMappingId(null, new GeneralSecurityException()));
        assertEquals(HttpTaskError.ERROR_NO_CONNECTION,
                HttpTaskError.getThrowableMappingId(call, new UnknownHostException()));
        assertEquals(HttpTaskError.ERROR_SOCKET_TIMEOUT,
                HttpTaskError.getThrowableMappingId(call, new SocketTimeoutException()));
        // A plain IOException is expected to map to the general error. Its subclasses
        // UnknownHostException and SocketTimeoutException get their own ids above.
        assertEquals(HttpTaskError.ERROR_GENERAL_ERROR, HttpTaskError.getThrowableMappingId(call, new IOException()));
        assertEquals(HttpTaskError.ERROR_UNEXPECTED_TYPE,
                HttpTaskError.getThrowableMappingId(call, new JsonDataException()));
        assertEquals(HttpTaskError.ERROR_UNDEFINED,
                HttpTaskError.getThrowableMappingId(call, new IllegalStateException()));
        // A null throwable gives ERROR_UNDEFINED, the same id as an exception type with no
        // mapping.
        assertEquals(HttpTaskError.ERROR_UNDEFINED, HttpTaskError.getThrowableMappingId(call, null));
    }

    @Test
    public void errorBodyParsesToTheClassOrNull() {
        MediaType json = MediaType.get("application/json");
        // A 401 body with the JSON fields error and error_description is expected to fill
        // ApiError. The value "invalid_client" is compared against the constant INVALID_CLIENT
        // below.
        ApiError error = HttpTaskError.parseError(retrofit, Response.error(401, ResponseBody.create(json,
                "{\"error\":\"invalid_client\",\"error_description\":\"bad secret\"}")), ApiError.class);

        assertEquals(ApiError.INVALID_CLIENT, error.error());
        assertEquals("bad secret", error.errorDescription());
        // A body that is not JSON, "<html>", is expected to come back as null rather than throw.
        assertNull(HttpTaskError.parseError(retrofit,
                Response.error(500, ResponseBody.create(json, "<html>")), ApiError.class));
    }

    @Test
    public void nestedErrorsRenderInsideEachOther() {
        VersionCheckError error = new VersionCheckError(VersionCheckError.ERR_CHECK_VERSION_FAILED, null,
                new HttpTaskError(HttpTaskError.ERROR_NO_CONNECTION, "offline"));

        // The inner HttpTaskError is rendered inside the outer string, with ids 1 and 3. The
        // missing outer message prints as "null", and spaces surround each parenthesised part.
        assertEquals(" (VersionCheckError, errorId: 1, message: null, errorObj:  "
                + "(HttpTaskError, errorId: 3, message: offline) ) ", error.toErrorString());
    }
}
