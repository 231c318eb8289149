/*
 * Parcelable response holding a version, an account accessor binder, a ConnectionResult and two
 * flags, written as SafeParcelable fields 1 to 5. Equality looks only at the connection status and
 * at the IAccountAccessor each binder resolves to. Version and both flags are ignored, so two
 * responses that differ only in those compare equal.
 */
package gms.broker;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.ConnectionResult;
import creator.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Objects;

public final class AccountAccessResponse extends AbstractSafeParcelable {

    public final int version;
    public final IBinder accountAccessorBinder;
    public final ConnectionResult connectionStatus;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public static final Parcelable.Creator<AccountAccessResponse> CREATOR = new ParcelCreator(22);

    public AccountAccessResponse(
            int version,
            IBinder accountAccessorBinder,
            ConnectionResult connectionStatus,
            boolean firstFlag,
            boolean secondFlag) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.connectionStatus = connectionStatus;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final boolean equals(Object obj) {
        Object obj2;
        IAccountAccessor proxy;
        IAccountAccessor accountAccessor;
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
        // The status is compared first, so unequal statuses return false before any binder lookup.
        if (!this.connectionStatus.equals(other.connectionStatus)) {
            return false;
        }
        // A null binder becomes a null accessor, so two null binders compare equal, while one null
        // against a non-null does not.
        if (this.accountAccessorBinder == null) {
            obj2 = null;
        } else {
            int i = AbstractBrokerStub.defaultFlags;
            // A binder from the same process returns its local IAccountAccessor; otherwise
            // Stub.asInterface wraps the binder in a proxy.
            IInterface query = this.accountAccessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (query instanceof IAccountAccessor) {
                proxy = (IAccountAccessor) query;
            } else {
                proxy = IAccountAccessor.Stub.asInterface(this.accountAccessorBinder);
            }
            obj2 = proxy;
        }
        IBinder iBinder3 = other.accountAccessorBinder;
        if (iBinder3 == null) {
            accountAccessor = null;
        } else {
            int i2 = AbstractBrokerStub.defaultFlags;
            IInterface localInterface3 = iBinder3.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (localInterface3 instanceof IAccountAccessor) {
                accountAccessor = (IAccountAccessor) localInterface3;
            } else {
                accountAccessor = IAccountAccessor.Stub.asInterface(iBinder3);
            }
        }
        return Objects.equal(obj2, accountAccessor);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader reserves the object header and returns its position, which
        // finishObjectHeader later uses to write the total size once all fields are in.
        int n = SafeParcelWriter.beginObjectHeader(dest);
        // The header for field 1 (id in the low half, size in the high half) declares 4 bytes, matching the single int written next.
        dest.writeInt(4 << 16 | 1);
        dest.writeInt(this.version);
        // Passing false means a null binder or status is left out of the parcel instead of being
        // written as an empty field.
        SafeParcelWriter.writeIBinder(dest, 2, this.accountAccessorBinder, false);
        SafeParcelWriter.writeParcelable(dest, 3, this.connectionStatus, flags, false);
        // Field 4 uses the same header layout: 4 << 16 | 4 is 0x00040004, size 4 and id 4, and the
        // boolean follows as 1 or 0.
        dest.writeInt(4 << 16 | 4);
        dest.writeInt(this.firstFlag ? 1 : 0);
        // Field 5 likewise: 0x00040005, then secondFlag as 1 or 0.
        dest.writeInt(4 << 16 | 5);
        dest.writeInt(this.secondFlag ? 1 : 0);
        SafeParcelWriter.finishObjectHeader(dest, n);
    }
}
