// Stand-in for Glide's weak reference to an active resource: compile-only.
package datacache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class ActiveResourceReference extends WeakReference<Object> {
    public ActiveResourceReference(Object referent, ReferenceQueue<Object> queue) {
        super(referent, queue);
    }
}
