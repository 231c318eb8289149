/*
 * Reads an install referrer from a store's referrer service over a raw Binder call.
 * getmServiceConnection clears the previous result and hands out the single connection object;
 * once the service binds, onServiceConnected sends a Bundle with this app's package name, parses
 * the reply into ReferrerDetails and unbinds. When either callback runs, mReferrerDetails ends up
 * non-null and ReferrerConnectManager's oneStoreObserveFlag is cleared, which is how the waiting
 * side learns the read is over.
 */
package kr.co.cyviro.insight;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

/**
 * The ONE store install-referrer service: which store packages carry it, and the connection that
 * reads the referrer (a Bundle asked for with this app's package name) and releases the waiting
 * ReferrerConnectManager.
 */
public class OneStoreInstallReferrerDataManager {

    /**
     * Candidate store packages, to be checked one by one with isOneStoreCompatible.
     */
    public static String[] SERVICE_PACKAGE_NAMES = {"com.skt.skaf.A000Z00040", "com.kt.olleh.storefront", "com.lguplus.appstore"};

    /**
     * Written first into the request so the service accepts the call for its interface.
     */
    private static final String DESCRIPTOR = "com.onestore.android.external.installreferrer.IGetInstallReferrerService";

    private static OneStoreInstallReferrerDataManager instance;

    /**
     * Null while a read is pending after getmServiceConnection; volatile because the callbacks and
     * the reader may run on different threads.
     */
    public volatile ReferrerDetails mReferrerDetails;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Needs BaseProvider to have set the context; the package name says which app's
            // referrer is asked for.
            Context context = BaseProvider.getApplicationContext();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                Bundle request = new Bundle();
                request.putString("package_name", context.getPackageName());
                data.writeInterfaceToken(DESCRIPTOR);
                // 1 marks a non-null Bundle argument, the AIDL convention for parcelables,
                // followed by the Bundle itself.
                data.writeInt(1);
                request.writeToParcel(data, 0);
                // FIRST_CALL_TRANSACTION selects the service's first method; the call blocks until
                // the reply arrives.
                service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows an exception the service wrote into the reply, which the catch turns
                // into an empty referrer.
                reply.readException();
                // A leading 0 means the service returned no Bundle; it is read as empty, giving ""
                // and zero timestamps.
                Bundle answer = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : new Bundle();
                mReferrerDetails = new ReferrerDetails(answer.getString("install_referrer", ""),
                        answer.getLong("referrer_click_timestamp_seconds"), answer.getLong("install_begin_timestamp_seconds"));
            } catch (Exception e) {
                Log.d("[cyviro]", "OneStore referrer error " + e.getMessage());
                mReferrerDetails = getEmptyReferrer();
            } finally {
                // The parcels are recycled and the flag cleared even on failure, so the waiting
                // side is released.
                data.recycle();
                reply.recycle();
                ReferrerConnectManager.getInstance().oneStoreObserveFlag = false;
                try {
                    // The connection is single use: it unbinds itself, and an unbind failure is
                    // ignored.
                    context.unbindService(this);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A result already read is kept; otherwise the disconnection leaves an empty referrer
            // so the wait ends.
            if (mReferrerDetails == null) {
                mReferrerDetails = getEmptyReferrer();
            }
            ReferrerConnectManager.getInstance().oneStoreObserveFlag = false;
        }
    };

    public static synchronized OneStoreInstallReferrerDataManager getInstance() {
        if (instance == null) {
            instance = new OneStoreInstallReferrerDataManager();
        }
        return instance;
    }

    /** The store package is installed on this device. */
    public boolean isOneStoreCompatible(String packageName) {
        // Any lookup failure, including the package not being installed, gives false.
        try {
            BaseProvider.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public ServiceConnection getmServiceConnection() {
        // Clearing the result first lets a caller wait for it to become non-null again; the same
        // connection object is returned each time.
        mReferrerDetails = null;
        return mServiceConnection;
    }

    public ReferrerDetails getEmptyReferrer() {
        // "" and zero timestamps mark the case of no referrer.
        return new ReferrerDetails("", 0, 0);
    }

    /**
     * Result of one read, with timestamps in seconds as the service sends them.
     */
    public static class ReferrerDetails {

        private final String installReferrer;
        private final long referrerClickTimestampSeconds;
        private final long installBeginTimestampSeconds;

        public ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds, long installBeginTimestampSeconds) {
            this.installReferrer = installReferrer;
            this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
            this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        }

        public String getInstallReferrer() {
            return installReferrer;
        }

        public long getReferrerClickTimestampSeconds() {
            return referrerClickTimestampSeconds;
        }

        public long getInstallBeginTimestampSeconds() {
            return installBeginTimestampSeconds;
        }
    }
}
