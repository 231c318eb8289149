/*
 * A serializable function base that stores a fixed arity and renders itself by the name of its
 * first directly implemented generic interface.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public abstract class j_2 implements f_2, Serializable {

    private final int arity;

    public j_2(final int inc) {
        this.arity = inc;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        Object factory = new ReflectionFactory();
        // This call only forces a null check on the factory.
        factory.getClass();

        // Example: kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> renders as
        // Function1<java.lang.String, kotlin.Unit>. The runtime class must itself declare an
        // interface, or indexing the empty array throws.
        String fullName = getClass().getGenericInterfaces()[0].toString();

        final String prefix = "kotlin.jvm.functions.";
        final int startIndex = prefix.length();
        if (fullName.startsWith(prefix)) {
            fullName = fullName.substring(startIndex);
        }
        Intrinsics.checkNotNullExpressionValue(fullName, "renderLambdaToString(this)");
        return fullName;
    }

}
