/*
 * A function type that reports its own arity; t_2 checks for it before the marker interfaces.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface f_2 extends Function {

    int getArity();

}
