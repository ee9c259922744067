package com.jalderio.android.httptask.body;

import proguard.annotation.KeepClassMembers;

/***
 * every response from our server, have the two field.
 */
@KeepClassMembers
public class BaseResponseBody {
    @SuppressWarnings("unused")
    public int returnCode;
    @SuppressWarnings("unused")
    public int errorCode;
}
