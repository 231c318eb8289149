package app.instance;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

/** The constructor used when Unsafe allocation is off: it reports that the type can't be made. */
public final class UnavailableConstructor implements ObjectConstructor<Object> {
    private final String message;

    public UnavailableConstructor(String message) {
        this.message = message;
    }

    @Override
    public Object construct() {
        throw new JsonIOException(message);
    }
}
