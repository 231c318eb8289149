package app.error;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

/** A constructor that reports why the type can't be made (kind 1 not instantiable, 2 not accessible). */
public final class FailingConstructor implements ObjectConstructor<Object> {
    private final String message;
    public final int kind;

    public FailingConstructor(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        throw new JsonIOException(message);
    }
}
