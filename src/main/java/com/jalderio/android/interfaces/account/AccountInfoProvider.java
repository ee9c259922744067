package com.jalderio.android.interfaces.account;

import com.jalderio.android.httptask.auth.TokenContainer;

/**
 * <p>
 *  This interface is responsible for providing essential information regarding user
 *  information such as the http request access token and user id.
 * </p>
 */
public interface AccountInfoProvider extends TokenContainer {

    /**
     * Redeclared from TokenContainer, so this provider can be handed directly to HttpDefaultAuth
     * as the per-request token source.
     */
    @Override
    String getToken();

    /**
     * Get the user id.
     *
     * @return The user id.
     */
     int getUid();


     String getHashCode();
}
