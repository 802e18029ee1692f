// Stand-in for Glide's decode job: compile-only.
package engine;

import cache.FormBuilder;

public class DecodeTask {
    public DecodeTask(DiskCacheSource source, FormBuilder pool) {
    }
}
