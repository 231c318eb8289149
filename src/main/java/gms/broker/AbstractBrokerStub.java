package gms.broker;

import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public abstract class AbstractBrokerStub extends zzb implements IInterface {
    /**
     * Always 0; the base stub gets a null descriptor.
     */
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    protected AbstractBrokerStub() {
        super((String) null);
    }
}
