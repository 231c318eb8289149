/*
 * Declares the callback that receives a payment result code and info bundle.
 */
package app.payment.ipc;

import android.os.Bundle;

/**
 * 支付结果的回调接口
 */
public interface PayResultCallback {
    void onResult(int resultCode, Bundle resultInfo);
}
