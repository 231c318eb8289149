// Stand-in for Retrofit's Android platform, which Retrofit picks only on the phone's own VM: a Robolectric
// shadow (with retrofit2 instrumented) that hands enqueued calls' callbacks to the main thread, as
// Retrofit does on Android.
package stubs;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
