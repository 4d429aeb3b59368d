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
         * Returns the local object when the binder lives in this process, otherwise a proxy. A
         * null binder gives null.
         */
        public static OpenIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdInterface)) ? new OpenIdProxy(iBinder) : (OpenIdInterface) queryLocalInterface;
        }


        public static final class OpenIdProxy implements OpenIdInterface {
            public static OpenIdInterface sDefaultImpl;
            public IBinder remote;

            public OpenIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }


            @Override
            public final String getOpenId(String pkg, String appId, String sign) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
                    obtain.writeString(pkg);
                    obtain.writeString(appId);
                    obtain.writeString(sign);
                    // The three strings must be written in the order the remote side reads them,
                    // after the descriptor. When transaction code 1 is not handled and a default
                    // implementation is set, the call goes to that instead.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && OpenIdStub.getDefaultImpl() != null) {
                        return OpenIdStub.getDefaultImpl().getOpenId(pkg, appId, sign);
                    }
                    // Rethrows any exception the remote side recorded before the result string is
                    // read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels return to the pool on every path, including when an exception
                    // is thrown.
                    obtain2.recycle();
                    obtain.recycle();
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
