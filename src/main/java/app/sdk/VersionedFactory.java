/*
 * Chooses the random source by platform level. A known SDK level below 34 uses the parent's
 * default, while level 34 and above, or an unknown level, wraps ThreadLocalRandom.current() as a
 * Kotlin Random.
 */
package app.sdk;

import app.exceptions.compat.CompatSuppressionStrategy;

import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.PlatformRandomKt;
import kotlin.random.Random;

public class VersionedFactory extends CompatSuppressionStrategy {

    @Override
    public final Random defaultComponent() {
        final Integer sdkInt = SdkVersion.SDK_INT;
        final boolean fromSDK31 = sdkInt != null && sdkInt < 34;
        return fromSDK31
                ? super.defaultComponent()
                : PlatformRandomKt.asKotlinRandom(ThreadLocalRandom.current())
                ;
    }

}
