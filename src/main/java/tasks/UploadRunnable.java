package tasks;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui.UploadWorker;

/**
 * Posted to the main handler: hands one worker's upload of one file to the pool.
 */
public final class UploadRunnable implements Runnable {
    public final UploadWorker worker;
    public final File file;
    public final ThreadPoolExecutor executor;

    public UploadRunnable(UploadWorker worker, File file, ThreadPoolExecutor executor) {
        this.worker = worker;
        this.file = file;
        this.executor = executor;
    }

    @Override
    public void run() {
        executor.execute(() -> worker.upload(file));
    }
}
