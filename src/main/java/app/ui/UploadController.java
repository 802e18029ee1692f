package app.ui;

import android.content.Context;
import android.os.PowerManager;

/**
 * UploadService's wake lock: held from the start of an upload to its end; holdCount tells how
 * many acquires are not yet released.
 */
public final class UploadController {
    public final PowerManager.WakeLock lock;
    public int holdCount;

    public UploadController(Context context, String tag) {
        lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        lock.setReferenceCounted(false);
    }

    public synchronized void acquire() {
        holdCount++;
        lock.acquire();
    }

    // Extra releases are ignored, so the count never goes below zero.
    public synchronized void release() {
        if (holdCount > 0) {
            holdCount--;
        }
        if (holdCount == 0 && lock.isHeld()) {
            lock.release();
        }
    }
}
