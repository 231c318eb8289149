package app.threading;

import executor.ExecutorBase;

import tasks.TaskRunner;

import android.os.Looper;

public final class MainThreadDispatcher extends ExecutorBase {
    public static volatile MainThreadDispatcher instance;
    public static final TaskRunner workerPool = new TaskRunner(3);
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
        if (factory.mainHandler == null) {
            synchronized (factory.lock) {
                if (factory.mainHandler == null) {
                    factory.mainHandler = MainHandlerFactory.createHandler(Looper.getMainLooper());
                }
            }
        }
        factory.mainHandler.post(r);
    }
}
