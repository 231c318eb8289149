package kotlin.jvm.internal;

import app.util3.FunctionMarker;

public interface f_2 extends FunctionMarker {

    /**
     * t_2.a treats an implementer as two-argument only when this returns 2.
     */
    int getArity();

}
