/*
 * Lazily created process-wide TaskExecutor that hands disk-IO work and main-thread checks to a
 * MainHandlerFactory made together with it. getInstance uses double-checked locking on the class
 * and sets handlerFactory before publishing the instance. postToMain repeats the factory's lazy
 * handler setup under the factory's own lock, so both paths share one main-looper handler.
 * workerPool looks up the singleton on every execute call.
 */
package app.threading;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

import android.os.Looper;

public final class MainThreadDispatcher extends TaskExecutor {
    public static volatile MainThreadDispatcher instance;
    public static final Executor workerPool = command -> getInstance().executeOnDiskIO(command);
    public MainHandlerFactory handlerFactory;

    public static MainThreadDispatcher getInstance() {
        if (instance != null) return instance;
        synchronized (MainThreadDispatcher.class) {
            if (instance == null) {
                MainThreadDispatcher dispatcher = new MainThreadDispatcher();
                dispatcher.handlerFactory = new MainHandlerFactory();
                instance = dispatcher;
            }
        }
        return instance;
    }

    public final void postToMain(Runnable r) {
        MainHandlerFactory factory = handlerFactory;
        // The outer null check skips locking once the handler exists.
        if (factory.mainHandler == null) {
            synchronized (factory.lock) {
                if (factory.mainHandler == null) {
                    factory.mainHandler = MainHandlerFactory.createHandler(Looper.getMainLooper());
                }
            }
        }
        factory.mainHandler.post(r);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        handlerFactory.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        postToMain(runnable);
    }

    @Override
    public boolean isMainThread() {
        return handlerFactory.isMainThread();
    }
}
