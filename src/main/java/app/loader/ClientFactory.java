/*
 * Gives Gson a new, empty collection of the shape picked by kind on every construct call, so each
 * deserialized value gets its own instance.
 */
package app.loader;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentSkipListMap;

/** Gson's default collection constructors by kind: 19 LinkedHashSet, 20 ConcurrentSkipListMap, 21 LinkedHashMap. */
public final class ClientFactory implements ObjectConstructor<Object> {
    public final int kind;

    public ClientFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        switch (kind) {
            case 19:
                return new LinkedHashSet<>();
            case 20:
                return new ConcurrentSkipListMap<>();
            // Every kind other than 19 or 20, including 21, gets a LinkedHashMap.
            default:
                return new LinkedHashMap<>();
        }
    }
}
