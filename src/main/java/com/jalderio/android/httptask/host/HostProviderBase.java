package com.jalderio.android.httptask.host;

import android.support.annotation.IntDef;
import android.util.Log;

import com.jalderio.android.httptask.HostProvider;
import com.jalderio.android.utils.jaldeRioUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * Host String provider for Http to know which host should be aimed at.
 * The {@link #getProductionHost()} and {@link #getAlphaHost()} methods should provide the host
 * for each host type.
 */
public abstract class HostProviderBase implements HostProvider {

    public static final String TAG = jaldeRioUtils.getLogTag(HostProviderBase.class.getName());

    /**
     * Host types are plain ints. Values other than the two constants below are not rejected at
     * construction.
     */
    private int hostType;

    /***
     *  "hostType" type.
     */
    @IntDef({HOST_TYPE_PRODUCTION, HOST_TYPE_ALPHA})
    /***
     *  "hostType" annotation type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {}

    public static final int HOST_TYPE_PRODUCTION = 0;
    public static final int HOST_TYPE_ALPHA      = 1;

    /***
     * Constructor
     *
     * @param hostType connect to which host? @see {@link HostType}
     */
    public HostProviderBase(@HostType int hostType) {
        this.hostType = hostType;
    }

    /***
     * @return the host type to connect to
     */
    public int getHostType() {
        return this.hostType;
    }

    @Override
    public String getHost() {
        // An unknown type is reported through Log.wtf and then falls through to return null.
        // Callers of getHost must handle null.
        switch (getHostType()) {
            case HOST_TYPE_PRODUCTION: return getProductionHost();
            case HOST_TYPE_ALPHA: return getAlphaHost();
            default: Log.wtf(TAG, "unknown host type:" + getHostType());
        }
        return null;
    }

    protected abstract String getProductionHost();
    protected abstract String getAlphaHost();
}
