/*
 * Client-side proxy that sends transaction 7 to the remote binder and reads back a boolean.
 */
package gms.broker;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;

public final class BrokerProxy extends zza implements IInterface {

    public final boolean isEnabled() throws RemoteException {
        Parcel x = zza();
        // The first int of the reply is the answer: any nonzero value means true, and the reply
        // parcel is recycled before returning.
        Parcel result = zzB(7, x);
        int enabledInt = AbstractBrokerStub.defaultFlags;
        boolean enabled = result.readInt() != 0;
        result.recycle();
        return enabled;
    }

    public BrokerProxy(IBinder binder, String interfaceDescriptor, int requestingPid) {
        super(binder, interfaceDescriptor);
    }
}
