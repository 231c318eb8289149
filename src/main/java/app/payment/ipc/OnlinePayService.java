package app.payment.ipc;

import android.os.IInterface;

/** The wallet's UnionPay online-pay service (`ICUPOnlinePayService`), as its binder proxy and stub serve it. */
public interface OnlinePayService extends IInterface {
}
