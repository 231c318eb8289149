// Stand-in for Google Play services' advertising-id service, a phone service that Robolectric lacks:
// a Robolectric shadow of AdvertisingIdClient that answers with the asking device's advertising id,
// made on the first request (one app per Robolectric device, so by its package name).
package stubs;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {

    private static final Map<String, String> ids = new ConcurrentHashMap<>();

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(ids.computeIfAbsent(context.getPackageName(), p -> UUID.randomUUID().toString()), false);
    }
}
