/*
 * Client-side proxy that sends calls to a remote online-pay service over a binder. Each method
 * obtains a request and a reply parcel and writes the service's interface token and any arguments.
 * It then calls transact on the held remote binder with a fixed code, rethrows any remote
 * exception through readException, and recycles both parcels in finally. The remote field must be
 * set before any method is called.
 */
package app.payment.ipc;

import android.os.RemoteException;

public final class OnlinePayServiceProxy implements OnlinePayService {
    public android.os.IBinder remote;

    public final void setCallback(RemoteStub callback) throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.nfc.sdk.service.ICUPOnlinePayService");
            android.os.IBinder iBinder = null;
            if (callback != null) {
                iBinder = callback;
            }

            data.writeStrongBinder(iBinder);
            // Code 2 registers the callback; a null callback is written as a null binder.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final android.os.IBinder asBinder() {
        return this.remote;
    }

    public final boolean isUnionOnlinePaySupported() throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();

        try {
            data.writeInterfaceToken("com.huawei.nfc.sdk.service.ICUPOnlinePayService");
            // The same argument string is sent on every call, followed by transaction code 1.
            data.writeString("UNIONONLINEPAY");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            // The service answers with an int: 0 gives false, and any nonzero value, such as 1,
            // gives true.
            int supported = reply.readInt();
            boolean result = false;
            if (supported != 0) {
                result = true;
            }

            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
