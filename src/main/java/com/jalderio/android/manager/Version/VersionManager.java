/*
 * Compares one module's server version with the installed one and reports the outcome to a
 * ResultListener. checkVersion answers from a static per-module cache when it can; otherwise it
 * sends the request, reusing the instance's previous call. handleVersionResponse turns a valid
 * reply into a VersionInformation, caches it and reports completion, while failures arrive as
 * VersionCheckError. cancelTask drops the pending call.
 */
package com.jalderio.android.manager.Version;

import com.jalderio.android.httptask.CallManager;
import com.jalderio.android.httptask.error.HttpTaskError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <p>
 * 提供版本檢查功能
 * </p>
 */
@SuppressWarnings("WeakerAccess")
public class VersionManager {

    /**
     * Http 版本檢查完成監聽器
     */
    public interface ResultListener {
        // 結果
        void onCheckCompleted(VersionInformation info);
        // 失敗 => onError
        void onCheckFailed(VersionCheckError errorObj);
    }

    /**
     * <p>
     * 取得當前的版本號碼
     * </p>
     */
    public interface VersionProvider {
        // -----------------------------------------
        // Member Callback
        // -----------------------------------------

        /**
         * 取得當前的版本號碼
         *
         * @return 當前的版本號碼
         */
        int getVersion();
    }

    // 版本號碼比對 provider
    private VersionProvider versionProvider;

    // Api 相關
    private Retrofit retrofit;
    /**
     * The latest call of this instance; replacing it on each check keeps at most one request
     * pending and gives cancelTask something to cancel.
     */
    private Call<AppVersionTask.VersionResponse> versionCall;
    private String queryModule;
    // 記住每個 module 上次的結果
    private static final Map<String, VersionInformation> lastVersionInformation = new ConcurrentHashMap<>();

    // -----------------------------------------
    // Constructor
    // -----------------------------------------
    public VersionManager(VersionProvider versionProvider, String queryModule, Retrofit retrofit) {
        this.versionProvider = versionProvider;
        this.queryModule = queryModule;
        this.retrofit = retrofit;
    }

    // -----------------------------------------
    // Public Methods
    // -----------------------------------------

    public void checkVersion(final ResultListener resultListener) {
        if (resultListener == null) return;

        // The cache is static, so once any instance succeeds for a module, every later check of
        // that module on any instance returns that result without a request.
        VersionInformation cached = lastVersionInformation.get(queryModule);
        if (cached != null) {
            resultListener.onCheckCompleted(cached);
            return;
        }

        // The service proxy is built only for the first check; later checks clone, since a
        // Retrofit call runs only once.
        if (versionCall == null) {
            AppVersionTask requestTask = retrofit.create(AppVersionTask.class);
            versionCall = requestTask.getVersion(queryModule);
        } else {
            versionCall.cancel();
            // 取消舊的請求並 clone 一個新的
            versionCall = versionCall.clone();
        }

        versionCall.enqueue(new CallManager.Callback<AppVersionTask.VersionResponse>(null, versionCall, null) {
            @Override
            public void onResponse(Call<AppVersionTask.VersionResponse> call, Response<AppVersionTask.VersionResponse> response) {
                super.onResponse(call, response);
                // A reply is valid only when HTTP succeeded, returnCode is 0 and the echoed module
                // equals queryModule; anything else fails with no nested cause.
                if (response.isSuccessful() && response.body().returnCode == 0
                        && response.body().version.module.equals(queryModule)) {
                    handleVersionResponse(response.body(), resultListener);
                } else {
                    resultListener.onCheckFailed(new VersionCheckError(VersionCheckError.ERR_CHECK_VERSION_FAILED));
                }
            }

            @Override
            public void onFailure(Call<AppVersionTask.VersionResponse> call, Throwable t) {
                super.onFailure(call, t);
                // A call cancelled by a newer check or by cancelTask stays silent, so its listener
                // gets neither a result nor an error.
                if (call.isCanceled()) return;
                resultListener.onCheckFailed(new VersionCheckError(VersionCheckError.ERR_CHECK_VERSION_FAILED, null,
                        new HttpTaskError(HttpTaskError.getThrowableMappingId(call, t), t.getMessage())));
            }
        });
    }

    private void handleVersionResponse(AppVersionTask.VersionResponse response, ResultListener resultListener) {

        int currentVersion = versionProvider.getVersion();

        int newVersion = response.version.version;
        // Example: installed 12, server version 14 and enforced 13 give hasNewVersion true and
        // needForceUpdate true; installed 13 gives true and false, because both tests are strict.
        boolean needForceUpdate = currentVersion < response.version.enforceUpdateVersion;

        boolean hasNewVersion = currentVersion < newVersion;

        VersionInformation versionInformation = new VersionInformation(hasNewVersion, needForceUpdate, response.version.uri, response.version.message);
        // Only successes are cached, so a failed check is retried by the next call.
        lastVersionInformation.put(queryModule, versionInformation);

        resultListener.onCheckCompleted(versionInformation);
    }

    /**
     * Clearing the field makes the next checkVersion build a new call from Retrofit instead of
     * cloning.
     */
    public void cancelTask() {
        if (versionCall != null) {
            versionCall.cancel();
            versionCall = null;
        }
    }

}
