/*
 * Checks the Binder proxy for the open-id interface within one process. A local Binder plays the
 * remote side, and asInterface wraps it so getOpenId sends its three strings in a transaction. The
 * result must come back with the strings in the order they were passed, and a null binder gives a
 * null interface.
 */
package openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenIdInterfaceTest {
    /** A remote side that answers transaction 1 with an id made of the three strings it reads. */
    static class RemoteOpenId extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                // Returning false for any other code tells the Binder framework the transaction
                // was not handled.
                return false;
            }
            // This throws if the caller wrote a different interface token, so the proxy must write
            // this one before its arguments.
            data.enforceInterface("com.heytap.openid.IOpenID");
            String id = data.readString() + "/" + data.readString() + "/" + data.readString();
            // The status header has to be written before the result, because the proxy reads the
            // exception status first.
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
    }

    @Test
    public void getOpenIdThroughBinder() throws Exception {
        OpenIdInterface openId = OpenIdInterface.OpenIdStub.asInterface(new RemoteOpenId());
        assertEquals("com.host/app-1/sig", openId.getOpenId("com.host", "app-1", "sig"));
        assertNull(OpenIdInterface.OpenIdStub.asInterface(null));
    }
}
