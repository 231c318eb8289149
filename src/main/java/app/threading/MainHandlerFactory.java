/*
 * Provides a TaskExecutor that runs disk-IO work on a fixed pool of four worker threads and posts
 * main-thread work through one Handler on the main Looper, created on the first post.
 * createHandler prefers an asynchronous handler: Handler.createAsync on API 28 and up, below that
 * the three-argument constructor found by reflection, and a plain Handler when the reflective
 * lookup or call fails. Double-checked locking on lock builds the handler once, and the volatile
 * mainHandler makes the finished handler visible to other threads.
 */
package app.threading;

import androidx.arch.core.executor.TaskExecutor;

import threads.WorkerThreadFactory;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainHandlerFactory extends TaskExecutor {
    public volatile Handler mainHandler;
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory(1));

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        try {
            Class[] argTypes = {Looper.class, Handler.Callback.class, boolean.class};
            Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(argTypes);
            // The true flag asks for an asynchronous handler, matching createAsync above.
            return ctor.newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignore) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }
        return new Handler(looper);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
