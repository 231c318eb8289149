package gms.broker;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.lazy.CoroutineIntrinsics;
import connection.ConnectionStatus;
import creator.ParcelCreator;
import parcel.ParcelableBase;

/**
 * Parcelable reply holding a version, an optional account accessor binder, a connection status and
 * two flags.
 */
public final class AccountAccessResponse extends ParcelableBase {

    public final int version;
    public final IBinder accountAccessorBinder;
    public final ConnectionStatus connectionStatus;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public static final Parcelable.Creator<AccountAccessResponse> CREATOR = new ParcelCreator(22);

    public AccountAccessResponse(
            int version,
            IBinder accountAccessorBinder,
            ConnectionStatus connectionStatus,
            boolean firstFlag,
            boolean secondFlag) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.connectionStatus = connectionStatus;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    /**
     * Equal when the statuses are equal and both accessors, seen through the IAccountAccessor
     * interface, compare equal; version and flags are ignored.
     */
    @Override
    public final boolean equals(Object obj) {
        Object obj2;
        AccountAccessor proxy;
        AccountAccessor accountAccessor;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountAccessResponse)) {
            return false;
        }
        AccountAccessResponse other = (AccountAccessResponse) obj;
        // connectionStatus is dereferenced here, so it must not be null on this object.
        if (!this.connectionStatus.equals(other.connectionStatus)) {
            return false;
        }
        // A null binder maps to a null accessor instead of a proxy.
        if (this.accountAccessorBinder == null) {
            obj2 = null;
        } else {
            int i = UmidCrypto.defaultFlags;
            // An in-process binder yields its local object; otherwise a new proxy wraps the remote
            // binder.
            IInterface query = this.accountAccessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (query instanceof AccountAccessor) {
                proxy = (AccountAccessor) query;
            } else {
                proxy = new AccountAccessorProxy(this.accountAccessorBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
            }
            obj2 = proxy;
        }
        IBinder iBinder3 = other.accountAccessorBinder;
        if (iBinder3 == null) {
            accountAccessor = null;
        } else {
            int i2 = UmidCrypto.defaultFlags;
            IInterface localInterface3 = iBinder3.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (localInterface3 instanceof AccountAccessor) {
                accountAccessor = (AccountAccessor) localInterface3;
            } else {
                accountAccessor = new AccountAccessorProxy(iBinder3, "com.google.android.gms.common.internal.IAccountAccessor", 2);
            }
        }
        return AccountUtils.areEqual(obj2, accountAccessor);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields go out with ids 1 to 5 in order; the position from beginObject is handed to
        // endObject to close the object.
        int n = CoroutineIntrinsics.beginObject(dest, 20293);
        // The header for field 1 declares 4 bytes, matching the single int written next.
        CoroutineIntrinsics.writeHeader(dest, 1, 4);
        dest.writeInt(this.version);
        CoroutineIntrinsics.writeBinder(dest, 2, this.accountAccessorBinder);
        CoroutineIntrinsics.writeParcelable(dest, 3, this.connectionStatus, flags);
        CoroutineIntrinsics.writeHeader(dest, 4, 4);
        // Booleans travel as ints, 1 for true and 0 for false.
        dest.writeInt(this.firstFlag ? 1 : 0);
        CoroutineIntrinsics.writeHeader(dest, 5, 4);
        dest.writeInt(this.secondFlag ? 1 : 0);
        CoroutineIntrinsics.endObject(dest, n);
    }
}
