/*
 * Binder proxy for the IGmsServiceBroker interface that sends one GetServiceRequest together with
 * its callback. getService marshals the call, runs transaction 46 and waits for the reply,
 * rethrowing any failure unchecked.
 */
package gms.broker;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;

public final class ServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void getService(IGmsCallbacks callback, GetServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callback.asBinder());
                // The 1 before the request marks that a non-null parcelable follows, ahead of the
                // request's own fields.
                data.writeInt(1);
                request.writeToParcel(data, 0);
                remote.transact(46, data, reply, 0);
                // readException rethrows an exception sent back by the remote side; both parcels
                // are recycled in finally whether or not it throws.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing and the original throwable leaves unchanged;
        // returning RuntimeException lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
