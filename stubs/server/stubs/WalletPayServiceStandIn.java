// Stand-in for a phone wallet's UnionPay online-pay service (`ICUPOnlinePayService`, reached by binder):
// it supports no UnionPay online pay on this device, and answers a registered callback's every status
// request with an error, so nothing is ever paid.
package stubs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.payment.ipc.OnlinePayServiceStub;

public final class WalletPayServiceStandIn extends OnlinePayServiceStub {
    private static final String SERVICE = "com.huawei.nfc.sdk.service.ICUPOnlinePayService";
    private static final String CALLBACK = "com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService";

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) { // isUnionOnlinePaySupported(kind)
            data.enforceInterface(SERVICE);
            data.readString();
            reply.writeNoException();
            reply.writeInt(0);
            return true;
        }
        if (code == 2) { // setCallback(callback): the status is not paid
            data.enforceInterface(SERVICE);
            IBinder callback = data.readStrongBinder();
            if (callback != null) {
                Parcel status = Parcel.obtain();
                status.writeInterfaceToken(CALLBACK);
                status.writeString("UNPAID");
                status.writeString("no UnionPay online pay on this device");
                callback.transact(2, status, null, FLAG_ONEWAY);
                status.recycle();
            }
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
