// Stand-in for Glide's decode job: compile-only.
package engine;

import cache.JobPool;

public class DecodeTask {
    public DecodeTask(DiskCacheSource source, JobPool pool) {
    }
}
