package app.common;

import kotlin.jvm.functions.Function2;
import app.functions.UnaryFunction;
import app.lambda.LambdaBase;
import app.lazy.CoroutineIntrinsics;
import app.util3.UnitValue;
import coroutine.context.Resumable;
import coroutine.scope.JobScope;

public final class OnErrorContinuation extends LambdaBase implements Function2 {

    public final UnaryFunction block;

    public OnErrorContinuation(UnaryFunction block, Resumable continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        return new OnErrorContinuation(this.block, completion);
    }

    @Override
    public final Object runStep(Object result) {
        CoroutineIntrinsics.throwIfFailure(result);
        UnitValue unitValue = UnitValue.INSTANCE;
        this.block.invoke(Boolean.TRUE);
        return unitValue;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        OnErrorContinuation onErrorContinuation = (OnErrorContinuation) create((JobScope) p1, (Resumable) p2);
        UnitValue unitValue = UnitValue.INSTANCE;
        onErrorContinuation.runStep(unitValue);
        return unitValue;
    }
}
