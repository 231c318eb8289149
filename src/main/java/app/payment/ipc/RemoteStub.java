package app.payment.ipc;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import androidx.room.MultiInstanceInvalidationService;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.y_2;
import android.util.Log;

import fido2.Fido2AppCallbacks;
import invalidation.MultiInstanceInvalidationCallback;
import results.ResultDispatcher;
import strings.StringUtil;

/**
 * One binder serving three interfaces. kind selects the transaction table in onTransact and the
 * type owner is cast to.
 */
public final class RemoteStub extends Binder implements IInterface {
   // Selects the served interface: 0 = UnionPay callback, 1 = Room invalidation service, 2 = FIDO2 app callbacks.
   public final int kind;
   /**
    * Its runtime type follows kind. A cast under any other kind throws ClassCastException.
    */
   public final Object owner;

   /**
    * attachInterface makes queryLocalInterface in this process return this object for the UnionPay
    * callback descriptor.
    */
   public RemoteStub(DelayedShowRunnable regularServiceBroker) {
      super();
      this.kind = 0;
      this.owner = regularServiceBroker;
      this.attachInterface(this, "com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
   }

   public RemoteStub(Fido2AppCallbacks fido2AppCallbacks) {
      super();
      this.kind = 2;
      this.owner = fido2AppCallbacks;
      this.attachInterface(this, "com.google.android.gms.fido.fido2.internal.regular.IFido2AppCallbacks");
   }

   public RemoteStub(MultiInstanceInvalidationService invalidationService) {
      super();
      this.kind = 1;
      this.owner = invalidationService;
      this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
   }

   /**
    * Every kind returns this object itself.
    */
   @Override
   public final IBinder asBinder() {
      switch (this.kind) {
         case 0:
         case 2:
         default:
            return this;
         case 1:
            return this;
      }
   }

   /**
    * Sends tables to every other client registered under the same name as clientId, skipping the
    * sender. An unregistered clientId only logs a warning.
    */
   public final void broadcastInvalidation(int clientId, String[] tables) {
      synchronized(((MultiInstanceInvalidationService)this.owner).c) {
         String name = (String)((MultiInstanceInvalidationService)this.owner).b.get(clientId);
         if (name == null) {
            Log.w("ROOM", "Remote invalidation client ID not registered");
         } else {
            int count = ((MultiInstanceInvalidationService)this.owner).c.beginBroadcast();

            for(int i = 0; i < count; ++i) {
               try {
                  int targetId = (Integer)((MultiInstanceInvalidationService)this.owner).c.getBroadcastCookie(i);
                  String targetName = (String)((MultiInstanceInvalidationService)this.owner).b.get(targetId);
                  if (clientId != targetId && name.equals(targetName)) {
                     try {
                        ((MultiInstanceInvalidationCallback)((MultiInstanceInvalidationService)this.owner).c.getBroadcastItem(i)).onInvalidation(tables);
                     } catch (RemoteException e) {
                        // One failing remote callback is logged, and the loop goes on to the next
                        // client.
                        Log.w("ROOM", "Error invoking a remote callback", e);
                     }
                  }
               } catch (Throwable t) {
                  ((MultiInstanceInvalidationService)this.owner).c.finishBroadcast();
                  // This keeps each beginBroadcast paired with finishBroadcast even when a step
                  // throws.
                  throw t;
               }
            }

            ((MultiInstanceInvalidationService)this.owner).c.finishBroadcast();
         }

      }
   }

   /**
    * Returns the new client id, or 0 when name is null or the register call refuses the callback.
    * 0 always means failure.
    */
   public final int registerClient(MultiInstanceInvalidationCallback callback, String name) {
      if (name == null) {
         return 0;
      } else {
         synchronized(((MultiInstanceInvalidationService)this.owner).c) {
            MultiInstanceInvalidationService service = (MultiInstanceInvalidationService)this.owner;
            // The counter moves before registering and is rolled back below on refusal, so a
            // failed attempt leaves it unchanged.
            ++service.a;
            int clientId = ((MultiInstanceInvalidationService)this.owner).a;
            if (!((MultiInstanceInvalidationService)this.owner).c.register(callback, clientId)) {
               --((MultiInstanceInvalidationService)this.owner).a;
               return 0;
            } else {
               ((MultiInstanceInvalidationService)this.owner).b.put(clientId, name);
               return clientId;
            }
         }
      }
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      MultiInstanceInvalidationCallback callback;
      switch (this.kind) {
         case 0:
            DelayedShowRunnable regularServiceBroker = (DelayedShowRunnable)this.owner;
            if (code != 1) {
               if (code != 2) {
                  // Descriptor query. It answers with the interface name and checks no interface
                  // token.
                  if (code == 1598968902) {
                     reply.writeString("com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
                     return true;
                  }

                  return super.onTransact(code, data, reply, flags);
               }

               data.enforceInterface("com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
               String errorCode = data.readString();
               String errorMsg = data.readString();
               Log.i("HwOpenPayTask", "getUnionOnlinePayStatus---onError--- errorCode is " + errorCode + " and errorMsg is " + errorMsg);
               // The callback is cleared after its first delivery, so only the first onResult or
               // onError reaches it. Later ones are dropped.
               PayStatusCallback errorCallback = regularServiceBroker.payStatusCallback;
               if (errorCallback != null) {
                  errorCallback.onError(errorCode, errorMsg);
                  regularServiceBroker.payStatusCallback = null;
               }

               if (regularServiceBroker.releaseAfterCallback) {
                  regularServiceBroker.release();
               }
            } else {
               data.enforceInterface("com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService");
               Bundle result;
               // A leading 0 marks a null Bundle. Any other value means a Bundle follows.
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

            // Both callback codes end with an empty success reply.
            reply.writeNoException();
            return true;
         case 1:
            if (code != 1) {
               if (code != 2) {
                  if (code != 3) {
                     if (code == 1598968902) {
                        reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                        return true;
                     }

                     return super.onTransact(code, data, reply, flags);
                  }

                  data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                  // Arguments are read left to right, so the parcel holds the client id, then the
                  // table array. No reply data is written.
                  this.broadcastInvalidation(data.readInt(), data.createStringArray());
               } else {
                  data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                  IBinder binder = data.readStrongBinder();
                  if (binder == null) {
                     callback = null;
                  } else {
                     // A caller in the same process gets its own object back. A binder from
                     // another process is wrapped, and the wrapper stores it in remote.
                     IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                     if (local == null || !(local instanceof MultiInstanceInvalidationCallback)) {
                        callback = new MultiInstanceInvalidationCallback();
                        callback.remote = binder;
                     } else {
                        callback = (MultiInstanceInvalidationCallback)local;
                     }
                  }

                  // Removal takes the same lock as broadcastInvalidation, so a client is never
                  // removed during a broadcast.
                  int clientId = data.readInt();
                  synchronized(((MultiInstanceInvalidationService)this.owner).c) {
                     ((MultiInstanceInvalidationService)this.owner).c.unregister(callback);
                     ((MultiInstanceInvalidationService)this.owner).b.remove(Integer.valueOf(clientId));
                  }

                  reply.writeNoException();
                  return true;
               }
            } else {
               data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
               IBinder binder = data.readStrongBinder();
               if (binder == null) {
                  callback = null;
               } else {
                  IInterface local = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                  if (local == null || !(local instanceof MultiInstanceInvalidationCallback)) {
                     callback = new MultiInstanceInvalidationCallback();
                     callback.remote = binder;
                  } else {
                     callback = (MultiInstanceInvalidationCallback)local;
                  }
               }

               // The name is read after the binder. The reply carries the client id, with 0
               // meaning registration failed.
               int clientId = this.registerClient(callback, data.readString());
               reply.writeNoException();
               reply.writeInt(clientId);
            }

            return true;
         default:
            // Codes above 16777215 go to Binder's default handling first. Any it leaves unhandled
            // reach the switch without an interface check.
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return true;
               }
            } else {
               data.enforceInterface(this.getInterfaceDescriptor());
            }

            switch (code) {
               case 1:
                  Parcelable.Creator<Status> statusCreator = Status.CREATOR;
                  int fidoConstant = y_2.a;
                  Status status;
                  // Each parcelable comes after a presence flag, and 0 means null.
                  if (data.readInt() == 0) {
                     status = null;
                  } else {
                     status = (Status)statusCreator.createFromParcel(data);
                  }

                  Parcelable.Creator<PendingIntent> intentCreator = PendingIntent.CREATOR;
                  PendingIntent pendingIntent;
                  if (data.readInt() != 0) {
                     pendingIntent = (PendingIntent)intentCreator.createFromParcel(data);
                  } else {
                     pendingIntent = null;
                  }

                  // Leftover bytes mean the sender's layout differs from this reader's. The call
                  // is then rejected and never dispatched.
                  int unread = data.dataAvail();
                  if (unread > 0) {
                     throw new BadParcelableException(StringUtil.appendNumber(unread, "Parcel data not fully consumed, unread size: "));
                  }

                  ResultDispatcher.dispatch(status, pendingIntent, (Fido2AppCallbacks)this.owner);
                  return true;
               default:
                  // Returning false tells Binder this code was not handled.
                  return false;
            }
      }
   }
}
