// Stand-in for the Play Store's install-referrer service (com.android.vending), a phone service that
// Robolectric lacks: installs the store package and its service in Robolectric's package manager and
// answers the installreferrer library's call from its own records of store installs, by the package
// name the caller asks for (an empty answer for a package it has no record of).
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.Shadows;

public final class PlayStoreReferrerStandIn extends IGetInstallReferrerService.Stub {

    private static final String STORE = "com.android.vending";
    private static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    /** The store's records: package name to install referrer details. */
    private final Map<String, Bundle> installs = new ConcurrentHashMap<>();

    /** Records that the store installed packageName from a click at clickSeconds, the install beginning at beginSeconds. */
    public void recordInstall(String packageName, String referrer, long clickSeconds, long beginSeconds) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", beginSeconds);
        installs.put(packageName, details);
    }

    /** The service's one call (the library's obfuscated name for getInstallReferrer). */
    @Override
    public Bundle c(Bundle request) {
        Bundle details = installs.get(request.getString("package_name"));
        return details != null ? details : new Bundle();
    }

    /** Puts the store and this service on the Robolectric device. */
    public static PlayStoreReferrerStandIn installOn(Application app) {
        PlayStoreReferrerStandIn standIn = new PlayStoreReferrerStandIn();
        ServiceInfo service = new ServiceInfo();
        service.packageName = STORE;
        service.name = SERVICE;
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        store.services = new ServiceInfo[]{service};
        Shadows.shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = service;
        ComponentName component = new ComponentName(STORE, SERVICE);
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component), resolve);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(component, standIn);
        return standIn;
    }
}
