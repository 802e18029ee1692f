// Stand-in for a worker-thread holder: compile-only, its lock, state and handler.
package worker;

import android.os.Handler;

public class BackgroundWorker {
    public final Object lock = new Object();
    public boolean active;
    public Handler handler;
}
