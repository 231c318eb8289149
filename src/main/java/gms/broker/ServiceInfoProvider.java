package gms.broker;

import android.os.IInterface;

import wrapper.WrappedObject;

/**
 * Binder interface exposing a session object and an integer version.
 */
public interface ServiceInfoProvider extends IInterface {

    WrappedObject getSession();

    int getVersion();
}
