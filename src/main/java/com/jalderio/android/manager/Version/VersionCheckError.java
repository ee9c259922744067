/*
 * Reports a failed version check under ERR_CHECK_VERSION_FAILED, optionally nesting the
 * HttpTaskError that caused it so that toErrorString prints both levels.
 */
package com.jalderio.android.manager.Version;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.jalderio.android.httptask.error.HttpTaskError;
import com.jalderio.android.interfaces.error.ErrorObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * VersionCheckError 用來做 VersionManager 相關的錯誤定義
 * </p>
 *
 * @see ErrorObject
 */
@SuppressWarnings("WeakerAccess")
public class VersionCheckError extends ErrorObject<HttpTaskError> {

    @IntDef(flag = false, value = ERR_CHECK_VERSION_FAILED)
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckVersionErrorType {
    }

    // 版本更新檢查錯誤
    public static final int ERR_CHECK_VERSION_FAILED = 1;

    // -----------------------------------------
    // Constructor
    // -----------------------------------------

    public VersionCheckError(int errorType, @Nullable String message, @Nullable HttpTaskError errorObj) {
        // VersionManager uses this form on network failure and passes the mapped HttpTaskError;
        // for a rejected reply it uses the one-argument form, which leaves the message and cause
        // null.
        super(errorType, message, errorObj);
    }

    public VersionCheckError(int errorType, @Nullable String message) {
        super(errorType, message);
    }

    public VersionCheckError(int errorType) {
        super(errorType);
    }

}
