/*
 * Rebuilds an AccountAccessResponse from a safe-parcel. It validates the object header to learn
 * where the object ends, reads each field by its id until that position, then checks that reading
 * stopped exactly there. Fields absent from the parcel keep their defaults (0, null, false).
 */
package creator;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import gms.broker.AccountAccessResponse;

/** Reads the safe-parcel objects back; kind 22 is an {@link AccountAccessResponse} (fields 1 to 5). */
public final class ParcelCreator implements Parcelable.Creator {

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object's data; the loop below must not read
        // beyond it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        IBinder accessor = null;
        ConnectionResult status = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        // Ids outside 1 to 5 are skipped rather than rejected, so a parcel carrying extra fields
        // still reads.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: version = SafeParcelReader.readInt(parcel, header); break;
                case 2: accessor = SafeParcelReader.readIBinder(parcel, header); break;
                case 3: status = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR); break;
                case 4: firstFlag = SafeParcelReader.readBoolean(parcel, header); break;
                case 5: secondFlag = SafeParcelReader.readBoolean(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the fields read did not finish exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountAccessResponse(version, accessor, status, firstFlag, secondFlag);
    }

    @Override
    public Object[] newArray(int size) {
        return new AccountAccessResponse[size];
    }
}
