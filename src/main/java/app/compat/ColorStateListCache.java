/*
 * Keeps ColorStateLists per resources key and resource id in a WeakHashMap guarded by one shared
 * lock, so a key's entries can go once the key is otherwise unreachable.
 */
package app.compat;

import android.content.res.ColorStateList;
import android.util.SparseArray;

import java.util.WeakHashMap;

public abstract class ColorStateListCache {

    public static final ThreadLocal threadValue = new ThreadLocal();
    public static final WeakHashMap cache = new WeakHashMap(0);

    public static final Object lock = new Object();

    public static void putColorStateList(ResourcesKey key, int id, ColorStateList colorStateList) {
        synchronized (lock) {
            WeakHashMap weakHashMap = cache;
            SparseArray sparseArray = (SparseArray) weakHashMap.get(key);
            if (sparseArray == null) {
                sparseArray = new SparseArray();
                weakHashMap.put(key, sparseArray);
            }
            // Each entry keeps the configuration current at insert time, and append replaces any
            // entry already stored under the same id.
            sparseArray.append(id, new CachedColorStateList(colorStateList, key.resources.getConfiguration()));
        }
    }
}
