package app.common;

import kotlin.jvm.functions.Function2;
import app.functions.UnaryFunction;
import app.lambda.LambdaBase;
import app.lazy.CoroutineIntrinsics;
import app.util3.UnitValue;
import coroutine.context.Resumable;
import coroutine.scope.JobScope;

public final class OnSuccessContinuation extends LambdaBase implements Function2 {

    public final UnaryFunction block;

    public OnSuccessContinuation(UnaryFunction block, Resumable continuation) {
        super(continuation);
        this.block = block;
    }

    /**
     * Each call yields a new instance bound to the same block and the given completion.
     */
    @Override
    public final Resumable create(Object obj, Resumable completion) {
        return new OnSuccessContinuation(this.block, completion);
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
        OnSuccessContinuation onSuccessContinuation = (OnSuccessContinuation) create((JobScope) p1, (Resumable) p2);
        UnitValue unitValue = UnitValue.INSTANCE;
        onSuccessContinuation.runStep(unitValue);
        return unitValue;
    }
}
