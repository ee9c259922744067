package com.jalderio.android.httptask;

/***
 * The credentials that an HttpAuthorization fills in for one request.
 */
public class Credentials {

    private String bearer;

    /***
     * @param bearer The Bearer token of the request, null or empty for none
     */
    public void setBearer(String bearer) {
        this.bearer = bearer;
    }

    String getBearer() {
        return bearer;
    }
}
