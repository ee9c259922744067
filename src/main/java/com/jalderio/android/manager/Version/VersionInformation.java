/*
 * Holds the outcome of one version comparison; VersionManager caches it per module and hands it to
 * the listener.
 */
package com.jalderio.android.manager.Version;

/**
 * <p>
 * VersionInformation 是取得或者比較後的結果
 * </p>
 */
public class VersionInformation {
    public boolean mHasNewVersion;
    /**
     * Set from the server's enforced minimum independently of mHasNewVersion, so either flag may
     * be true alone.
     */
    public boolean mNeedForceUpdate;
    public String  mUpdateUri;
    public String  mUpdateMessage;

    // -----------------------------------------
    // Constructor
    // -----------------------------------------

    public VersionInformation(boolean hasNewVersion, boolean needForceUpdate, String uri, String message) {
        mHasNewVersion = hasNewVersion;
        mNeedForceUpdate = needForceUpdate;
        mUpdateUri = uri;
        mUpdateMessage = message;
    }
}
