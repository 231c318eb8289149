package app.threading;

import executor.ExecutorBase;

import threads.WorkerThreadFactory;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainHandlerFactory extends ExecutorBase {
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
            return ctor.newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignore) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }
        return new Handler(looper);
    }
}
