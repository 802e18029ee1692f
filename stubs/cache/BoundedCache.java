// Stand-in for an LRU cache: compile-only, its size, map and put.
package cache;

import collection.EvictingMap;

public class BoundedCache {
    public int maxSize;
    public EvictingMap map;

    public synchronized void put(Object key, Object value) {
        map.put(key, value);
    }
}
