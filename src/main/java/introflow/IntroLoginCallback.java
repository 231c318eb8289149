package introflow;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Called when the push servers' customer login at start is done. */
public final class IntroLoginCallback implements Function0<Unit> {
    public static final IntroLoginCallback INSTANCE = new IntroLoginCallback();

    private IntroLoginCallback() {
    }

    @Override
    public Unit invoke() {
        AppLog.debug("push login at intro done");
        return Unit.INSTANCE;
    }
}
