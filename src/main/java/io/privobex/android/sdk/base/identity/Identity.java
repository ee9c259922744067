/*
 * Holds an account's token, supplies it through TokenContainer for request authorization, and
 * travels between Android components as a Parcelable. GUEST keeps a null token, while the public
 * constructor rejects empty ones. TokenAuthenticator, in the same package, swaps in a refreshed
 * token through setToken.
 */
package io.privobex.android.sdk.base.identity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalderio.android.httptask.auth.TokenContainer;

/**
 * The authenticated token of an account; {@link #GUEST} stands for an identity without a token.
 */
public final class Identity implements Parcelable, TokenContainer {

    /**
     * Volatile, so a token replaced by setToken on one thread is seen by other threads calling
     * getToken without taking a lock.
     */
    private volatile String token;

    public static final Identity GUEST = new Identity();

    /**
     * Init the identity with a member token.
     *
     * @param token non-empty member token.
     */
    public Identity(@NonNull String token) {
        this.token = token;
        // Null or empty tokens belong only to GUEST, so constructing one throws.
        if (TextUtils.isEmpty(this.token)) {
            throw new IllegalArgumentException("Please use Identity.GUEST instead.");
        }
    }

    private Identity() {
    }

    @Override
    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        // True for GUEST and for any identity whose token was later set to null or empty.
        return TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return "Identity{" +
                "token='" + token + '\'' +
                '}';
    }

    void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel source) {
            String token = source.readString();
            // An empty parcelled token maps back to the shared GUEST instance, since the public
            // constructor would throw on it.
            if (TextUtils.isEmpty(token)) {
                return GUEST;
            }

            return new Identity(token);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
}
