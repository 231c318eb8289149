/*
 * Binder that receives the online-pay service's status callbacks and forwards them to the
 * PayStatusCallback held by its DelayedShowRunnable owner. onTransact dispatches on kind. For kind
 * 0, code 1 carries an optional result Bundle and code 2 carries an error code and message, and
 * both are checked against the callback interface token. The owner's callback is cleared after it
 * fires, and the owner is released afterwards when its releaseAfterCallback flag is set. The
 * constructor attaches the callback descriptor, so queryLocalInterface for that descriptor returns
 * this instance.
 */
package app.payment.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

/**
 * The UnionPay pay service's callback binder (kind 0). The binder's two other kinds, Room's invalidation
 * service (1) and the FIDO2 app callbacks (2), are library internals over private library state and stand
 * in RemoteStub.java.library.txt.
 */
public final class RemoteStub extends Binder implements IInterface {
   // Selects the served interface: 0 = UnionPay callback, 1 = Room invalidation service, 2 = FIDO2 app callbacks.
   public final int kind;
   /**
    * Target that onTransact dispatches to; for kind 0 it is cast to DelayedShowRunnable, so it
    * must be one.
    */
   public final Object owner;

   /**
    * This constructor fixes kind at 0, so instances built here serve the pay callback.
    */
   public RemoteStub(DelayedShowRunnable regularServiceBroker) {
      super();
      this.kind = 0;
      this.owner = regularServiceBroker;
      this.attachInterface(this, "com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
   }

   @Override
   public final IBinder asBinder() {
      // Every kind returns this binder itself.
      switch (this.kind) {
         case 0:
         case 2:
         default:
            return this;
         case 1:
            return this;
      }
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (this.kind) {
         case 0:
            DelayedShowRunnable regularServiceBroker = (DelayedShowRunnable)this.owner;
            if (code != 1) {
               if (code != 2) {
                  // This code is the binder interface-descriptor query; the callback descriptor is
                  // answered so the remote side can confirm which interface it reached.
                  if (code == 1598968902) {
                     reply.writeString("com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
                     return true;
                  }

                  // Codes other than 1, 2 and the descriptor query fall through to Binder's
                  // default handling.
                  return super.onTransact(code, data, reply, flags);
               }

               data.enforceInterface("com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
               String errorCode = data.readString();
               String errorMsg = data.readString();
               Log.i("HwOpenPayTask", "getUnionOnlinePayStatus---onError--- errorCode is " + errorCode + " and errorMsg is " + errorMsg);
               PayStatusCallback errorCallback = regularServiceBroker.payStatusCallback;
               if (errorCallback != null) {
                  errorCallback.onError(errorCode, errorMsg);
                  // Clearing the callback after delivery means a later error or result is logged
                  // but not forwarded.
                  regularServiceBroker.payStatusCallback = null;
               }

               // Release runs even when no callback was registered.
               if (regularServiceBroker.releaseAfterCallback) {
                  regularServiceBroker.release();
               }
            } else {
               data.enforceInterface("com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
               Bundle result;
               // A leading int says whether a Bundle follows: 0 means the service sent null, which
               // is passed on as null.
               if (data.readInt() != 0) {
                  result = (Bundle)Bundle.CREATOR.createFromParcel(data);
               } else {
                  result = null;
               }

               Log.i("HwOpenPayTask", "getUnionOnlinePayStatus---onResult---");
               PayStatusCallback resultCallback = regularServiceBroker.payStatusCallback;
               if (resultCallback != null) {
                  resultCallback.onResult(result);
                  regularServiceBroker.payStatusCallback = null;
               }

               if (regularServiceBroker.releaseAfterCallback) {
                  regularServiceBroker.release();
               }
            }

            // Both handled codes report success to the caller, whether or not a callback received
            // them.
            reply.writeNoException();
            return true;
         default:
            // Kinds other than 0 get only Binder's default handling here.
            return super.onTransact(code, data, reply, flags);
      }
   }
}
