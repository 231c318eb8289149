/*
 * Glide cache key wrapping any non-null object, taking its in-memory identity from the object's
 * equals and hashCode and its disk identity from the object's toString text.
 */
package app.cache.key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(final Object object) {
        // A null object is rejected here; the field is final, so later calls never meet a null.
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // Only the toString text reaches the digest, encoded with the Key interface's CHARSET.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            final ObjectKey objectKey = (ObjectKey) other;
            return object.equals(objectKey.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object=" + object
                + '}';
    }
}
