/*
 * Holds an integer error id, an optional message and an optional nested payload, and toErrorString
 * renders all three on one line, recursing when the payload is itself an ErrorObject.
 */
package com.jalderio.android.interfaces.error;

import android.support.annotation.Nullable;

/**
 * ErrorObject 是 HttpTaskError 等錯誤類別的基礎類別
 *
 * @param <T> Error class, Any object.
 */
public class ErrorObject<T> {

    // --------------------------
    // ┣ Members
    // --------------------------
    public T mErrorObj;
    public int mId;
    public String mMessage;

    // --------------------------
    // ┣ Life cycle:
    // --------------------------
    public ErrorObject(int id, @Nullable String message, @Nullable T errorObj) {
        mErrorObj = errorObj;
        mId = id;
        mMessage = message;
    }

    public ErrorObject(int id, @Nullable String message) {
        this(id, message, null);
    }

    public ErrorObject(int id) {
        this(id, null, null);
    }

    /**
     * To string error info
     * @return string error info
     */
    public String toErrorString(){
        StringBuilder builder = new StringBuilder();

        builder.append(" (")
                .append(this.getClass().getSimpleName())
                .append(", errorId: ")
                .append(mId)
                .append(", message: ")
                .append(mMessage);

        if (mErrorObj != null) {
            builder.append(", errorObj: ");
            // A nested ErrorObject prints through its own toErrorString, so a chain reads like "
            // (VersionCheckError, errorId: 1, message: null, errorObj:  (HttpTaskError, errorId:
            // 5, message: timeout) ) ". A null message appears as the text null.
            if (mErrorObj instanceof ErrorObject) {
                //noinspection unchecked
                builder.append(((ErrorObject) mErrorObj).toErrorString());
            } else {
                builder.append(mErrorObj.toString());
            }
        }

        builder.append(") ");
        return builder.toString();
    }
}
