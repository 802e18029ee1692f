// Stand-in for an LRU cache's backing map: compile-only, a LinkedHashMap in access order.
package collection;

import cache.BoundedCache;

import java.util.LinkedHashMap;

public class EvictingMap extends LinkedHashMap<Object, Object> {
    public EvictingMap(BoundedCache owner, int capacity) {
        super(capacity, 0.75f, true);
    }
}
