/*
 * Callback that receives either a result of type T or an error of type E.
 */
package io.privobex.android.sdk.base.interfaces;

public interface OnResultListener<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
