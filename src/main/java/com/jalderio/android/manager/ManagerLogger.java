package com.jalderio.android.manager;

// 用來記錄 manager 相關的訊息
public class ManagerLogger {

    /**
     * A public static flag, so one change applies to every reader in the process.
     */
    public static boolean DEBUG = false;

    /**
     * 將 log 打開
     *
     * @param enable 是否要啟用
     */
    public static void enableDebugLog(boolean enable) {
        DEBUG = enable;
    }
}
