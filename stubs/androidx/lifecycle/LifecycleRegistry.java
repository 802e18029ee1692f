// Stand-in for androidx.lifecycle's LifecycleRegistry; compile-only.
package androidx.lifecycle;

public class LifecycleRegistry {
    /** Dispatches an event; nothing listens here. */
    public void handleLifecycleEvent(Lifecycle.Event event) {
    }
}
