/*
 * Binder interface for a remote service that returns an open ID for a package, app ID and
 * signature. asInterface gives the local implementation when the binder lives in this process
 * under the descriptor string. Otherwise it wraps the binder in a proxy that marshals getOpenId
 * into the first call transaction. The proxy can fall back to a process-wide default
 * implementation.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    abstract class OpenIdStub extends Binder implements OpenIdInterface {

        public static OpenIdInterface getDefaultImpl() {
            return OpenIdProxy.sDefaultImpl;
        }

        /**
         * A null binder yields null. queryLocalInterface returns an object only for a same-process
         * binder registered with this descriptor, so other binders are wrapped in a new proxy.
         */
        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            return (localInterface == null || !(localInterface instanceof OpenIdInterface)) ? new OpenIdProxy(binder) : (OpenIdInterface) localInterface;
        }


        public static final class OpenIdProxy implements OpenIdInterface {
            /**
             * Static and shared by every proxy, it stays null unless assigned elsewhere, and is
             * read through getDefaultImpl.
             */
            public static OpenIdInterface sDefaultImpl;
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public final String getOpenId(String pkg, String appId, String sign) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkg);
                    data.writeString(appId);
                    data.writeString(sign);
                    // The three strings must be written in the order the remote side reads them,
                    // after the descriptor. When the first call transaction is not handled and a
                    // default implementation is set, the call goes to that instead.
                    if (!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && OpenIdStub.getDefaultImpl() != null) {
                        return OpenIdStub.getDefaultImpl().getOpenId(pkg, appId, sign);
                    }
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }

    public abstract String getOpenId(String pkg, String appId, String sign) throws RemoteException;

}
