package com.jalderio.android.interfaces.query;

import com.jalderio.android.interfaces.error.ErrorObject;

/**
 * Receives either the fetched data or an error object whose type extends ErrorObject.
 */
public interface OnGetListener<T, E extends ErrorObject> {

    // ====================================================
    // member callback
    // ====================================================
    /***
     *  The event will be fired when the task failed to get the data.
     *  And we will got the error object that inherit the ErrorObject at the same time.
     *
     *  @param object The object which must be inherited from ErrorObject at E
     */
    void onError(E object);
    /**
     * 取得結果
     *
     * @param data 資料 <T>
     */
    void onGetResult(T data);
}
