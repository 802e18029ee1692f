// Stand-in for androidx.lifecycle's Lifecycle, for its events; compile-only.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_PAUSE, ON_STOP
    }
}
