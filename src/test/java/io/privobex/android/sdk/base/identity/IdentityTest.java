/*
 * Checks that an Identity refuses an empty token, keeps its token through a Parcel round trip, and
 * that GUEST comes back as the very same instance after parceling, so identity comparisons against
 * GUEST still hold.
 */
package io.privobex.android.sdk.base.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Identity. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    private static Identity roundTrip(Identity identity) {
        Parcel parcel = Parcel.obtain();
        identity.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before the creator reads.
        parcel.setDataPosition(0);
        return Identity.CREATOR.createFromParcel(parcel);
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyTokenIsRefused() {
        new Identity("");
    }

    @Test
    public void parcelKeepsTheTokenAndGuestStaysGuest() {
        assertTrue(Identity.GUEST.isGuest());
        Identity member = roundTrip(new Identity("token"));
        assertEquals("token", member.getToken());
        assertFalse(member.isGuest());
        assertSame(Identity.GUEST, roundTrip(Identity.GUEST));
    }
}
