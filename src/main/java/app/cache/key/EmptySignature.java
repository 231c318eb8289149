/*
 * Singleton Glide cache-key signature that writes nothing to the digest, so combining it with a
 * key leaves that disk cache key unchanged.
 */
package app.cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override public String toString() {
        return "EmptySignature";
    }
}
