/*
 * Concrete ValueHolder that passes its value straight to the parent constructor.
 */
package app.wrapper;

import holder.ValueHolder;

public final class WrappedValue extends ValueHolder
{
    public WrappedValue(Object value)
    {
        super(value);
    }

}
