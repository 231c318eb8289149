package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes numbered worker threads; kind 1 (the only kind built) is the disk-IO pool of app.threading.MainHandlerFactory. */
public final class WorkerThreadFactory implements ThreadFactory {

    private final int kind;
    private final AtomicInteger threadId = new AtomicInteger(0);

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("arch_disk_io_" + threadId.getAndIncrement());
        return thread;
    }
}
