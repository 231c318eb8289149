package kotlin.jvm.internal;

import kotlin.reflect.KProperty1;
import kotlin.reflect.KCallable;

public final class m_2 extends PropertyReference1Impl implements KProperty1 {

    public m_2(String descriptor, Class<?> cls) {
        // Arity 0, no receiver, and the name is fixed to "binding".
        super(CallableReference.NO_RECEIVER, cls, "binding", descriptor, 0);
    }

    public m_2(ClassBasedDeclarationContainer clazz, String str) {
        // The owner comes from clazz.getJClass() and the name is fixed to "instance".
        super(CallableReference.NO_RECEIVER, clazz.getJClass(), "instance", str, 0);
    }

    @Override
    public final KCallable computeReflected() {
        Object factory = Reflection.property1(this);
        // Fails with NullPointerException if the factory gives null.
        factory.getClass();
        return (KCallable) factory;
    }

    @Override
    public final KProperty1.Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object value) {
        // invoke returns the value given by getGetter().
        return this.getGetter().call(value);
    }

}
