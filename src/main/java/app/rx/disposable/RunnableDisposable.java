/*
 * AtomicReference-backed Disposable with two modes chosen by constructor: given an object it holds
 * a Runnable that runs once on dispose, and without one it acts as a holder that RxJava's
 * DisposableHelper disposes and checks.
 */
package app.rx.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable
extends AtomicReference
implements Disposable {

    public final int kind;

    public RunnableDisposable() {
        this.kind = 1;
    }

    /**
     * The object must be a Runnable, or dispose fails with a ClassCastException; passing null
     * makes the instance start out disposed.
     */
    public RunnableDisposable(final Object anObject) {
        super(anObject);
        this.kind = 0;
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0:
                if (get() == null) {
                    return;
                }
                // getAndSet clears the reference atomically, so only one of several concurrent
                // callers gets the Runnable to run.
                Object temp = getAndSet(null);
                if (temp != null) {
                    ((Runnable) temp).run();
                }
                break;
            default:
                DisposableHelper.dispose(this);
        }
    }

    @Override
    public boolean isDisposed() {
        switch (kind) {
            case 0:
                return get() == null;
            default:
                return DisposableHelper.isDisposed((Disposable) get());
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return new StringBuilder("RunnableDisposable(disposed=").append(get() == null).append(", ").append(get()).append(")").toString();
            default:
                return super.toString();
        }
    }
}
