// Stand-in for Glide's active-resource tracker: compile-only, the reference queue and its cleanup call.
package imagecache;

import datacache.ActiveResourceReference;

import java.lang.ref.ReferenceQueue;

public abstract class ActiveResourceTracker {
    public ReferenceQueue referenceQueue;

    public abstract void cleanupReference(ActiveResourceReference reference);
}
