package kotlin.jvm.internal;

import reflect.ReflectableProperty;
import reflect.ReflectedType;

public final class m_2 extends n_2 implements ReflectableProperty {

    public m_2(String descriptor, Class<?> cls) {
        // Arity 0, no receiver, and the name is fixed to "binding".
        super(0, cls, CallableReference.NO_RECEIVER, "binding", descriptor);
    }

    public m_2(d_2 clazz, String str) {
        // The owner comes from clazz.a() and the name is fixed to "instance".
        super(0, clazz.a(), CallableReference.NO_RECEIVER, "instance", str);
    }

    @Override
    public final ReflectedType computeReflected() {
        Object factory = Reflection.a;
        // Fails with NullPointerException if Reflection.a is null.
        factory.getClass();
        return this;
    }

    @Override
    public final void d() {
        ((ReflectableProperty) getReflected()).d();
    }

    @Override
    public final Object invoke(Object value) {
        this.d();
        // invoke never returns a value; after d() it throws NullPointerException.
        throw null;
    }

}
