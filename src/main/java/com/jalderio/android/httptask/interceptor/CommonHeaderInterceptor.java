package com.jalderio.android.httptask.interceptor;

import android.support.v4.util.SimpleArrayMap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/***
 * header interceptor
 *
 * Add HTTP Header which provide the same in each request.
 */
public class CommonHeaderInterceptor implements Interceptor {

    /**
     * This is the Builder's own map, passed by reference. Headers set on the Builder after build()
     * also show up in that interceptor.
     */
    private final SimpleArrayMap<String, String> headers;

    private CommonHeaderInterceptor(SimpleArrayMap<String, String> headers) {
        this.headers = headers;
    }

    /***
     * @return headers count
     */
    public int getHeaderCount() {
        // Builder always supplies a non-null map, so this null check only matters for other
        // constructors.
        return headers == null ? 0 : headers.size();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for(int i = 0; i < headers.size(); i++) {
            // header() replaces any value the request already had for the same name, so these
            // common values override per-request ones.
            builder.header(headers.keyAt(i), headers.valueAt(i));
        }
        return chain.proceed(builder.build());
    }

    /***
     * header interceptor builder
     */
    public static class Builder {

        private final SimpleArrayMap<String, String> headers = new SimpleArrayMap<>();

        /*** Set "User-Agent" key's value */
        public Builder setUserAgent(String value) { setHeader("User-Agent", value); return this; }

        /*** Set "Accept" key's value */
        public Builder setAccept(String value) { setHeader("Accept", value); return this; }

        /*** Set "Content-Type" key's value */
        public Builder setContentType(String value) { setHeader("Content-Type", value); return this; }

        /*** Set custom header and value */
        public Builder setHeader(String key, String value) { headers.put(key, value); return this; }

        /*** @return header-interceptor instance with the specified headers */
        public CommonHeaderInterceptor build() {
            return new CommonHeaderInterceptor(headers);
        }
    }
}
