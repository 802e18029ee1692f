// Stand-in for the executor rejection handler under the name androidx.loader.content.f: a rejected job waits for room in the pool's queue.
package androidx.loader.content;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class f implements RejectedExecutionHandler {
    public final int a;

    public f(int kind) {
        this.a = kind;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) throw new RejectedExecutionException("Executor shut down");
        try {
            executor.getQueue().put(r);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RejectedExecutionException(e);
        }
    }
}
