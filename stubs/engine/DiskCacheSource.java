// Stand-in for Glide's disk-cache provider: compile-only.
package engine;

public class DiskCacheSource {
}
