/*
 * Error type that SdkValidator hands to its listener, carrying one of the codes below, a message
 * and an optional payload such as an ApiError or HttpTaskError.
 */
package com.jalderio.android.manager.sdk;

import com.jalderio.android.interfaces.error.ErrorObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkValidationError extends ErrorObject<Object> {

    @SdkValidationError.SdkValidationErrorType
    public static final int ERR_NETWORK_FAILED = 1;
    public static final int ERR_INVALID_HASH_KEY = 2;
    public static final int ERR_API_FAILED = 3;

    /**
     * Source-only retention, so the annotation marks int code constants for tools and is gone from
     * the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkValidationErrorType {

    }

    public SdkValidationError(int errCode, String errMsg, Object obj) {
        super(errCode, errMsg, obj);
    }

    public SdkValidationError(int errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public SdkValidationError(int errCode) {
        super(errCode, null);
    }
}
