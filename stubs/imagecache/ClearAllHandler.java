// Stand-in for an image-cache library's clear-all runnable target: compile-only, holds the cache it clears.
package imagecache;

public class ClearAllHandler {
    public Cache cache;

    public interface Cache {
        void clearAll();
    }
}
