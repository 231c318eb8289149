/*
 * Binder interface giving a session as IObjectWrapper and an integer version.
 */
package gms.broker;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ServiceInfoProvider extends IInterface {

    IObjectWrapper getSession();

    int getVersion();
}
