// Stand-in for androidx.lifecycle's lifecycle events (invented name j_2); compile-only.
package androidx.lifecycle;

public enum j_2 {
    ON_PAUSE, ON_STOP
}
