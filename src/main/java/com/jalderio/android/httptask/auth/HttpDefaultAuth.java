package com.jalderio.android.httptask.auth;

import com.jalderio.android.httptask.Credentials;

/***
 * This is a default Authorization provider implementation.
 * It will append a Bearer token into request header.
 */
public class HttpDefaultAuth implements HttpAuthorization {

    private TokenContainer tokenContainer;

    /***
     * Constructor
     *
     * @param tokenContainer Which can return String of access_token.
     */
    public HttpDefaultAuth(TokenContainer tokenContainer) {
        this.tokenContainer = tokenContainer;
    }

    @Override
    public void onHeaderAuth(Credentials credentials) {
        // The token is read again on every request, so a token refreshed in the container is used
        // from the next request on, without rebuilding this provider.
        credentials.setBearer(this.tokenContainer.getToken());
    }
}
