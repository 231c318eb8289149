/*
 * Continuation object whose public fields carry state for a suspending call; resuming it stores
 * the result and re-enters that call.
 */
package app.common;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ScanContinuation extends ContinuationImpl {

    public Context context;
    public Object result;
    public List devices;
    public int position;
    public int limit;
    public int resultFlags;

    public ScanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of resultFlags marks the next entry as a resumption rather than a
        // fresh call, then d is re-entered with null and this continuation.
        this.resultFlags |= Integer.MIN_VALUE;
        return com.bumptech.glide.ViewHelpers.d(null, this);
    }
}
