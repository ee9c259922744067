package com.jalderio.android.httptask.error;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.jalderio.android.interfaces.error.ErrorObject;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <p>
 * HttpTaskError is presentation of http error and follow the ErrorObject.
 * </p>
 *
 * @see ErrorObject
 */
public class HttpTaskError extends ErrorObject<Void> {

    /**
     * Annotated Int Definition will let us know this is a Http Task error type.
     */
    @IntDef(flag = false, value = {
            ERROR_UNDEFINED,
            ERROR_GENERAL_ERROR,
            ERROR_INVALID_DATA,
            ERROR_NO_CONNECTION,
            ERROR_CONNECTION_TIMEOUT,
            ERROR_SOCKET_TIMEOUT,
            ERROR_TASK_CANCELED,
            ERROR_UNEXPECTED_TYPE,
            ERROR_SECURITY,
            ERROR_INVALID_SESSION,
            ERROR_INVALID_CODE
    })
    /**
     * The @Retention annotation specifies how the marked annotation is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpTaskErrorType {
    }

    /**
     * An undefined error type
     */
    public static final int ERROR_UNDEFINED = Integer.MIN_VALUE;
    /**
     * An general error type
     */
    public static final int ERROR_GENERAL_ERROR = 1;
    /**
     * An invalid data error type
     */
    public static final int ERROR_INVALID_DATA = 2;
    /**
     * A no connection error type
     */
    public static final int ERROR_NO_CONNECTION = 3;
    /**
     * A connection timeout error type
     */
    public static final int ERROR_CONNECTION_TIMEOUT = 4;
    /**
     * A socket timeout error type
     */
    public static final int ERROR_SOCKET_TIMEOUT = 5;
    /**
     * A task cancel error type
     */
    public static final int ERROR_TASK_CANCELED = 6;
    /**
     * A unexpected type error type
     */
    public static final int ERROR_UNEXPECTED_TYPE = 7;
    /**
     * A security related error type
     */
    public static final int ERROR_SECURITY = 8;
    /**
     * An invalid session error type
     */
    public static final int ERROR_INVALID_SESSION = 110;
    /**
     * An invalid code error type
     */
    public static final int ERROR_INVALID_CODE = 120;

    /**
     * Constructor
     *
     * @param errorType The error type of current error(compulsory) |
     *                  {@link HttpTaskError#ERROR_UNDEFINED}
     * @param message   The error message of current error
     */
    public HttpTaskError(@HttpTaskErrorType int errorType, @Nullable String message) {
        // HttpTaskError carries no nested object, since its type parameter is Void, so only the id
        // and message are stored.
        super(errorType, message);
    }

    /**
     * Constructor
     *
     * @param errorType The error type of current error(compulsory) |
     *                  {@link HttpTaskError#ERROR_UNDEFINED}
     */
    public HttpTaskError(@HttpTaskErrorType int errorType) {
        super(errorType, null);
    }

    /**
     * This method will refer the mapping table to get current error type.
     *
     * @param call      The call that failed, may be null
     * @param throwable The error
     * @return The mapping error type
     */
    public static @HttpTaskErrorType
    int getThrowableMappingId(Call call, Throwable throwable) {

        // We need use mapping table to know what type error is from throwable.
        if (call != null && call.isCanceled()) {
            // Cancellation is checked first, so a cancelled call always reports
            // ERROR_TASK_CANCELED whatever exception it ended with.
            return ERROR_TASK_CANCELED;
        } else if (throwable instanceof GeneralSecurityException
                || throwable instanceof SSLException) {
            // SSLException, UnknownHostException and SocketTimeoutException are all IOExceptions.
            // They must be tested before the IOException branch, or they would map to
            // ERROR_GENERAL_ERROR.
            return ERROR_SECURITY;
        } else if (throwable instanceof UnknownHostException) {
            return ERROR_NO_CONNECTION;
        } else if (throwable instanceof SocketTimeoutException) {
            return ERROR_SOCKET_TIMEOUT;
        } else if (throwable instanceof IOException) {
            // Any other IOException, such as a dropped connection, ends up here.
            return ERROR_GENERAL_ERROR;
        } else if (throwable instanceof JsonDataException) {
            // JsonDataException is unchecked and not an IOException, so the order against the
            // branches above does not matter for it.
            return ERROR_UNEXPECTED_TYPE;
        } else {
            // Anything unmatched, including a null throwable, maps to ERROR_UNDEFINED.
            return ERROR_UNDEFINED;
        }

    }

    /**
     * This method is used to parse the error from response.
     *
     * @param retrofit   retrofit to aim
     * @param response   the {@link Response} of http
     * @param errorClass The class of error object
     * @param <T>        The type of error object
     * @return The errorObject that be parsed from Response
     */
    public static <T> T parseError(Retrofit retrofit, Response<?> response, Class<T> errorClass) {

        // No annotations are passed, so the converter is chosen by the target class alone.
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(errorClass,
                new Annotation[0]);

        T error = null;

        try {
            // A body that cannot be read or that has the wrong JSON shape yields null instead of
            // an exception. Callers must handle a null result.
            error = converter.convert(response.errorBody());

        } catch (IOException | JsonDataException e) {
            // The error body could not be parsed, null is returned.
        }

        return error;
    }
}
