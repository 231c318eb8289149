package kotlin.jvm.internal;

import kotlin.reflect.KProperty1;
import kotlin.reflect.KCallable;

public final class k_2 extends PropertyReference1Impl implements KProperty1 {

    public k_2(final int arity, final Class<?> owner, final Object receiver,
               final String name, final String signature) {
        super(receiver, owner, name, signature, arity);
    }

    @Override
    public final KCallable computeReflected() {
        Object factory = Reflection.property1(this);
        // Fails with NullPointerException if the factory gives null; otherwise the factory's
        // result is the reflected form.
        factory.getClass();
        return (KCallable) factory;
    }

    @Override
    public final KProperty1.Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object value) {
        // invoke returns the getter's value for the given receiver.
        return this.getGetter().call(value);
    }

}
