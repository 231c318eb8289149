package cache;

import imagecache.LruImageCache;

/** The push dialog's image cache: the same in-memory cache as the notification's. */
public final class MemoryImageCache extends LruImageCache {
}
