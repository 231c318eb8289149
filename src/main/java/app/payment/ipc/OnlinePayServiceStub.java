/*
 * Abstract binder base for the online-pay service, exposing a constant kind of 0.
 */
package app.payment.ipc;

import android.os.Binder;

public abstract class OnlinePayServiceStub extends Binder implements OnlinePayService {
    public static final int DEFAULT_KIND;

    static {
        DEFAULT_KIND = 0;
    }
}
