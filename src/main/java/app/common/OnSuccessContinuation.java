/*
 * Coroutine lambda whose only step checks the incoming result and then hands Boolean.TRUE to
 * block.
 */
package app.common;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.lambda.LambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class OnSuccessContinuation extends LambdaBase implements Function2<Object, Object, Object> {

    public final Function1 block;

    public OnSuccessContinuation(Function1 block, Continuation continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // A new instance per create keeps block but binds it to the supplied completion.
        return new OnSuccessContinuation(this.block, completion);
    }

    @Override
    public final Object runStep(Object result) {
        // If the result carries a failure, its exception propagates from here and block never
        // runs.
        ResultKt.throwOnFailure(result);
        Unit unitValue = Unit.INSTANCE;
        this.block.invoke(Boolean.TRUE);
        return unitValue;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Invoking directly creates a new instance and runs its step with Unit on the caller's
        // thread, returning Unit; p1 is only cast to CoroutineScope.
        OnSuccessContinuation onSuccessContinuation = (OnSuccessContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unitValue = Unit.INSTANCE;
        onSuccessContinuation.runStep(unitValue);
        return unitValue;
    }
}
