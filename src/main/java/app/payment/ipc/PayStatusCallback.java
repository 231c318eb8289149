/*
 * Declares the error and result callbacks that a pay-status query reports to.
 */
package app.payment.ipc;

import android.os.Bundle;

public interface PayStatusCallback {

    void onError(String errorCode, String errorMsg);

    void onResult(Bundle result);
}
