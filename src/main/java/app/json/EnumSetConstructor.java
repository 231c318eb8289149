/*
 * Builds the empty EnumSet that Gson fills when it reads a value declared as an EnumSet. The
 * element class comes from the declared type's first type argument.
 */
package app.json;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/** Makes an empty EnumSet of the type's element enum, as Gson's default constructors do. */
public final class EnumSetConstructor implements ObjectConstructor<Object> {
    private final Type type;

    public EnumSetConstructor(Type type) {
        this.type = type;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object construct() {
        if (type instanceof ParameterizedType) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (element instanceof Class) {
                return EnumSet.noneOf((Class) element);
            }
        }
        // A raw EnumSet type, or an element argument that is not a plain Class such as a type
        // variable, ends here.
        throw new JsonIOException("Invalid EnumSet type: " + type);
    }
}
