package com.jalderio.android.httptask;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/***
 * Keeps the calls in flight, each with its tag, from enqueue until its Callback is answered.
 */
public class CallManager {

    private final HashMap<Call<?>, Object> calls = new HashMap<>();

    private synchronized void add(Call<?> call, Object tag) {
        calls.put(call, tag);
    }

    private synchronized void remove(Call<?> call) {
        calls.remove(call);
    }

    /***
     * A retrofit callback that registers its call with a CallManager, which may be null, until it
     * is answered. Subclasses call super first.
     */
    public static class Callback<T> implements retrofit2.Callback<T> {

        private final CallManager callManager;

        public Callback(CallManager callManager, Call<T> call, Object tag) {
            this.callManager = callManager;
            if (callManager != null) {
                callManager.add(call, tag);
            }
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (callManager != null) {
                callManager.remove(call);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (callManager != null) {
                callManager.remove(call);
            }
        }
    }
}
