package gms.broker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import parcelutil.ParcelUtil;

public final class BrokerProxy extends BaseProxy implements BrokerInterface {

    /**
     * Transaction 7; any nonzero int in the reply means enabled. The reply is recycled before
     * returning.
     */
    public final boolean isEnabled() throws RemoteException {
        Parcel x = obtainData();
        Parcel result = transactForReply(x, 7);
        int enabledInt = ParcelUtil.flag;
        boolean enabled = result.readInt() != 0;
        result.recycle();
        return enabled;
    }

    public BrokerProxy(IBinder binder, String interfaceDescriptor, int requestingPid) {
        super(binder, interfaceDescriptor, requestingPid);
    }
}
