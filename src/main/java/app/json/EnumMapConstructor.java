/*
 * Builds the empty EnumMap that Gson fills when it reads a value declared as an EnumMap. The key
 * class comes from the declared type's first type argument.
 */
package app.json;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

/** Makes an empty EnumMap of the type's key enum, as Gson's default constructors do. */
public final class EnumMapConstructor implements ObjectConstructor<Object> {
    private final Type type;

    public EnumMapConstructor(Type type) {
        this.type = type;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object construct() {
        if (type instanceof ParameterizedType) {
            Type key = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (key instanceof Class) {
                return new EnumMap((Class) key);
            }
        }
        // A raw EnumMap type, or a key argument that is not a plain Class such as a type variable,
        // ends here.
        throw new JsonIOException("Invalid EnumMap type: " + type);
    }
}
