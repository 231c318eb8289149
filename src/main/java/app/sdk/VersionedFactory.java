package app.sdk;

import app.exceptions.compat.CompatSuppressionStrategy;

import modernstrategy.ModernSuppressionStrategy;

import strategy.DefaultSuppressionStrategy;
import strategy.SuppressionStrategy;

public class VersionedFactory extends CompatSuppressionStrategy {

    @Override
    public final SuppressionStrategy newStrategy() {
        final Integer sdkInt = SdkVersion.SDK_INT;
        // The default strategy is used only for a known level below 34. An unknown level gets the
        // modern one.
        final boolean fromSDK31 = sdkInt != null && sdkInt < 34;
        return fromSDK31
                ? new DefaultSuppressionStrategy()
                : new ModernSuppressionStrategy()
                ;
    }

}
