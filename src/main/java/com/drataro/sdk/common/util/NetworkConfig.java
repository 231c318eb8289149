package com.drataro.sdk.common.util;

/** Network settings for PMS.setNetworkConfig. Nothing in the app builds one, so every setting reads as "not set". */
public class NetworkConfig {
    public int getNetworkTimeout() { return 0; }
    public boolean isNetworkTimeoutSet() { return false; }
    public int getNetworkRetryCount() { return 0; }
    public boolean isNetworkRetryCountSet() { return false; }
    public float getNetworkBackoffMultiplier() { return 0f; }
    public boolean isNetworkBackoffMultiplierSet() { return false; }
}
