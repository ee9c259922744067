package com.jalderio.android.interfaces.query;

import com.jalderio.android.interfaces.error.ErrorObject;

/**
 * OnGetDefaultListener 是為了顯示在無資料主動或者資料取得失敗被動提供預設資料資訊的回調
 *
 * @param <T> 資料
 * @param <E> 錯誤資訊
 */
public interface OnGetDefaultListener<T, E extends ErrorObject> extends OnGetListener<T, E> {

    /* ----------------------------------------------------
     * 取得預設結果
     * ---------------------------------------------------- */
    void onGetDefaultResult(T defaultData);
}
