package com.jalderio.android.httptask;

/***
 * Provides the host that Http requests aim at.
 */
public interface HostProvider {

    /***
     * @return the host, or null when there is none
     */
    String getHost();
}
