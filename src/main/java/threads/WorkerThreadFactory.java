package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes numbered worker threads; kind 1 names them as the disk-IO pool of app.threading.MainHandlerFactory. */
public final class WorkerThreadFactory implements ThreadFactory {

    private final int kind;
    private final AtomicInteger threadId = new AtomicInteger(0);

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName((kind == 1 ? "arch_disk_io_" : "worker_") + threadId.getAndIncrement());
        return thread;
    }
}
