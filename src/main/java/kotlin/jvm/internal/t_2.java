package kotlin.jvm.internal;

import kotlin.Function;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class t_2 {

    // Throws unless the object is null or a function taking exactly two arguments
    public static void a(final Object object) {
        boolean isReflectedFunction2 = true;

        if (object != null && !(object instanceof Function)) {
            isReflectedFunction2 = false;
        }

        // An f_2 reports its own arity and takes precedence over the marker interfaces. Any other
        // Function keeps -1 and is rejected.
        int arity = -1;
        final Function fm = isReflectedFunction2
                ? ((Function) object)
                : null;
        if (fm != null) {
            if (fm instanceof f_2) {
                arity = ((f_2) fm).getArity();
            } else if (fm instanceof Function0) {
                arity = 0;
            } else if (fm instanceof Function1) {
                arity = 1;
            } else if (fm instanceof Function2) {
                arity = 2;
            }
        }

        // null always passes. A non-null object passes only with an arity of exactly 2.
        if (object == null || isReflectedFunction2 && arity == 2) {
            return;
        }

        final Class<?> cls = object.getClass();
        CharSequence str = "kotlin.jvm.functions.Function2";

        final StringBuilder sb = new StringBuilder();
        // Example message: "com.x.Foo cannot be cast to kotlin.jvm.functions.Function2".
        sb.append(cls.getName());
        sb.append(" cannot be cast to ");
        sb.append(str);

        final String classCastExceptionMessage = sb.toString();
        ClassCastException classCastException = new ClassCastException(classCastExceptionMessage);
        Intrinsics.sanitizeStackTrace(classCastException, t_2.class.getName());
        throw classCastException;
    }

}
