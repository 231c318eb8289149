/*
 * Reads android.os.Build.VERSION.SDK_INT by reflection once, at class load. SDK_INT stays null
 * when the class or field is absent, when the value is not an Integer, or when it is not positive.
 */
package app.sdk;

import java.lang.reflect.Field;

public abstract class SdkVersion {

    public static final Integer SDK_INT;

    static {
        Object value;
        Integer result;
        try {
            final Class<?> cls = Class.forName("android.os.Build$VERSION");
            final Field f = cls.getField("SDK_INT");
            result = ((value = f.get(null)) instanceof Integer)
                    ? (Integer) value
                    : null
                    ;
        } catch (final Throwable err) {
            result = null;
        }
        SDK_INT = result != null && result > 0 ? result : null;
    }

}
