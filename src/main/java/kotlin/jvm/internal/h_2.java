/*
 * Function references with no flags: one is fixed to arity 1, no receiver and the name "bind", and
 * the other takes every value and passes the receiver before the owner.
 */
package kotlin.jvm.internal;

public abstract class h_2 extends FunctionReferenceImpl {

    public h_2(final String descriptor, final Class<?> cls) {
        super(1, CallableReference.NO_RECEIVER, cls, "bind", descriptor, 0);
    }

    public h_2(final int arity, final Class<?> owner, final Object receiver,
               final String name, final String signature
    ) {
        super(arity, receiver, owner, name, signature, 0);
    }

}
