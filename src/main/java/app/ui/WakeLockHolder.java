/*
 * Reference-counted wrapper around one wake lock. The lock is acquired on the first acquire and
 * released when release brings the count back to zero; extra releases are logged and ignored. All
 * three methods synchronize on the holder, so concurrent callers see a consistent count.
 */
package app.ui;

import android.os.PowerManager;

import logging.Logger2;

public final class WakeLockHolder {
  public PowerManager.WakeLock wakeLock;
  public String tag;
  public int refCount;

  public synchronized void acquire() {
    if (refCount == 0) {
      wakeLock.acquire();
      Logger2.d("WakeLockManager", "Wakelock acquired for tag: " + tag);
    }
    refCount++;
    Logger2.d("WakeLockManager", "Wakelock reference count for tag " + tag + ": " + refCount);
  }

  public synchronized void release() {
    if (refCount > 0) {
      refCount--;
      Logger2.d("WakeLockManager", "Wakelock reference count for tag " + tag + ": " + refCount);

      // isHeld guards the release, so the call is skipped when the lock is no longer held.
      if (refCount == 0 && wakeLock.isHeld()) {
        wakeLock.release();
        Logger2.d("WakeLockManager", "Wakelock released for tag: " + tag);

      }
    } else {
      Logger2.d("WakeLockManager", "Wakelock NOTHING to release for tag " + tag + ": " + refCount);

    }
  }
  // Releases every outstanding reference
  public synchronized void forceRelease() {
    Logger2.d("WakeLockManager", "Wakelock forceRelease for tag " + tag + ": " + refCount);

    // Each pass lowers the count by one through release, so the lock itself is released on the
    // last pass. Java monitors are re-entrant, so release can lock the holder again inside this
    // synchronized method.
    while (refCount > 0) {
      release();
    }
  }
}
