/*
 * Checks that the running app's signing certificate matches the one the server holds for a client
 * ID. validate first compares against a static per-client cache. Only on a miss or a mismatch does
 * it ask the server through SdkValidationTask, store the returned certificate, and compare it with
 * the SHA-1 of the app's signature. Results arrive through ValidationResultListener, and cancel
 * stops the pending request.
 */
package com.jalderio.android.manager.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.jalderio.android.httptask.error.HttpTaskError;
import com.jalderio.android.utils.jaldeRioUtils;

import java.util.HashMap;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SdkValidator {

    private Retrofit retrofit;
    private SdkValidationTask validationTask;
    /**
     * Latest request, replaced on each validate so that at most one is pending per validator.
     */
    private Call<SdkValidationTask.HashKeyResponse> hashKeyCall;

    private static final String LOG_TAG = jaldeRioUtils.getLogTag(SdkValidator.class.getSimpleName());

    /**
     * Static, so every validator in the process shares it; holds the last certificate the server
     * returned for each client ID, whether or not that certificate matched.
     */
    private static final HashMap<String /* clientID */, String /* hash key */> hashKeyCache = new HashMap<>();

    public SdkValidator(Retrofit retrofit) {
        this.retrofit = retrofit;
        this.validationTask = retrofit.create(SdkValidationTask.class);
    }

    public void validate(Context appContext, final String clientId, String clientSecret, final ValidationResultListener callback) {
        if (callback == null) {
            Log.w(LOG_TAG, "ValidationResultListener should not be null!! Ignore this execution.");
            return;
        }

        // A cached hash that matches returns success without any network call. One that doesn't
        // is reported by the request below, not here too.
        String cachedHash = hashKeyCache.get(clientId);
        if (cachedHash != null && cachedHash.equals(computeSignatureHash(appContext))) {
            callback.onSuccess();
            return;
        }

        // A Retrofit Call can run only once, so a new one is built every time; any previous one is
        // cancelled first so that only the newest request stays in flight.
        if (hashKeyCall == null) {
            hashKeyCall = validationTask.getHashKey(clientId, clientSecret);
        } else {
            hashKeyCall.cancel();
            hashKeyCall = validationTask.getHashKey(clientId, clientSecret);
        }
        hashKeyCall.enqueue(new Callback<SdkValidationTask.HashKeyResponse>() {
            @Override
            public void onResponse(Call<SdkValidationTask.HashKeyResponse> call, Response<SdkValidationTask.HashKeyResponse> response) {
                if (!response.isSuccessful()) {
                    // For a non-2xx reply, the body is parsed into ApiError and passed as the
                    // error payload with an empty message.
                    ApiError error = HttpTaskError.parseError(retrofit, response, ApiError.class);
                    callback.onFailure(new SdkValidationError(SdkValidationError.ERR_API_FAILED, "", error));
                    return;
                }

                String androidCertificate = response.body().android_certificate;
                // A mismatching value is stored too; a later validate with the same ID still goes
                // to the network, because the cached value fails the comparison.
                hashKeyCache.put(clientId, androidCertificate);

                if (!verifySignature(appContext, androidCertificate, callback)) {
                    return;
                }

                callback.onSuccess();
            }

            @Override
            public void onFailure(Call<SdkValidationTask.HashKeyResponse> call, Throwable t) {
                // A transport failure with no response maps to ERR_NETWORK_FAILED, with an
                // HttpTaskError built from the call and the throwable.
                callback.onFailure(new SdkValidationError(
                        SdkValidationError.ERR_NETWORK_FAILED, "",
                        new HttpTaskError(HttpTaskError.getThrowableMappingId(call, t))
                ));
            }
        });
    }

    /**
     * Reports ERR_INVALID_HASH_KEY to the callback and returns false when either value is null or
     * the two differ, so the caller must not report success.
     */
    private boolean verifySignature(Context appContext, String certificate, ValidationResultListener callback) {
        String appHashKey = computeSignatureHash(appContext);
        if (appHashKey == null || certificate == null) {
            callback.onFailure(new SdkValidationError(SdkValidationError.ERR_INVALID_HASH_KEY));
            return false;
        }
        if (!appHashKey.equals(certificate)) {
            callback.onFailure(new SdkValidationError(SdkValidationError.ERR_INVALID_HASH_KEY));
            return false;
        }
        return true;
    }

    /**
     * Lowercase hex of the SHA-1 of the signing certificate bytes, read through GET_SIGNATURES;
     * when there are several signatures, the loop keeps only the last one's hash.
     */
    private String computeSignatureHash(Context appContext) {
        String hash = "";
        Signature[] signatures = new Signature[0];
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (Signature signature : signatures) {
            hash = ByteString.of(signature.toByteArray()).sha1().hex();

        }
        return hash;
    }

    /**
     * Does nothing if validate has not started a request yet.
     */
    public void cancel() {
        if (hashKeyCall != null) {
            hashKeyCall.cancel();
        }
    }

    /**
     * Called directly inside validate on a cache hit; otherwise called later from the Retrofit
     * callback.
     */
    public interface ValidationResultListener {
        void onSuccess();

        void onFailure(SdkValidationError error);
    }
}
