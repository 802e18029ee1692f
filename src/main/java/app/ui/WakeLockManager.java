/*
 * Process-wide registry that hands out one WakeLockHolder per tag. It obtains the power manager on
 * first use and creates a partial wake lock for each new tag. Callers with the same tag share one
 * holder and therefore one reference count.
 */
package app.ui;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;

import logging.Logger2;
import privero.app.MyApplication;

public abstract class WakeLockManager{

  public static final HashMap<String, WakeLockHolder> wakeLocks = new HashMap<>();
  public static PowerManager powerManager;

  /**
   * Synchronized on the class so two concurrent first calls for a tag cannot create two holders.
   * MyApplication.appContext must be set before the first call.
   */
  public static synchronized WakeLockHolder getWakeLock(String tag) {
    
    if (powerManager == null) {
      Context appContext = MyApplication.appContext;
      if (powerManager == null)
        powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
    }
    
    WakeLockHolder holder = wakeLocks.get(tag);
    
    if (holder == null) {
      PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
      holder = new WakeLockHolder();
      holder.wakeLock = wakelock;
      holder.tag = tag;
      holder.refCount = 0;
      wakeLocks.put(tag, holder);
      Logger2.d("WakeLockManager", "New wakelock created for tag: " + tag);
    } else
      Logger2.d("WakeLockManager", "Wakelock for tag: " + tag + " already exists");
    return holder;
  }
}
