// Stand-in for Glide's timed model cache: compile-only.
package loader;

public class LookupCache {
    public LookupCache(long timeoutMillis) {
    }
}
