/*
 * Declares the Retrofit endpoint that fetches version data for one module, along with the reply's
 * shape, which VersionManager reads to decide whether an update exists or is required.
 */
package com.jalderio.android.manager.Version;

import com.jalderio.android.httptask.body.BaseResponseBody;

import proguard.annotation.KeepClassMembers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AppVersionTask {

    ///////////////////////////////////////////////////////////////////////////
    // Response
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("FinalClass")
    @KeepClassMembers
    final class VersionResponse extends BaseResponseBody {
        public VersionInfo version;

        @KeepClassMembers
        public static class VersionInfo {
            /**
             * Plain ints compared with the installed version: an installed version below this
             * value forces an update, and one below version only signals a newer release.
             */
            public int enforceUpdateVersion;
            public int version;
            public String uri;
            public String message;
            @SuppressWarnings({"WeakerAccess", "unused"})
            public String module;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Request
    ///////////////////////////////////////////////////////////////////////////

    @GET("/api/v2/version/{module}")
    Call<VersionResponse> getVersion(@Path("module") String module);
}
