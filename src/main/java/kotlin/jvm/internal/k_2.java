package kotlin.jvm.internal;

import reflect.ReflectableFunction;
import reflect.ReflectedType;

public final class k_2 extends n_2 implements ReflectableFunction {

    public k_2(final int arity, final Class<?> owner, final Object receiver,
               final String name, final String signature) {
        super(arity, owner, receiver, name, signature);
    }

    @Override
    public final ReflectedType computeReflected() {
        Object factory = Reflection.a;
        // Fails with NullPointerException if Reflection.a is null; otherwise this object is its
        // own reflected form.
        factory.getClass();
        return this;
    }

    @Override
    public final void d() {
        ((k_2) (ReflectableFunction) getReflected()).d();
    }

    @Override
    public final Object invoke(Object value) {
        this.d();
        // invoke never returns a value; after d() it throws NullPointerException.
        throw null;
    }

}
